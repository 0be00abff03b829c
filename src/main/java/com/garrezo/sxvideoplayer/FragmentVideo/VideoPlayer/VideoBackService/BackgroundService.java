/*
 * Shows one video in a floating overlay window drawn over other apps, with buttons for mute,
 * 10-second seeks, play and pause, a size toggle and close. onCreate measures the display, picks
 * the popup size from the shared AndroidUtils.popupSizeMode, inflates the layout and wires the
 * buttons to onClick. Each start command reattaches the popup at the top left, rebuilds the player
 * for the passed videoModel at its start position, and hands dragging and player events to
 * PopupTouchListener and PopupPlayerListener. A null intent or STOP_FOREGROUND, like onDestroy,
 * releases the player and detaches the window.
 */
package com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.VideoBackService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.media.AndroidUtils;

import popup.PopupPlayerListener;
import popup.PopupTouchListener;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.garrezo.sxvideoplayer.R;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import playerfactory.PlayerFactory;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import model.VideoModel;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import pelnovio.PelnoVio;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

public class BackgroundService extends Service implements View.OnClickListener {

    /**
     * Set in onCreate and by getInstance; appContext is overwritten by each of them.
     */
    public static BackgroundService instance;
    public static Context appContext;

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public LinearLayout popupLayout;
    public int windowType;

    public PlayerView playerView;
    public ImageView muteButton, closeButton, reverseButton, playButton, pauseButton, forwardButton, changeScreenButton;
    public LinearLayout notSupportedLayout;

    public VideoModel videoModel;
    public long startPosition;
    public AudioManager audioManager;

    public SimpleExoPlayer player;

    /**
     * Sizes in pixels: the full popup is display width by a third of display height, and the popup
     * size is either that or three quarters of it.
     */
    public int displayWidth, displayHeight, fullWidth, fullHeight, popupWidth, popupHeight;
    public boolean controlsShown = false;
    public PlaybackParameters playbackParameters;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        appContext = getApplicationContext();
        instance = this;
        super.onCreate();

        // Overlays must use TYPE_APPLICATION_OVERLAY from API 26; earlier releases use TYPE_PHONE.
        windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;

