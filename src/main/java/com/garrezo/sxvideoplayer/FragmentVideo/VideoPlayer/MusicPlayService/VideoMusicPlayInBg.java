/*
 * Plays a list of videos in a service that attaches no player view, driven by intent actions sent
 * from its own custom notification. START_FOREGROUND reads the list, index and start position,
 * builds the player through preparePlayer, then builds the notification and wires its buttons back
 * to this service. Next and previous move videoPosition with wraparound and rebuild the player.
 * Play and pause flip playWhenReady and swap the buttons, and STOP_FOREGROUND releases the player
 * and stops the service. preparePlayer and loadThumbnail both read videoList and videoPosition, so
 * START_FOREGROUND must run before any other action.
 */
package com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.MusicPlayService;

import androidx.core.app.NotificationCompat;

import callbacks.BitmapCallback;
import callbacks.NotificationBitmapCallback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.media.MediaUtils;

import com.garrezo.sxvideoplayer.R;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import playerfactory.PlayerFactory;

import java.util.ArrayList;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import model.VideoModel;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import pelnovio.PelnoVio;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

public class VideoMusicPlayInBg extends Service {

    /**
     * Both statics are set in onCreate, so they hold the most recently created service and its
     * application context.
     */
    public static VideoMusicPlayInBg instance = null;
    public static Context appContext;

    /**
     * Replaced by a new player on every preparePlayer call and set to null by STOP_FOREGROUND,
     * which is why play and pause check for null.
     */
    public SimpleExoPlayer player;
    /**
     * Set only by START_FOREGROUND; next, previous, preparePlayer and loadThumbnail all index into
     * it with videoPosition.
     */
    public ArrayList<VideoModel> videoList;
    /**
     * Index into videoList, kept within 0 to size - 1 by the wraparound in next and previous.
     */
    public int videoPosition;
    /**
     * The seek target of the next preparePlayer call. START_FOREGROUND sets it for the first item;
     * preparePlayer then sets it to 0, so next and previous start their item at 0.
     */
    public long startPosition;

    /**
     * Speed comes from the last saved speed and pitch stays 1; preparePlayer applies it to each
     * new player.
     */
    public PlaybackParameters playbackParameters;

