/*
 * Runs a full-screen ExoPlayer activity that plays one entry of a list of VideoModel items passed
 * in the launching intent, adds that entry to a history database and resumes it from a stored
 * position. onCreate wires the views and creates the first player. The next and previous buttons
 * and the end-of-playback handler move currentIndex and then call playNext or preparePlayer, which
 * build a fresh player for the item at that index. Touch scrolls go through GestureListener to
 * seek or to change volume or brightness, and double taps click the rewind or fast-forward
 * buttons. Speed, volume, brightness and the repeat toggle live in the PelnoVio preferences, and
 * resume positions are written to ResumeDatabase when back, next, previous or the end of playback
 * moves away from a video.
 */
package com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.MusicPlayService.VideoMusicPlayInBg;
import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.VideoBackService.BackgroundService;
import com.garrezo.sxvideoplayer.R;

import app.media.MediaUtils;
import pelnovio.PelnoVio;
import videohistory.HistoryDatabase;
import videohistory.ResumeDatabase;
import videoplayer.listeners.CloseContinueFromClickListener;
import videoplayer.listeners.ControlsAnimationListener;
import videoplayer.listeners.HideContinueFromRunnable;
import videoplayer.listeners.PlayerTouchListener;
import videoplayer.listeners.SeekStepTimerTask;
import videoplayer.listeners.SpeedDownClickListener;
import videoplayer.listeners.SpeedUpClickListener;
import videoplayer.listeners.StartOverClickListener;

import androidx.core.content.ContextCompat;
import equalizer.EqualizerFragment;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import viewutils.ViewHelper;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import playerfactory.PlayerFactory;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import androidx.appcompat.widget.PopupMenu;

import common.BaseActivity;
import model.VideoModel;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import dialogs.NextVideoDialog;
import dialogs.PlayerEventListener;

/**
 * A single onClick serves every button and tells them apart by view identity. Most
 * Player.EventListener overrides only pass through to the interface defaults; playback end and
 * player errors are the two events handled here.
 */
@SuppressWarnings("unchecked")
public class ActivityVideoPlayer extends BaseActivity implements View.OnClickListener, PlayerEventListener, Player.EventListener {

    public PlayerView playerView;
    public ImageView backButton;
    public ImageView lockButton;
    public ImageView unlockButton;
    public ImageView nextButton;
    public ImageView previousButton;
    public ImageView cropButton;
    public ImageView muteButton;
    public ImageView moreButton;
    public ImageView nightModeButton;
    public LinearLayout timerBox;
    /**
     * Window brightness from 0 to 1, read from shared preferences in onCreate with 0.5 as the
     * default, and applied to the window before the player starts.
     */
    public float storedBrightness;
    public LinearLayout volumeBox;
    public ImageView volumeIcon;
    public ImageView rotateButton;
    public TextView speedText;
    public TextView timerOffText, timerMin15Text, timerMin30Text, timerMin45Text, timerMin60Text, timerText;
    public ImageView playBackgroundButton;
    public ImageView musicPlayButton;
    public TextView titleText;
    public ImageView rewindButton;
    public ImageView fastForwardButton;
    public TextView volumeText;
    public TextView brightnessText;
    public LinearLayout brightnessBox;
    public TextView fastForwardText;
    public TextView fastForwardAllText;
    public TextView fastForwardTargetText;
    public ImageView repeatButton;
    public ImageView equalizerButton;
    public Activity activity;
    public LinearLayout fastForwardBox;
    public DisplayMetrics displayMetrics;
    public LinearLayout continueFromBox;
    public ImageView closeContinueButton;
    public TextView startOverText;
    /**
     * Speed multiplier given to PlaybackParameters; applySpeed sets it to a percent divided by
     * 100, so 125 becomes 1.25.
     */
    public float playbackSpeed;
    public WindowManager.LayoutParams windowParams;
    public int screenWidth;
    /**
     * A value of -1 means the window brightness has not been captured yet; the first brightness
     * scroll replaces it with the current window value, and later scrolls add their drag to that
     * value.
     */
    public float originalBrightness = -1;
    public String logTag = "VideoPlayer";
    /**
     * While true, onBackPressed does nothing and scroll gestures change neither position, volume
     * nor brightness; showControls sets it back to false.
     */
    public boolean locked = false;
    /**
     * Tracks which of the three crop modes is active so the crop button can step to the next one;
     * onCreate sets it to best fit.
     */
    public int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM;
    /**
     * Index into videoList of the item playing now; next and previous change it before playNext or
     * preparePlayer read it.
     */
    public int currentIndex;
    public int maxVolume;
    public PlaybackParameters playbackParameters;
    public ArrayList<VideoModel> videoList = new ArrayList<>();
    /**
     * List size taken once in onCreate; playNext finishes the activity once currentIndex reaches
     * it.
     */
    public int videoCount;
    /**
     * Millisecond position the next prepared player seeks to, with 0 meaning start from the
     * beginning.
     */
    public long resumePosition = 0;
    public AudioManager audioManager;
    //video speed Dialog
    public AtomicInteger speedValue;
    public TextView dialogSpeedText;
    public int seekStep = 0;
    public PelnoVio preferences;
    public HistoryDatabase dbHelper;
    public BackgroundService backgroundService;
    public VideoMusicPlayInBg musicPlayService;
    public NextVideoDialog nextVideoDialog;
    //Sleep Timer
    public CountDownTimer sleepCountDownTimer;
    /**
     * Zero means no sleep timer; onTimerSet restarts the countdown only when a different number of
     * minutes is picked.
     */
    public int sleepTimerMinutes = 0;
    /**
     * Runs SeekStepTimerTask once a minute; it is cancelled in finish and in onDestroy.
     */
    public Timer clockTimer;
    public SimpleExoPlayer player;
    //Resize Mode Constant
    private final int RESIZE_MODE_BEST_FIT = AspectRatioFrameLayout.RESIZE_MODE_FIT;
    private final int RESIZE_MODE_FILL = AspectRatioFrameLayout.RESIZE_MODE_FILL;
    private final int RESIZE_MODE_ZOOM = AspectRatioFrameLayout.RESIZE_MODE_ZOOM;

