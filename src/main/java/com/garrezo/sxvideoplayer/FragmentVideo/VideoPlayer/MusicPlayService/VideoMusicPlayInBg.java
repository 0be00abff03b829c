package com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.MusicPlayService;

import a0.i_2;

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
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.media.MediaUtils;

import com.garrezo.sxvideoplayer.R;

import i5.f_2;
import i5.k_2;

import j1.t_2;

import java.util.ArrayList;

import l5.s_2;
import l5.v_2;

import m5.b0_2;

import model.VideoModel;

import v4.l0_2;
import v4.p_2;

import pelnovio.PelnoVio;

import x3.b1_2;
import x3.d1_2;
import x3.e1_2;
import x3.h0_2;
import x3.j0_2;
import x3.k0_2;
import x3.n1_2;
import x3.p1_2;
import x3.s0_2;

/**
 * Plays the audio of a list of videos in the background behind a custom RemoteViews notification.
 * Each notification button sends an intent back to onStartCommand with its own action.
 */
public class VideoMusicPlayInBg extends Service {

    public static VideoMusicPlayInBg instance = null;
    public static Context appContext;

    public n1_2 player;
    public ArrayList<VideoModel> videoList;
    public int videoPosition;
    /**
     * This seek target is applied by every preparePlayer call, including next and previous. Only
     * START_FOREGROUND sets it.
     */
    public long startPosition;

    public b1_2 playbackParameters;

    public RemoteViews notificationView;
    public Notification notification;
    public NotificationManager notificationManager;
    public static final CharSequence notificationChannelName = "Player Notification";
    public String packageName;
    public i_2 notificationBuilder;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        appContext = getApplicationContext();
        super.onCreate();

        // Built once from the last saved speed and reused by every new player. A speed saved later
        // is not picked up until the service is created again.
        playbackParameters = new b1_2(PelnoVio.getInstance(appContext).getLastSpeed(), 1f);

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // There is only one RemoteViews, and notification.contentView points at it. Visibility,
        // text and image changes build up on it and show on the next notify.
        notificationView = new RemoteViews(getPackageName(), R.layout.notification_small_video_music);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Requires a "Bundle" extra holding a non-empty "videoList", with videoPosition inside it.
        // preparePlayer and the thumbnail load index the list right away.
        if (intent.getAction() == "START_FOREGROUND") {

            videoList = (ArrayList<VideoModel>) intent.getBundleExtra("Bundle").getSerializable("videoList");
            videoPosition = intent.getIntExtra("videoPosition", 0);
            startPosition = intent.getLongExtra("currentPosition", 0);

            preparePlayer();

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            packageName = getPackageName();

            // Notification channels exist from API 26. The channel id is the package name, the
            // same id given to the builder below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(packageName, notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("Player Notifications");
                notificationChannel.enableVibration(false);
                notificationChannel.enableLights(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationBuilder = new i_2(appContext, packageName);
            notificationBuilder.u.icon = R.mipmap.ic_launcher;
            notificationBuilder.i = Notification.PRIORITY_HIGH;
            notificationBuilder.c(false);
            notificationBuilder.u.when = System.currentTimeMillis();

            // The builder's own notification object is used and changed in place. loadThumbnail
            // posts this same object.
            notification = notificationBuilder.u;
            notification.defaults = Notification.DEFAULT_ALL;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;

            notification.contentView = notificationView;

            // All five PendingIntents use request code 0. They stay distinct because the action is
            // part of Intent equality.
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

            MediaUtils.loadBitmapInto(appContext, Uri.parse(videoList.get(videoPosition).path), new NotificationBitmapCallback(this));

        } else if (intent.getAction() == "ACTION_NEXT_PLAY") {

            // Wraps past the end. With 5 items, position 4 goes to 0.
            videoPosition = videoPosition + 1;
            if (videoPosition >= videoList.size()) {
                videoPosition = 0;
            }

            // Starts a fresh player for the new item and resets the play/pause icons.
            preparePlayer();

            loadThumbnail();

        } else if (intent.getAction() == "ACTION_PLAY") {

            if (player != null) {
                player.d(true);

                notificationView.setViewVisibility(R.id.ivPlay, View.GONE);
                notificationView.setViewVisibility(R.id.ivPause, View.VISIBLE);

                // The changed icons appear only when the thumbnail callback posts the
                // notification.
                loadThumbnail();

            }

        } else if (intent.getAction() == "ACTION_PAUSE") {

            if (player != null) {
                player.d(false);

                notificationView.setViewVisibility(R.id.ivPause, View.GONE);
                notificationView.setViewVisibility(R.id.ivPlay, View.VISIBLE);

                loadThumbnail();
            }

        } else if (intent.getAction() == "ACTION_PREV_PLAY") {
            // Wraps before the start. With 5 items, position 0 goes to 4.
            videoPosition = videoPosition - 1;
            if (videoPosition < 0) {
                videoPosition = videoList.size() - 1;
            }

            preparePlayer();

            loadThumbnail();

        } else if (intent.getAction() == "STOP_FOREGROUND") {

            if (player != null && player.n()) {
                player.b0(false);
                player.R();
                player = null;
            }

            // stopForeground(true) also removes the notification.
            stopForeground(true);
            stopSelf();

            stopService(new Intent(VideoMusicPlayInBg.this, VideoMusicPlayInBg.class));

        }

        // START_STICKY lets the system restart the service after it is killed, calling
        // onStartCommand with a null Intent.
        return START_STICKY;
    }