        if (windowManager != null) {
            windowManager = null;
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        displayWidth = size.x;
        displayHeight = size.y;
        fullWidth = displayWidth;
        // Example: a 1080 by 2400 display gives a full popup of 1080 by 800.
        fullHeight = displayHeight / 3;

        // AndroidUtils.popupSizeMode: 0 is full size, 1 is three quarters. 1080x800 becomes 810x600
        // with integer division. Any other value leaves both sizes at 0.
        if (AndroidUtils.popupSizeMode == 0) {
            popupWidth = fullWidth;
            popupHeight = fullHeight;
        }

        if (AndroidUtils.popupSizeMode == 1) {
            popupWidth = fullWidth - (fullWidth / 4);
            popupHeight = fullHeight - (fullHeight / 4);
        }

        // NOT_FOCUSABLE leaves key input with the app behind, LAYOUT_NO_LIMITS lets the popup
        // extend past the screen edges, and WATCH_OUTSIDE_TOUCH reports touches outside it.
        layoutParams = new WindowManager.LayoutParams(popupWidth, popupHeight, windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupLayout = (LinearLayout) layoutInflater.inflate(R.layout.service_video_background, null, false);
        playerView = popupLayout.findViewById(R.id.player_view);
        muteButton = popupLayout.findViewById(R.id.ivMutePlayer);
        muteButton.setOnClickListener(this);
        closeButton = popupLayout.findViewById(R.id.ivClosePopup);
        closeButton.setOnClickListener(this);
        reverseButton = popupLayout.findViewById(R.id.ivReverse);
        reverseButton.setOnClickListener(this);
        playButton = popupLayout.findViewById(R.id.ivPlay);
        playButton.setOnClickListener(this);
        pauseButton = popupLayout.findViewById(R.id.ivPause);
        pauseButton.setOnClickListener(this);
        forwardButton = popupLayout.findViewById(R.id.ivForward);
        forwardButton.setOnClickListener(this);
        changeScreenButton = popupLayout.findViewById(R.id.ivChangeScreen);
        changeScreenButton.setOnClickListener(this);

        // The icon shows the action the button will take: collapse while at full size, expand
        // while reduced.
        if (AndroidUtils.popupSizeMode == 0) {
            changeScreenButton.setImageResource(R.drawable.ic_collapse);
        } else {
            changeScreenButton.setImageResource(R.drawable.ic_full);
        }

        notSupportedLayout = popupLayout.findViewById(R.id.llNotSupported);

        // hideControlsTask wraps hideControls for the handler; hideControls also removes any
        // pending post of this task.
        handler = new Handler();
        hideControlsTask = () -> hideControlsOf(this);

        playbackParameters = new PlaybackParameters(PelnoVio.getInstance(appContext).getLastSpeed(), 1f);

        // Used to show and change the music stream volume for the mute button.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (player != null) {
            player.stop(false);
            player.release();
            player = null;
        }

        // getWindowToken is non-null only while the popup is attached, so removeView runs only for
        // an attached view.
        if (windowManager != null && popupLayout.getWindowToken() != null) {
            windowManager.removeView(popupLayout);
        }

        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Mirrors onDestroy: release the player, detach the popup if attached, stop. A sticky
        // restart brings a null intent and no video, so it stops too.
        if (intent == null || intent.getAction() == "STOP_FOREGROUND") {

            if (player != null) {
                player.stop(false);
                player.release();
                player = null;
            }

            if (windowManager != null && popupLayout.getWindowToken() != null) {
                windowManager.removeView(popupLayout);
            }

            stopSelf();

            return START_STICKY;
        } else {
            // Each new video starts with every control hidden.
            hideControls();

            // Places the popup at the top left, 10 pixels down from the top.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 0;
            layoutParams.y = 10;

            // Adding a view that is already attached throws, so an attached popup is removed first
            // and added again with the new parameters.
            if (popupLayout.getWindowToken() != null) {
                windowManager.removeView(popupLayout);
            }
            windowManager.addView(popupLayout, layoutParams);

            popupLayout.setOnTouchListener(new PopupTouchListener(this));

            // Expects a bundle extra named "Bundle" holding a Serializable VideoModel under
            // "videoModel".
            videoModel = (VideoModel) intent.getBundleExtra("Bundle").getSerializable("videoModel");
            startPosition = intent.getLongExtra("currentPosition", 0);

            // resize mode: fit
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

            // Releases any player from an earlier start so only one plays in the popup.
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

            Uri uri = Uri.parse(videoModel.path);
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
            mediaItemBuilder.setUri(uri);
            MediaItem mediaItem = mediaItemBuilder.build();

            Assertions.checkNotNull(mediaItem.playbackProperties);
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorHandlingPolicy).createMediaSource(mediaItem);
            player.prepare(mediaSource);
            // Attaching the player to playerView is what renders the video in the popup.
            playerView.setPlayer(player);
            player.setPlayWhenReady(true);
            player.setPlaybackParameters(playbackParameters);
            // Unlike the background music service, startPosition is not reset here; each start
            // command supplies its own.
            player.seekTo(startPosition);
            player.setRepeatMode(Player.REPEAT_MODE_OFF);

            player.addListener(new PopupPlayerListener(this));

            playerView.setClickable(true);

            // The icon follows the current music volume, so a volume already at 0 shows as muted.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
                muteButton.setImageResource(R.drawable.ic_volume_off_white);
            } else {
                muteButton.setImageResource(R.drawable.ic_volume_up_white);
            }
        }

        return START_STICKY;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMutePlayer:
                // Mutes by setting the music stream to 0; unmuting restores the last saved volume,
                // or 100 when that is 0. Flags 0 means no system volume UI is shown.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    muteButton.setImageResource(R.drawable.ic_volume_off_white);
                } else {
                    muteButton.setImageResource(R.drawable.ic_volume_up_white);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, PelnoVio.getInstance(getApplicationContext()).getLastVolume() == 0 ? 100 : PelnoVio.getInstance(getApplicationContext()).getLastVolume(), 0);
                }
                break;
            case R.id.ivClosePopup:
                // onDestroy releases the player, detaches the popup and calls stopSelf.
                onDestroy();
                break;
            case R.id.ivReverse:
                // Positions are in milliseconds, so each button moves 10 seconds.
                player.seekTo(player.getCurrentPosition() - 10000L);
                break;
            case R.id.ivForward:
                player.seekTo(player.getCurrentPosition() + 10000L);
                break;
            case R.id.ivPlay:
                // Acts only when the state actually changes, then swaps which of the two buttons
                // is visible.
                if (!player.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivPause:
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivChangeScreen:
                // Flips between full size and three quarters (for example 1080 by 800 and 810 by
                // 600) and writes the new mode to the shared static, so the next onCreate opens at
                // the same size.
                if (AndroidUtils.popupSizeMode == 0) {
                    changeScreenButton.setImageResource(R.drawable.ic_full);
                    popupWidth = fullWidth - (fullWidth / 4);
                    popupHeight = fullHeight - (fullHeight / 4);
                    AndroidUtils.popupSizeMode = 1;
                } else {
                    changeScreenButton.setImageResource(R.drawable.ic_collapse);
                    popupWidth = fullWidth;
                    popupHeight = fullHeight;
                    AndroidUtils.popupSizeMode = 0;
                }

                layoutParams.width = popupWidth;
                layoutParams.height = popupHeight;

                // Applies the new size to the popup while it is attached.
                windowManager.updateViewLayout(popupLayout, layoutParams);
                break;
            default:
                break;
        }
    }

    /**
     * Static wrapper that hideControlsTask calls with this service.
     */
    public static void hideControlsOf(BackgroundService service) {
        service.hideControls();
    }

    /**
     * Returns the stored instance or creates one with the constructor; an instance made here has
     * not gone through onCreate, so its views, handler and player fields are null.
     */
    public static BackgroundService getInstance(Context context) {
        appContext = context;

        if (instance == null) {
            instance = new BackgroundService();
        }
        return instance;
    }

    /**
     * Both are created in onCreate and used by hideControls.
     */
    public Handler handler;
    public Runnable hideControlsTask;

    /**
     * Hides all seven control buttons, marks them hidden and cancels any pending hide; playerView
     * and notSupportedLayout are left unchanged.
     */
    public final void hideControls() {
        hideView(muteButton);
        hideView(closeButton);
        hideView(reverseButton);
        hideView(playButton);
        hideView(pauseButton);
        hideView(forwardButton);
        hideView(changeScreenButton);
        controlsShown = false;
        handler.removeCallbacks(hideControlsTask);
    }

    public final void showView(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public final void hideView(View v) {
        v.setVisibility(View.GONE);
    }

}