    /**
     * Created once in onCreate and shared: preparePlayer and the play and pause branches change
     * button visibility, loadThumbnail sets title and thumbnail, and START_FOREGROUND attaches it
     * as the notification's content view.
     */
    public RemoteViews notificationView;
    public Notification notification;
    public NotificationManager notificationManager;
    /**
     * User-visible channel name; the channel id is the package name.
     */
    public static final CharSequence notificationChannelName = "Player Notification";
    public String packageName;
    public NotificationCompat.Builder notificationBuilder;


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; all control arrives as start commands.
        return null;
    }

    @Override
    public void onCreate() {
        // The statics are assigned before super.onCreate so they are set as soon as the service
        // exists.
        appContext = getApplicationContext();
        instance = this;
        super.onCreate();

        // A new player does not keep its speed, so this value is stored here and reapplied in
        // preparePlayer.
        playbackParameters = new PlaybackParameters(PelnoVio.getInstance(appContext).getLastSpeed(), 1f);

        notificationView = new RemoteViews(getPackageName(), R.layout.notification_small_video_music);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart brings a null intent and no list to play, so the service stops.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // Each branch handles one action; the five actions other than START_FOREGROUND come from
        // the notification buttons wired below.
        if (intent.getAction() == "START_FOREGROUND") {

            // Expects a bundle extra named "Bundle" holding the list as a Serializable under
            // "videoList".
            videoList = (ArrayList<VideoModel>) intent.getBundleExtra("Bundle").getSerializable("videoList");
            videoPosition = intent.getIntExtra("videoPosition", 0);
            // Read once by preparePlayer for the first item, then cleared there.
            startPosition = intent.getLongExtra("currentPosition", 0);

            // Runs before the notification exists; at this point it only touches notificationView,
            // which onCreate already made.
            preparePlayer();

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            packageName = getPackageName();

            // Notification channels exist from API 26; the channel id, packageName, must match the
            // one given to the builder below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(packageName, notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("Player Notifications");
                notificationChannel.enableVibration(false);
                notificationChannel.enableLights(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // The second argument is the channel id created above.
            notificationBuilder = new NotificationCompat.Builder(appContext, packageName);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setWhen(System.currentTimeMillis());

            // The built notification is kept and changed in place. loadThumbnail posts this same
            // object.
            notification = notificationBuilder.build();
            notification.defaults = Notification.DEFAULT_ALL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;

            // The custom RemoteViews replaces the standard layout, so later changes to
            // notificationView show up when this object is posted again.
            notification.contentView = notificationView;

            // Each button gets a PendingIntent that restarts this service with one of the actions
            // handled in onStartCommand.
            Intent intentPre = new Intent(this, VideoMusicPlayInBg.class);
            PendingIntent prPre = PendingIntent.getService(getApplicationContext(), 0, intentPre.setAction("ACTION_PREV_PLAY"), 0);
            notificationView.setOnClickPendingIntent(R.id.ivPrevioue, prPre);

            Intent intentPlay = new Intent(this, VideoMusicPlayInBg.class);
            PendingIntent prPlay = PendingIntent.getService(getApplicationContext(), 0, intentPlay.setAction("ACTION_PLAY"), 0);
            notificationView.setOnClickPendingIntent(R.id.ivPlay, prPlay);

            Intent intentPause = new Intent(this, VideoMusicPlayInBg.class);
            PendingIntent prPause = PendingIntent.getService(getApplicationContext(), 0, intentPause.setAction("ACTION_PAUSE"), 0);
            notificationView.setOnClickPendingIntent(R.id.ivPause, prPause);

            Intent intentNex = new Intent(this, VideoMusicPlayInBg.class);
            PendingIntent prNex = PendingIntent.getService(getApplicationContext(), 0, intentNex.setAction("ACTION_NEXT_PLAY"), 0);
            notificationView.setOnClickPendingIntent(R.id.ivNext, prNex);

            Intent intentStop = new Intent(this, VideoMusicPlayInBg.class);
            PendingIntent prStop = PendingIntent.getService(getApplicationContext(), 0, intentStop.setAction("STOP_FOREGROUND"), 0);
            notificationView.setOnClickPendingIntent(R.id.ivClose, prStop);

            // The first thumbnail goes through NotificationBitmapCallback with this service; later
            // item changes use loadThumbnail instead.
            MediaUtils.loadBitmapInto(appContext, Uri.parse(videoList.get(videoPosition).path), new NotificationBitmapCallback(this));

        } else if (intent.getAction() == "ACTION_NEXT_PLAY") {

            // Wraps past the end: with 3 items, position 2 becomes 3, which is not below size, so
            // it becomes 0.
            videoPosition = videoPosition + 1;
            if (videoPosition >= videoList.size()) {
                videoPosition = 0;
            }

            preparePlayer();

            loadThumbnail();

        } else if (intent.getAction() == "ACTION_PLAY") {

            // After STOP_FOREGROUND the player is null, and the button then does nothing.
            if (player != null) {
                player.setPlayWhenReady(true);

                // RemoteViews changes appear only when the notification is posted again, which
                // loadThumbnail does once the bitmap loads.
                notificationView.setViewVisibility(R.id.ivPlay, View.GONE);
                notificationView.setViewVisibility(R.id.ivPause, View.VISIBLE);

                loadThumbnail();

            }

        } else if (intent.getAction() == "ACTION_PAUSE") {

            if (player != null) {
                player.setPlayWhenReady(false);

                notificationView.setViewVisibility(R.id.ivPause, View.GONE);
                notificationView.setViewVisibility(R.id.ivPlay, View.VISIBLE);

                loadThumbnail();
            }

        } else if (intent.getAction() == "ACTION_PREV_PLAY") {
            // Wraps past the start: with 3 items, position 0 becomes -1 and then size - 1 = 2.
            videoPosition = videoPosition - 1;
            if (videoPosition < 0) {
                videoPosition = videoList.size() - 1;
            }

            preparePlayer();

            loadThumbnail();

        } else if (intent.getAction() == "STOP_FOREGROUND") {

            if (player != null) {
                // The player is stopped and released before the field is cleared, so its resources
                // are freed and no stale reference remains.
                player.stop(false);
                player.release();
                player = null;
            }

            // Passing true also removes the notification.
            stopForeground(true);
            stopSelf();

            stopService(new Intent(VideoMusicPlayInBg.this, VideoMusicPlayInBg.class));

        }

        // Sticky restarts deliver a null intent, which the check at the top turns into an
        // immediate stop.
        return START_STICKY;
    }


    /**
     * Builds a fresh player for videoList[videoPosition], starts it at startPosition, and resets
     * startPosition so later items begin at 0.
     */
    public final void preparePlayer() {

        // Releases the previous player first so only one instance ever plays.
        if (player != null) {
            player.stop(false);
            player.release();
            player = null;
        }

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(appContext);
        player = PlayerFactory.newSimpleInstance(appContext,
                new DefaultRenderersFactory(appContext), trackSelector,
                new DefaultLoadControl());

        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(appContext, Util.getUserAgent(appContext, "TikTok"));

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();

        Uri uri = Uri.parse(videoList.get(videoPosition).path);
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(uri);
        MediaItem mediaItem = mediaItemBuilder.build();

        // playbackProperties is non-null whenever a URI was set, which the builder above always
        // does.
        Assertions.checkNotNull(mediaItem.playbackProperties);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).createMediaSource(mediaItem);

        // prepare and setPlayWhenReady(true) make the item start as soon as enough is buffered.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);

        // Shows pause and hides play, matching player.setPlayWhenReady(true) above.
        notificationView.setViewVisibility(R.id.ivPlay, View.GONE);
        notificationView.setViewVisibility(R.id.ivPause, View.VISIBLE);

        // Speed and seek target are applied to the new player right after prepare.
        player.setPlaybackParameters(playbackParameters);
        player.seekTo(startPosition);
        startPosition = 0;
        // Repeat is off, so the end of an item reaches STATE_ENDED, which the listener handles by
        // replaying the same item rather than advancing.
        player.setRepeatMode(Player.REPEAT_MODE_OFF);

        // Only onPlayerStateChanged and onPlayerError add behavior. Every other callback forwards
        // to the default unchanged.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                // playback ended: start again from the beginning
                if (playbackState == Player.STATE_ENDED) {
                    player.seekTo(0L);
                    player.setPlayWhenReady(true);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Stops only a player that was set to play; the toast shows for every error.
                if (player != null && player.getPlayWhenReady()) {
                    player.stop(false);
                }

                Toast.makeText(appContext, "Video format not supported", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Player.EventListener.super.onIsLoadingChanged(isLoading);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean enabled) {
                Player.EventListener.super.onShuffleModeEnabledChanged(enabled);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.EventListener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            @Deprecated
            public void onSeekProcessed() {
                Player.EventListener.super.onSeekProcessed();
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int reason) {
                Player.EventListener.super.onPlaybackSuppressionReasonChanged(reason);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Player.EventListener.super.onRepeatModeChanged(repeatMode);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.EventListener.super.onPlaybackStateChanged(playbackState);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Player.EventListener.super.onPositionDiscontinuity(reason);
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                Player.EventListener.super.onPlaybackParametersChanged(parameters);
            }

        });
    }


    /**
     * Loads the current item's thumbnail asynchronously; when it arrives, the callback sets the
     * title and image and posts the shared notification under id 101.
     */
    public final void loadThumbnail() {
        MediaUtils.loadBitmapInto(appContext, Uri.parse(videoList.get(videoPosition).path), new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                notificationView.setTextViewText(R.id.tvVideoName, videoList.get(videoPosition).name);
                notificationView.setImageViewBitmap(R.id.thumbnailVideo, bitmap);
                // Before START_FOREGROUND has run, both fields are null and nothing is posted.
                if(notificationManager != null && notification!=null) {
                    notificationManager.notify(101, notification);
                }
            }
        });
    }

}