    /**
     * A value of -1 means the music stream volume has not been captured yet; the first vertical
     * scroll on the right half stores it, and later volume scrolls compute from that stored base.
     */
    public int savedVolume = -1;
    /**
     * Request codes for the overlay permission screen; onActivityResult uses them to continue with
     * background video playback or with music playback.
     */
    public int overlayRequestCode = 1234;
    public int overlayRequestCodeAlt = 1235;
    /**
     * Resume positions stored as strings keyed by video id; they are written when leaving a video
     * and read before preparing one.
     */
    public ResumeDatabase historyStore;

    /**
     * Reads the list and index from the intent, records history, works out the resume position,
     * applies the stored brightness and speed, then builds and starts the player before the
     * listeners are attached.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to come before setContentView, otherwise the platform throws
        // when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_video_player);

        playerView = findViewById(R.id.player_view);
        equalizerButton = findViewById(R.id.equalizer);
        titleText = findViewById(R.id.title);
        rotateButton = findViewById(R.id.rotate);
        lockButton = findViewById(R.id.lock);
        unlockButton = findViewById(R.id.unlock);
        cropButton = findViewById(R.id.exo_crop);
        backButton = findViewById(R.id.ivBack);
        speedText = findViewById(R.id.pspeed);
        repeatButton = findViewById(R.id.repeat);
        nextButton = findViewById(R.id.next);
        previousButton = findViewById(R.id.prev);
        volumeIcon = findViewById(R.id.app_video_volume_icon);
        ImageView brightnessIcon = findViewById(R.id.app_video_brightness_icon);
        brightnessText = findViewById(R.id.app_video_brightness);
        fastForwardText = findViewById(R.id.app_video_fastForward);
        fastForwardAllText = findViewById(R.id.app_video_fastForward_all);
        fastForwardTargetText = findViewById(R.id.app_video_fastForward_target);
        volumeText = findViewById(R.id.app_video_volume);
        brightnessBox = findViewById(R.id.app_video_brightness_box);
        fastForwardBox = findViewById(R.id.app_video_fastForward_box);
        volumeBox = findViewById(R.id.app_video_volume_box);
        rewindButton = findViewById(R.id.exo_rew);
        fastForwardButton = findViewById(R.id.exo_ffwd);
        muteButton = findViewById(R.id.ivMute);
        moreButton = findViewById(R.id.ivMore);
        nightModeButton = findViewById(R.id.ivNightMode);

        // The night mode button is shown only when the night mode preference is on, and is removed
        // from the layout otherwise.
        nightModeButton.setVisibility(PelnoVio.getInstance(this).getBoolean(PelnoVio.getInstance(this).nightModeKey,
                false) ? View.VISIBLE : View.GONE);
        muteButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        timerBox = findViewById(R.id.llTimer);
        timerOffText = findViewById(R.id.tvTimerOff);
        timerMin15Text = findViewById(R.id.timerMin15);
        timerMin30Text = findViewById(R.id.timerMin30);
        timerMin45Text = findViewById(R.id.timerMin45);
        timerMin60Text = findViewById(R.id.timerMin60);
        timerText = findViewById(R.id.tvTimer);
        timerText.setVisibility(View.GONE);
        playBackgroundButton = findViewById(R.id.ivPlayBackground);
        playBackgroundButton.setOnClickListener(this);
        musicPlayButton = findViewById(R.id.ivMusicPlay);
        musicPlayButton.setOnClickListener(this);
        continueFromBox = findViewById(R.id.llContinueFrom);
        closeContinueButton = findViewById(R.id.ivCloseContinueFrom);
        closeContinueButton.setOnClickListener(new CloseContinueFromClickListener(this));
        startOverText = findViewById(R.id.tvStartOver);
        startOverText.setOnClickListener(new StartOverClickListener(this));

        activity = this;
        preferences = PelnoVio.getInstance(this);
        historyStore = new ResumeDatabase(activity);
        dbHelper = new HistoryDatabase(activity);
        backgroundService = BackgroundService.getInstance(activity);
        // The music service singleton gets the activity as its context before it is created or
        // reused, so the static instance is set up before the running check below reads its class.
        VideoMusicPlayInBg.appContext = activity;
        if (VideoMusicPlayInBg.instance == null) {
            VideoMusicPlayInBg.instance = new VideoMusicPlayInBg();
        }
        musicPlayService = VideoMusicPlayInBg.instance;
        //stopping current running service
        if (MediaUtils.isServiceRunning(activity, musicPlayService.getClass())) {
            Intent stopIntent = new Intent(activity, VideoMusicPlayInBg.class);
            stopIntent.setAction("STOP_FOREGROUND");
            startService(stopIntent);
        }

        //Getting Bundle Data
        currentIndex = getIntent().getIntExtra("position", 0);
        // The intent has to carry a Bundle under "Bundle" holding a serialized ArrayList of
        // VideoModel under "videos", and "position" (default 0) has to be a valid index into it.
        Bundle extras = getIntent().getBundleExtra("Bundle");
        videoList = (ArrayList<VideoModel>) extras.getSerializable("videos");

        //Adding Video to History
        VideoModel currentVideo = videoList.get(currentIndex);
        // A row is inserted only when no History row has the same strVideoId, so playing a video
        // again adds no duplicate entry.
        Cursor historyCursor = dbHelper.getReadableDatabase()
                .rawQuery("select * from History where strVideoId=?", new String[]{currentVideo.videoId}, null);
        int historyCount = historyCursor.getCount();
        historyCursor.close();
        if (historyCount <= 0) {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("strVideoId", currentVideo.videoId);
            values.put("strFolderName", currentVideo.folderName);
            values.put("strTumbPath", currentVideo.thumbPath);
            values.put("strDisplayName", currentVideo.displayName);
            values.put("strSize", currentVideo.size);
            values.put("strDuration", currentVideo.duration);
            values.put("strDateModification", currentVideo.dateModified);
            values.put("strTitle", currentVideo.title);
            values.put("strVideoUri", currentVideo.videoUri);
            values.put("strResolution", currentVideo.resolution);
            values.put("strOrientation", Integer.valueOf(currentVideo.orientation));
            try {
                writableDatabase.insert("History", null, values);
            } catch (Exception e) {
                new RuntimeException("Database DataInsert Exception ", e);
            }
        }
        // The resume preference defaults to on; when it is off, resumePosition stays 0 and the
        // video starts from the beginning.
        if (preferences.getBoolean(preferences.resumeWhereStoppedKey, true)) {
            if (historyStore.hasResumeRecord(videoList.get(currentIndex).videoId)) {
                int savedPosition = Integer.parseInt(historyStore.getResumePosition(videoList.get(currentIndex).videoId));
                int duration = Integer.parseInt(videoList.get(currentIndex).duration);
                // Both values are compared in 100 ms buckets, so a video stopped at its very end
                // restarts. Example: saved 125430 and duration 125499 both give 1254, so playback
                // starts at 0; a saved 125380 gives 1253 and resumes there.
                if (savedPosition / 100 == duration / 100) {
                    resumePosition = 0;
                } else {
                    resumePosition = Long.parseLong(historyStore.getResumePosition(videoList.get(currentIndex).videoId));
                }
                // The "continue from" box appears whenever a resume record exists, even when the
                // position was reset to 0, and hides itself after 3 seconds.
                ViewHelper.show(continueFromBox);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.hide(continueFromBox);
                    }
                }, 3000);
            }
        }
        videoCount = videoList.size();

        //Setting properties
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // Crop starts in best-fit mode, the first state of the cycle in onClick, and the icon is
        // set to match.
        playerView.setResizeMode(RESIZE_MODE_BEST_FIT);
        cropButton.setImageResource(R.drawable.ic_full);
        resizeMode = RESIZE_MODE_BEST_FIT;

        //System
        String brightnessKey = PelnoVio.getInstance(this).lastBrightnessKey;
        // When PelnoVio.appContext is null, no preferences are read and brightness falls back to
        // 0.5.
        Context prefsContext = PelnoVio.appContext;
        storedBrightness = prefsContext != null
                ? prefsContext.getSharedPreferences(PelnoVio.appPreferencesName, Context.MODE_PRIVATE).getFloat(brightnessKey, 0.5F)
                : 0.5F;
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The last saved speed is read and written back unchanged, and the same value becomes the
        // player's playback parameters below.
        playbackSpeed = PelnoVio.getInstance(this).getLastSpeed();
        playbackParameters = new PlaybackParameters(playbackSpeed, 1f);
        speedText.setText(String.format("%sX", playbackSpeed));
        PelnoVio.getInstance(getApplicationContext()).setLastSpeed(playbackSpeed);

        //Display Metrics
        displayMetrics = new DisplayMetrics();
        // getRealMetrics measures the whole physical display, system bars included, in the
        // orientation current at this moment; the min and max below correct for that.
        this.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        //Screen Brightness
        windowParams = activity.getWindow().getAttributes();
        windowParams.screenBrightness = storedBrightness;
        getWindow().setAttributes(windowParams);

        // Initialize the player.
        player = PlayerFactory.newSimpleInstance(activity, new DefaultRenderersFactory(this.getBaseContext()), new DefaultTrackSelector(), new DefaultLoadControl());
        player.addListener(this);

        // Produces Extractor instances for parsing the media data.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // This is the MediaSource representing the media to be played.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(
                new DefaultDataSourceFactory(this),
                extractorsFactory).createMediaSource(Uri.parse(videoList.get(currentIndex).videoUri));

        // Prepare the player with the source.
        player.setMediaSource(videoSource);
        player.prepare();
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        player.setPlaybackParameters(playbackParameters);
        // Seeks to the position worked out above, which is 0 when there is no record, the record
        // is at the end, or resuming is turned off.
        player.seekTo(resumePosition);

        //Listeners
        backButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        speedText.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        equalizerButton.setOnClickListener(this);
        speedText.setText(String.format("%sX", playbackSpeed));
        // screenWidth splits the screen into halves for the gestures and double taps, and also
        // sizes the title. It is the short side in portrait and the long side in landscape,
        // whatever the orientation the metrics were read in.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //portrait
            screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            setNarrowTitle();
        } else {
            //landscape
            screenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            setFullWidthTitle();
        }
        //video title
        if (videoList != null) {
            titleText.setText(videoList.get(currentIndex).displayName);
        } else {
            // Without a list, the title comes from the last path segment for file URIs, from the
            // provider's DISPLAY_NAME column for content URIs, and stays empty for any other
            // scheme.
            String scheme = getIntent().getData().getScheme();
            String title = "";
            if (scheme.equals("file")) {
                String path = getIntent().getData().getLastPathSegment();
                title = path;
            } else if (scheme.equals("content")) {
                Cursor cursor = getContentResolver().query(getIntent().getData(), null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    title = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
            titleText.setText(title);
        }

        player.addListener(this);
        // Scroll events go to GestureListener and double taps to DoubleTapListener;
        // PlayerTouchListener forwards the view's touches to this detector.
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureListener());
        gestureDetector.setOnDoubleTapListener(new DoubleTapListener());
        playerView.setClickable(true);
        playerView.setOnTouchListener(new PlayerTouchListener(this, gestureDetector));
        clockTimer = new Timer();
        // The first run comes one minute after creation and each later run one minute after the
        // previous one.
        clockTimer.scheduleAtFixedRate(
                new SeekStepTimerTask(this),
                1000 * 60,
                1000 * 60
        );
        //Initial Mute Button Color
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
            muteButton.setColorFilter(getResources().getColor(R.color.red));
        } else {
            muteButton.setColorFilter(getResources().getColor(R.color.white));
        }

    }

    /**
     * Static entry point for the listener classes, which hold the activity and need its controls
     * shown again; showControls also clears the lock.
     */
    public static void restoreControls(ActivityVideoPlayer player) {
        player.showControls();
    }