    /**
     * Replaces the player with a new one for videoList[videoPosition]. It then applies the saved
     * speed, seeks to startPosition and attaches the listener. The position must be valid, and
     * notificationView must already exist from onCreate.
     */
    public final void preparePlayer() {

        // The previous instance is released first so two players never run at once.
        if (player != null && player.n()) {
            player.b0(false);
            player.R();
            player = null;
        }

        f_2 dataSourceFactory = new f_2(appContext);
        player = t_2.F0(appContext,
                new j0_2(appContext), dataSourceFactory,
                new h0_2());

        s_2 mediaDataSourceFactory = new s_2(appContext, b0_2.M(appContext, "TikTok"));

        d4.f_2 extractorsFactory = new d4.f_2();

        v_2 loadControl = new v_2();

        Uri uri = Uri.parse(videoList.get(videoPosition).path);
        s0_2.b_2 mediaItemBuilder = new s0_2.b_2();
        mediaItemBuilder.b = uri;
        s0_2 mediaItem = mediaItemBuilder.a();

        t_2.A(mediaItem.b);
        p_2 mediaSource = new p_2(mediaItem.b.a, mediaDataSourceFactory, extractorsFactory, loadControl, null, 1048576, mediaItem.b.h != null ? mediaItem.b.h : null, null);

        player.Q(mediaSource);
        player.d(true);

        // Shows pause and hides play, matching player.d(true) above.
        notificationView.setViewVisibility(R.id.ivPlay, View.GONE);
        notificationView.setViewVisibility(R.id.ivPause, View.VISIBLE);

        player.V(playbackParameters);
        player.a(startPosition);
        player.r(0);

        // Only g and n add behavior. Every other callback forwards to d1_2 unchanged.
        player.c.t(new e1_2.a_2() {
            @Override
            public void g(boolean playWhenReady, int playbackState) {

                // playback ended: start again from the beginning
                if (playbackState == 4) {
                    player.a(0L);
                    player.d(true);
                }
            }

            @Override
            public void n(k0_2 error) {
                // On error the player is kept, not released. The user only sees a toast.
                if (player != null && player.n()) {
                    player.b0(false);
                }

                Toast.makeText(appContext, "Video format not supported", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void I(boolean isLoading) {
                d1_2.m(this, isLoading);
            }

            @Override
            public void S(boolean enabled) {
                d1_2.b(this, enabled);
            }

            @Override
            public void q(boolean isPlaying) {
                d1_2.a(this, isPlaying);
            }

            @Override
            @Deprecated
            public void c() {
                d1_2.l(this);
            }

            @Override
            public void m(int shuffleMode) {
                d1_2.k(this, shuffleMode);
            }

            @Override
            public void B(int repeatMode) {
                d1_2.f(this, repeatMode);
            }

            @Override
            public void C(boolean playWhenReady, int reason) {
                d1_2.d(this, playWhenReady, reason);
            }

            @Override
            public void f(int playbackState) {
                d1_2.g(this, playbackState);
            }

            @Override
            public void h(int repeatMode) {
                d1_2.j(this, repeatMode);
            }

            @Override
            public void r(s0_2 mediaItem, int reason) {
                d1_2.c(this, mediaItem, reason);
            }

            @Override
            public void x(p1_2 timeline, int reason) {
                d1_2.n(this, timeline, reason);
            }

            @Override
            public void F(l0_2 trackGroups, k_2 trackSelections) {
                d1_2.o(this, trackGroups, trackSelections);
            }

            @Override
            public void K(b1_2 parameters) {
                d1_2.e(this, parameters);
            }

        });
    }


    /**
     * Posts the notification only from the bitmap callback, so title, image and icon changes
     * appear after loading finishes. videoPosition is read when the callback runs. After a quick
     * next or previous, the newest title can show with an earlier bitmap.
     */
    public final void loadThumbnail() {
        MediaUtils.loadBitmapInto(appContext, Uri.parse(videoList.get(videoPosition).path), new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                notificationView.setTextViewText(R.id.tvVideoName, videoList.get(videoPosition).name);
                notificationView.setImageViewBitmap(R.id.thumbnailVideo, bitmap);
                // Both stay null until START_FOREGROUND has run, so nothing is posted before that.
                if(notificationManager != null && notification!=null) {
                    // Reusing id 101 replaces the same notification instead of adding another.
                    notificationManager.notify(101, notification);
                }
            }
        });
    }

}