    //Exo Player
    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    //Next Video Dialog
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the ended state is acted on. Every other state passes through without doing
        // anything, and the continuous-play preference defaults to on.
        if (playbackState == Player.STATE_ENDED) {
            if (preferences.getBoolean(preferences.continuesPlayKey, true)) {
                // showControls also clears locked, so the onBackPressed calls below are not
                // ignored. The position saved here is at the end of the video, so the 100 ms
                // bucket check restarts that video next time.
                showControls();
                historyStore.saveResumePosition(videoList.get(currentIndex).videoId, player != null ? String.valueOf(player.getCurrentPosition()) : "0");
                findViewById(R.id.bottom_control).setVisibility(View.INVISIBLE);
                findViewById(R.id.center_left_control).setVisibility(View.INVISIBLE);
                findViewById(R.id.top_control).setVisibility(View.INVISIBLE);
                findViewById(R.id.center_right_control).setVisibility(View.INVISIBLE);

                //Next Video
                if (currentIndex == videoList.size()) {
                    Toast.makeText(backgroundService, "No More Videos In Queue", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    return;
                } else if (currentIndex < videoList.size()) {
                    // On the last item the activity exits through onBackPressed, which saves the
                    // position again and releases the player.
                    if (currentIndex + 1 == videoList.size()) {
                        onBackPressed();
                        return;
                    }
                    // The dialog is handed the item after the current one; the listener overrides
                    // nothing, so what happens after it is shown is decided inside
                    // NextVideoDialog.
                    nextVideoDialog = new NextVideoDialog(activity, videoList.get(currentIndex + 1), new NextVideoDialog.DialogListener() {
                    });
                    nextVideoDialog.show();
                }
            }
        }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        Player.EventListener.super.onLoadingChanged(loading);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }


    /**
     * Every exit path shown in this class goes through here except playNext's end-of-list branch,
     * so all of them share the lock check. The position is saved before the player is released,
     * because reading it afterwards would need a live player.
     */
    @Override
    public void onBackPressed() {
        if (!locked) {
            historyStore.saveResumePosition(videoList.get(currentIndex).videoId, player != null ? String.valueOf(player.getCurrentPosition()) : "0");
            if (player != null) {
                player.release();
            }
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();
        } else if (view == lockButton) {
            // Locking hides the four control groups and leaves only the unlock button, which calls
            // showControls.
            locked = true;
            findViewById(R.id.bottom_control).setVisibility(View.INVISIBLE);
            findViewById(R.id.center_left_control).setVisibility(View.INVISIBLE);
            findViewById(R.id.top_control).setVisibility(View.INVISIBLE);
            findViewById(R.id.center_right_control).setVisibility(View.INVISIBLE);
            unlockButton.setVisibility(View.VISIBLE);
        } else if (view == nextButton) {
            // The position of the video being left is saved before the index moves; playNext
            // finishes the activity when the new index is past the last item.
            historyStore.saveResumePosition(videoList.get(currentIndex).videoId, String.valueOf(player.getCurrentPosition()));
            currentIndex = currentIndex + 1;
            playNext();
        } else if (view == previousButton) {
            historyStore.saveResumePosition(videoList.get(currentIndex).videoId, String.valueOf(player.getCurrentPosition()));
            currentIndex = currentIndex - 1;
            if (player != null) {
                player.stop(false);
            }
            // Previous on the first item clamps the index to 0, which prepares the first video
            // again from its resume point.
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            // Uses the same 100 ms bucket resume rule as onCreate, then rebuilds the player for
            // the new index.
            if (historyStore.hasResumeRecord(videoList.get(currentIndex).videoId)) {
                int savedPosition = Integer.parseInt(historyStore.getResumePosition(videoList.get(currentIndex).videoId));
                int duration = Integer.parseInt(videoList.get(currentIndex).duration);
                if (savedPosition / 100 == duration / 100) {
                    resumePosition = 0;
                } else {
                    resumePosition = Long.parseLong(historyStore.getResumePosition(videoList.get(currentIndex).videoId));
                }
                preparePlayer();
                ViewHelper.show(continueFromBox);
                new Handler().postDelayed(new HideContinueFromRunnable(this), 3000);
            } else {
                resumePosition = 0;
                preparePlayer();
            }
        } else if (view == unlockButton) {
            showControls();
        } else if (view == cropButton) {
            // Each press steps best fit to fill, fill to zoom, and zoom back to best fit, setting
            // the view mode, the field and the icon together.
            if (resizeMode == RESIZE_MODE_BEST_FIT) {
                playerView.setResizeMode(RESIZE_MODE_FILL);
                resizeMode = RESIZE_MODE_FILL;
                cropButton.setImageResource(R.drawable.ic_fit);
            } else if (resizeMode == RESIZE_MODE_FILL) {
                playerView.setResizeMode(RESIZE_MODE_ZOOM);
                cropButton.setImageResource(R.drawable.ic_zoom);
                resizeMode = RESIZE_MODE_ZOOM;
            } else if (resizeMode == RESIZE_MODE_ZOOM) {
                playerView.setResizeMode(RESIZE_MODE_BEST_FIT);
                cropButton.setImageResource(R.drawable.ic_full);
                resizeMode = RESIZE_MODE_BEST_FIT;
            }
        } else if (view == speedText) {
            // Opens a centered, full-width speed dialog; its up and down buttons change speedValue
            // and the result is shown in dialogSpeedText.
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_playback);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ImageButton sDownButton = dialog.findViewById(R.id.sdown);
            ImageButton sUpButton = dialog.findViewById(R.id.sup);
            dialogSpeedText = dialog.findViewById(R.id.dspeed);
            //Asking playback speeds

            speedValue = new AtomicInteger((int) (100 * PelnoVio.getInstance(this).getLastSpeed()));
            dialogSpeedText.setText(Integer.toString(speedValue.get()));
            dialogSpeedText.setTextColor(getResources().getColor(R.color.black));
            TextView dialogTitle = dialog.findViewById(R.id.tvPlayBackSpeedDialog);
            dialogTitle.setTextColor(getResources().getColor(R.color.black));
            sDownButton.setOnClickListener(new SpeedDownClickListener(this));
            sUpButton.setOnClickListener(new SpeedUpClickListener(this));
            dialog.show();

        } else if (view == repeatButton) {
            // The stored flag (default true) records whether repeat-one was chosen by the last
            // press. True turns repeat off, re-enables next and previous and stores false; false
            // turns on repeat-one, tints next and previous, makes them unclickable and stores
            // true.
            if (PelnoVio.getInstance(getApplicationContext()).getBoolean(PelnoVio.getInstance(getApplicationContext()).startKey, true)) {
                repeatButton.setImageResource(R.drawable.ic_repeat);
                player.setRepeatMode(Player.REPEAT_MODE_OFF);
                nextButton.setColorFilter(getResources().getColor(R.color.white));
                previousButton.setColorFilter(getResources().getColor(R.color.white));
                nextButton.setClickable(true);
                previousButton.setClickable(true);
                PelnoVio.getInstance(getApplicationContext()).putBoolean(PelnoVio.getInstance(getApplicationContext()).startKey, false);
            } else {
                repeatButton.setImageResource(R.drawable.ic_repeatone);
                player.setRepeatMode(Player.REPEAT_MODE_ONE);
                nextButton.setColorFilter(getResources().getColor(R.color.repeatOnColor));
                previousButton.setColorFilter(getResources().getColor(R.color.repeatOnColor));
                previousButton.setClickable(false);
                nextButton.setClickable(false);
                PelnoVio.getInstance(getApplicationContext()).putBoolean(PelnoVio.getInstance(getApplicationContext()).startKey, true);
            }
        } else if (view == rotateButton) {
            // Requests the other axis as a sensor orientation, so the device can still flip within
            // landscape or within portrait but no longer switches between them.
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } else if (view == equalizerButton) {
            final int audioSessionId = player.getAudioSessionId();
            Log.e(logTag, "" + audioSessionId);
            // An audio session id of 0 means there is no session to attach an equalizer to, so
            // only a toast is shown.
            if (audioSessionId == 0) {
                Toast.makeText(this, "No Sound", Toast.LENGTH_SHORT).show();
            } else {
                EqualizerFragment.newBuilder()
                        .setAudioSessionId(audioSessionId)
                        .setAccentColor(ContextCompat.getColor(this, R.color.equalizerTheme))
                        .setEqualizerThemeColor(ContextCompat.getColor(this, R.color.white))
                        .setTextColor(ContextCompat.getColor(this, R.color.playingCardColor))
                        .setTextColor(ContextCompat.getColor(this, R.color.primaryDarkColor))
                        .setTextColor(ContextCompat.getColor(this, R.color.white))
                        .build()
                        .show(getSupportFragmentManager(), "eq");
            }
        } else if (view == muteButton) {
            // A non-zero volume is set to 0. Zero is raised to the last saved volume, or to 100
            // when none was saved. Flag 0 changes the volume without showing the system volume UI.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                muteButton.setColorFilter(getResources().getColor(R.color.red));
            } else {
                muteButton.setColorFilter(getResources().getColor(R.color.white));
                audioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        PelnoVio.getInstance(getApplicationContext()).getLastVolume() != 0 ? PelnoVio.getInstance(getApplicationContext()).getLastVolume() : 100,
                        0);

            }
        } else if (view == moreButton) {
            // Every menu item runs PlayerControlsAnimation, which fades in the sleep timer box;
            // returning false leaves the click unconsumed.
            PopupMenu menuItem = new PopupMenu(activity, moreButton);
            menuItem.inflate(R.menu.other_option);
            menuItem.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    new PlayerControlsAnimation(ActivityVideoPlayer.this).run();
                    return false;
                }
            });
            menuItem.show();
        } else if (view == playBackgroundButton) {
            // Below Android M no overlay permission is needed; otherwise the settings screen is
            // opened, and onActivityResult picks up with overlayRequestCode.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                startBackgroundPlayback();
            } else {
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())
                );
                startActivityForResult(intent, overlayRequestCode);
            }
        } else if (view == musicPlayButton) {
            // Same permission check as above, but the result comes back under
            // overlayRequestCodeAlt so that onActivityResult starts music playback.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
                startMusicPlayback();
            } else {
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())
                );
                startActivityForResult(intent, overlayRequestCodeAlt);
            }
        }
    }

    /**
     * Called from the permission dialog's positive button. Its request code 2084 matches neither
     * overlay request code, so onActivityResult returns without starting any playback for it.
     */
    public void openOverlaySettings(DialogInterface dialogInterface) {
        dialogInterface.cancel();
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent =
                    new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        }
        startActivityForResult(intent, 2084);
    }

    /**
     * Plays the item at currentIndex, which the caller has already moved. Example: with 5 videos,
     * next from index 4 makes it 5, which is not below videoCount, so the activity finishes.
     */
    public final void playNext() {
        if (currentIndex < videoCount) {
            if (player != null) {
                player.stop(false);
            }

            if (historyStore.hasResumeRecord(videoList.get(currentIndex).videoId)) {

                int savedPosition = Integer.parseInt(historyStore.getResumePosition(videoList.get(currentIndex).videoId));
                int duration = Integer.parseInt(videoList.get(currentIndex).duration);

                // Uses the same 100 ms bucket rule as onCreate: a saved position in the same
                // bucket as the duration restarts the video from 0.
                if (savedPosition / 100 == duration / 100) {
                    resumePosition = 0;
                } else {
                    resumePosition = Long.parseLong(historyStore.getResumePosition(videoList.get(currentIndex).videoId));
                }

                preparePlayer();
                ViewHelper.show(continueFromBox);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.hide(continueFromBox);
                    }
                }, 3000);
            } else {
                resumePosition = 0;
                preparePlayer();
            }
        } else { //Exiting
            // This exit calls finish directly rather than onBackPressed, so it runs even while
            // locked; finish then releases the player and cancels clockTimer.
            player.stop(false);
            finish();
        }
    }

    /**
     * A new player instance replaces the one in the field, which is released. The listener,
     * source, start position and speed are applied again, because the new instance starts with
     * none of them.
     */
    public void preparePlayer() {

        // The old instance is stopped and released before the field is overwritten; once it is
        // replaced, nothing else holds it to release it later.
        player.stop(false);
        player.release();
        player = PlayerFactory.newSimpleInstance(activity, new DefaultRenderersFactory(this.getBaseContext()),
                new DefaultTrackSelector(), new DefaultLoadControl());
        player.addListener(this);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                this);
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                .createMediaSource(Uri.parse(videoList.get(currentIndex)
                        .videoUri));

        player.setMediaSource(videoSource);
        player.prepare();
        // The view is pointed at the new instance; otherwise it would keep showing the released
        // player.
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        // The seek comes after prepare on the new instance, so the item starts from
        // resumePosition.
        player.seekTo(resumePosition);
        player.setPlaybackParameters(playbackParameters);
        speedText.setText(String.format("%sX", playbackSpeed));
        titleText.setText(videoList.get(currentIndex).displayName);
    }


    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    /**
     * Shown by onActivityResult when the overlay permission is still not granted after the
     * settings screen; the positive button leads back to the settings through openOverlaySettings.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                openOverlaySettings(dialogInterface);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    /**
     * Truncates to whole seconds and drops the hour field when it is zero. Example: 3725000 ms is
     * 3725 s and gives 01:02:05; 65000 ms gives 01:05.
     */
    public final String formatTime(long millis) {
        int totalSeconds = (int) (millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Steps down by 5 at or below 100 percent and by 10 above it. A step that drops below 24 is
     * undone, so from 25 the value goes to 20 and back to 25, which is the lowest reached from
     * multiples of 5. From 110 it goes to 100, and from 100 to 95.
     */
    public final void decreaseSpeed(AtomicInteger atomicInteger) {
        if (atomicInteger.get() <= 100) {
            atomicInteger.set(atomicInteger.get() - 5);
            if (atomicInteger.get() < 24) {
                atomicInteger.set(atomicInteger.get() + 5);
            }
        } else {
            atomicInteger.set(atomicInteger.get() - 10);
        }
        applySpeed(atomicInteger.get());
    }

    /**
     * Steps up by 5 below 100 percent and by 10 from 100. A result above 401 is undone, so 400
     * goes to 410 and back to 400. Example: 95 becomes 100, then 110.
     */
    public final void increaseSpeed(AtomicInteger atomicInteger) {
        if (atomicInteger.get() < 100) {
            atomicInteger.set(atomicInteger.get() + 5);
        } else {
            atomicInteger.set(atomicInteger.get() + 10);
            if (atomicInteger.get() > 401) {
                atomicInteger.set(atomicInteger.get() - 10);
            }
        }
        applySpeed(atomicInteger.get());
    }

    /**
     * Takes a whole percent, for example 125, shows it in the dialog, sets speed 1.25 and the
     * label "1.25X", applies it to the player and saves it as the last speed.
     */
    public final void applySpeed(int num) {
        dialogSpeedText.setText(Integer.toString(num));
        playbackSpeed = num / 100f;
        speedText.setText(String.format("%sX", playbackSpeed));
        playbackParameters = new PlaybackParameters(playbackSpeed, 1f);
        player.setPlaybackParameters(playbackParameters);
        PelnoVio.getInstance(getApplicationContext()).setLastSpeed(playbackSpeed);
    }

    @Override
    @Deprecated
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }


    /**
     * Any running BackgroundService singleton gets onDestroy called directly. The current item and
     * position go into the start intent, and the position is read before onBackPressed releases
     * the player.
     */
    public final void startBackgroundPlayback() {

        if (MediaUtils.isServiceRunning(activity, backgroundService.getClass())) {
            backgroundService.onDestroy();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        Intent intent = new Intent(this, backgroundService.getClass());
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoModel", videoList.get(currentIndex));
        intent.putExtra("Bundle", bundle);
        intent.putExtra("currentPosition", player.getCurrentPosition());
        startService(intent);
        onBackPressed();
    }

    /**
     * Stops any running background-video or music service, then hands the music service the whole
     * list, the current index and the position with the START_FOREGROUND action before leaving
     * through onBackPressed.
     */
    public void startMusicPlayback() {

        if (MediaUtils.isServiceRunning(activity, backgroundService.getClass())) {
            backgroundService.onDestroy();
        }

        if (MediaUtils.isServiceRunning(activity, musicPlayService.getClass())) {
            musicPlayService.onDestroy();
        }

        Intent intent = new Intent(this, musicPlayService.getClass());
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoList", videoList);
        intent.putExtra("Bundle", bundle);
        intent.putExtra("videoPosition", currentIndex);
        intent.putExtra("currentPosition", player.getCurrentPosition());
        intent.setAction("START_FOREGROUND");
        startService(intent);
        onBackPressed();
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
    }

    /**
     * Clears the lock and shows all four control groups; the unlock button is hidden, not removed.
     */
    public final void showControls() {
        locked = false;
        findViewById(R.id.bottom_control).setVisibility(View.VISIBLE);
        findViewById(R.id.center_left_control).setVisibility(View.VISIBLE);
        findViewById(R.id.top_control).setVisibility(View.VISIBLE);
        findViewById(R.id.center_right_control).setVisibility(View.VISIBLE);
        unlockButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        Player.EventListener.super.onPlaybackStateChanged(state);
    }

    /**
     * Any playback error is logged, shown as "Video not supported" and ends the activity through
     * onBackPressed.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(logTag, "onPlayerError: ", error);
        Toast.makeText(activity, "Video not supported", Toast.LENGTH_SHORT).show();
        this.onBackPressed();
    }

    /**
     * Any countdown already running is cancelled first, so only one runs. The new one lasts
     * sleepTimerMinutes minutes and ticks each second, showing the time left; when it ends, the
     * label is hidden and the activity exits through onBackPressed.
     */
    public final void startSleepTimer() {
        if (sleepCountDownTimer != null) {
            sleepCountDownTimer.cancel();
            sleepCountDownTimer = null;
        }
        sleepCountDownTimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(sleepTimerMinutes), 1000) {
            @Override
            public void onFinish() {
                timerText.setVisibility(View.GONE);
                onBackPressed();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setVisibility(View.VISIBLE);
                timerText.setText(MediaUtils.formatClock(millisUntilFinished));
            }
        }.start();
    }

    //Life Cycle
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                showPermissionDialog();
                return;
            }
        } else if (requestCode != overlayRequestCodeAlt) {
            return;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                showPermissionDialog();
                return;
            }
            startMusicPlayback();
            return;
        }
        startBackgroundPlayback();
    }

    /**
     * Runs only when the activity handles orientation changes itself; otherwise it is recreated
     * and onCreate sizes the title. The metrics from onCreate are reused, and min or max picks the
     * right side whichever orientation they were read in.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //portrait
            screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            setNarrowTitle();
        } else {
            //landscape
            screenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            setFullWidthTitle();
        }
        if (this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            setFullWidthTitle();
        } else if (this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            setNarrowTitle();

        }
    }

    /**
     * Releases the player and cancels both timers; each is checked for null because finish may
     * already have cleared clockTimer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        if (sleepCountDownTimer != null) {
            sleepCountDownTimer.cancel();
        }
    }

    /**
     * Leaving the screen unlocks the controls and pauses by clearing playWhenReady; onResume does
     * not set it back, so playback stays paused on return.
     */
    @Override
    public void onPause() {
        if (locked) {
            showControls();
        }
        if (player.isPlaying()) {
            player.setPlayWhenReady(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored repeat setting is read here, but its value is not used.
        PelnoVio.getInstance(getApplicationContext()).getBoolean(PelnoVio.getInstance(getApplicationContext()).startKey, true);
    }

    /**
     * Releases the player and cancels clockTimer, then nulls it so onDestroy skips it.
     */
    @Override
    public void finish() {
        super.finish();
        if (player != null) {
            player.release();
        }
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
    }

    /**
     * In landscape the title spans the full screenWidth.
     */
    public final void setFullWidthTitle() {
        ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
        layoutParams.width = screenWidth;
        titleText.setLayoutParams(layoutParams);
    }

    /**
     * In portrait the title gets one seventh of screenWidth; for example 1080 px gives 154 px.
     */
    public final void setNarrowTitle() {
        ViewGroup.LayoutParams layoutParams = titleText.getLayoutParams();
        layoutParams.width = screenWidth / 7;
        titleText.setLayoutParams(layoutParams);
    }


    //Set Timer
    public void onTimerSet(View view) {
        timerOffText.setTextColor(getResources().getColor(R.color.white));
        timerMin15Text.setTextColor(getResources().getColor(R.color.white));
        timerMin30Text.setTextColor(getResources().getColor(R.color.white));
        timerMin45Text.setTextColor(getResources().getColor(R.color.white));
        timerMin60Text.setTextColor(getResources().getColor(R.color.white));

        switch (view.getId()) {

            case R.id.timerMin15:
                if (sleepTimerMinutes != 15) {
                    sleepTimerMinutes = 15;
                    startSleepTimer();
                }
                break;

            case R.id.timerMin30:
                if (sleepTimerMinutes != 30) {
                    sleepTimerMinutes = 30;
                    startSleepTimer();
                }
                break;

            case R.id.timerMin45:
                if (sleepTimerMinutes != 45) {
                    sleepTimerMinutes = 45;
                    startSleepTimer();
                }
                break;

            case R.id.timerMin60:
                if (sleepTimerMinutes != 60) {
                    sleepTimerMinutes = 60;
                    startSleepTimer();
                }
                break;

            case R.id.tvTimerOff:
                if (sleepCountDownTimer != null) {
                    sleepCountDownTimer.cancel();
                    sleepCountDownTimer = null;
                    timerText.setVisibility(View.GONE);
                    sleepTimerMinutes = 0;
                }
                break;
        }
        timerBox.setVisibility(View.GONE);
    }

    /**
     * Holds per-gesture state; onDown resets firstScroll, and the first scroll event fixes the
     * direction, the side and the start position for the rest of the drag.
     */
    public class GestureListener implements GestureDetector.OnGestureListener {
        public boolean firstScroll;
        public boolean horizontalScroll;
        public boolean rightHalf;
        public long scrollStartPosition;

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            firstScroll = true;
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Hides the controller when the view is in the activated state and shows it
                // otherwise; returning true makes the detector deliver the scroll and tap events
                // that follow.
                if (playerView.isActivated()) {
                    playerView.hideController();
                } else {
                    playerView.showController();
                }
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // A single tap hides the sleep timer box; returning false leaves the tap unconsumed.
            timerBox.setVisibility(View.GONE);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {

            // With the gesture preference off (default on), scrolls change nothing.
            if (!preferences.getBoolean(preferences.gestureOperationKey, true)) {
                return false;
            }

            float mOldX = motionEvent.getX(), mOldY = motionEvent.getY();
            float deltaY = mOldY - motionEvent2.getY();
            float deltaX = mOldX - motionEvent2.getX();

            if (firstScroll) {
                // Direction, side and the seek's start position are fixed by the first scroll
                // event after onDown. A drag that starts horizontal stays a seek even if it turns
                // vertical.
                horizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                rightHalf = mOldX > screenWidth / 2.0f;
                scrollStartPosition = player.getCurrentPosition();
                firstScroll = false;
            }

            if (horizontalScroll) {
                if (!locked) {
                    // Fraction of the view width dragged, positive to the right. Example: width
                    // 2000, drag right 500, so factorS is 0.25; at 60000 of 600000 ms the range is
                    // min(50000, 540000) = 50000, giving offset 12500, new position 72500 and the
                    // label "+12s". Near the end, at 590000, the range is 10000, so the same drag
                    // gives 2500.
                    float factorS = -deltaX / playerView.getWidth();
                    long currentPosition = scrollStartPosition;
                    long duration = player.getDuration();
                    long thresholdMS = 50L * 1000L;
                    long offset = (long) (Math.min(thresholdMS, duration - currentPosition) * factorS);
                    // deltaX is measured from the down point of the gesture, so the whole drag so
                    // far is added to the position the drag started at.
                    long newPosition = offset + currentPosition;
                    if (newPosition > duration) {
                        newPosition = duration;
                    } else if (newPosition <= 0) {
                        offset = -currentPosition;
                        newPosition = 0;
                    }

                    // The cast applies to offset before the division, so 12500 gives 12. Drags
                    // under one whole second neither seek nor show the box.
                    int seconds = (int) offset / 1000; //difference of seconds
                    if (seconds != 0) {
                        fastForwardBox.setVisibility(View.VISIBLE);
                        String value = "" + ((seconds > 0) ? "+" : "") + seconds;
                        fastForwardText.setText(value + "s");
                        fastForwardTargetText.setText(formatTime(newPosition) + "/");
                        fastForwardAllText.setText(formatTime(duration));
                        player.seekTo(newPosition);
                    }
                }
            } else {
                // Upward drags give a positive fraction because deltaY is the down point minus the
                // current point; for example 250 px up on a 1000 px view gives 0.25.
                float percent = deltaY / playerView.getHeight();
                if (!locked) {
                    if (rightHalf) {
                        if (savedVolume == -1) {
                            savedVolume = audioManager
                                    .getStreamVolume(AudioManager.STREAM_MUSIC);
                            if (savedVolume < 0) {
                                savedVolume = 0;
                            }
                        }
                        // The fraction is scaled to stream steps, truncated toward zero and added
                        // to the captured base. Example: max 15, base 6, fraction 0.25 gives 3.75,
                        // then 3, then 9, shown as 60%; the result is clamped to 0 through max.
                        int index = (int) (percent * maxVolume) + savedVolume;
                        if (index > maxVolume) {
                            index = maxVolume;
                        } else if (index < 0) {
                            index = 0;
                        }
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index,
                                0);

                        // Whole percent of the maximum; 0 shows "off" and switches to the
                        // volume-off icon.
                        int i = (int) (index * 1.0 / maxVolume * 100);
                        String volumeS = i + "%";
                        if (i == 0) {
                            volumeS = "off";
                        }

                        volumeIcon.setImageResource(
                                i == 0
                                        ? R.drawable.ic_volume_off_white
                                        : R.drawable.ic_volume_up_white);

                        brightnessBox.setVisibility(View.GONE);
                        volumeBox.setVisibility(View.VISIBLE);
                        volumeText.setVisibility(View.VISIBLE);
                        volumeText.setText(volumeS);
                        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
                            muteButton.setColorFilter(getResources().getColor(R.color.red));
                        } else {
                            muteButton.setColorFilter(getResources().getColor(R.color.white));
                        }
                        // The new stream volume is written with commit on every scroll event,
                        // which blocks until the preferences are stored.
                        PelnoVio volumePrefs = PelnoVio.getInstance(getApplicationContext());
                        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        String volumeKey = volumePrefs.lastVolumeKey;
                        SharedPreferences.Editor volumeEditor = PelnoVio.appContext.getSharedPreferences(PelnoVio.appPreferencesName, Context.MODE_PRIVATE).edit();
                        volumeEditor.putInt(volumeKey, streamVolume);
                        volumeEditor.commit();
                    } else {
                        // The window brightness is captured only once. A value at or below 0,
                        // including the -1 that means follow the system, becomes 0.5, and values
                        // between 0 and 0.01 become 0.01.
                        if (originalBrightness < 0) {
                            originalBrightness = getWindow().getAttributes().screenBrightness;
                            if (originalBrightness <= 0.00f) {
                                originalBrightness = 0.50f;
                            } else if (originalBrightness < 0.01f) {
                                originalBrightness = 0.01f;
                            }
                        }
                        brightnessBox.setVisibility(View.VISIBLE);
                        WindowManager.LayoutParams p = getWindow().getAttributes();
                        // Example: base 0.4 plus a 0.3 upward drag gives 0.7, shown as 70%; the
                        // result is clamped to 0.01 through 1, so the screen never goes fully
                        // dark.
                        p.screenBrightness = originalBrightness + percent;
                        if (p.screenBrightness > 1) {
                            p.screenBrightness = 1f;
                        } else if (p.screenBrightness < 0.01f) {
                            p.screenBrightness = 0.01f;
                        }
                        int i = (int) (p.screenBrightness * 100);
                        String s = i + "%";
                        brightnessText.setText(s);
                        getWindow().setAttributes(p);
                        PelnoVio brightnessPrefs = PelnoVio.getInstance(getApplicationContext());
                        float screenBrightness = p.screenBrightness;
                        String brightnessKey = brightnessPrefs.lastBrightnessKey;
                        // The brightness is saved under the same key onCreate reads, so the next
                        // video opens at this level.
                        SharedPreferences.Editor brightnessEditor = PelnoVio.appContext.getSharedPreferences(PelnoVio.appPreferencesName, Context.MODE_PRIVATE).edit();
                        brightnessEditor.putFloat(brightnessKey, screenBrightness);
                        brightnessEditor.commit();
                    }
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            // Flings are only logged and not consumed; seeking happens through onScroll.
            Log.e(logTag, "onFling: ");
            return false;
        }
    }

    /**
     * Fades the sleep timer box in; its listener shows the box as the animation starts.
     */
    public static class PlayerControlsAnimation implements Runnable {
        public final ActivityVideoPlayer player;

        public PlayerControlsAnimation(ActivityVideoPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            // A 300 ms fade from fully transparent to fully opaque on the timer box.
            Animation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(300);
            animation.setAnimationListener(new ControlsAnimationListener(this));
            player.timerBox.startAnimation(animation);
        }
    }

    /**
     * Splits double taps at the middle of screenWidth: the right half clicks fast-forward and the
     * left half clicks rewind, reusing those buttons' own click handling.
     */
    public class DoubleTapListener implements
            GestureDetector.OnDoubleTapListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Returning false leaves the confirmed single tap to the view's other handlers.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            (e.getX() > screenWidth / 2.0f ? fastForwardButton : rewindButton).performClick();
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }

    }
}
