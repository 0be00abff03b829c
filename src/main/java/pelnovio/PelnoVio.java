/*
 * Process-wide store for player settings, kept in the private SharedPreferences file "Video
 * Player". getInstance must run before any other method because it sets the static context and
 * file name that every call reads. Getters return a fixed default when no context is set or no
 * value is stored, and setters write each value at once with commit.
 */
package pelnovio;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.provider.MediaStore;

public class PelnoVio {

    public static String appPreferencesName;
    /**
     * Holds the application context set by getInstance; the getters check it for null, the setters
     * and getLastVolume use it directly.
     */
    public static Context appContext;
    public static PelnoVio instance;

    public String itemViewChangeKey        = "ITEM_VIDEO_VIEW_CHANGE";
    public String videoItemSpanCountKey    = "VIDEO_ITEM_SPAN_COUNT";
    public String sortVideoByKey           = "SORT_VIDEO_BY";
    public String sortingOrderKey          = "SORTING_ORDER";
    public String lastBrightnessKey        = "LAST_BRIGHTNESS";
    public String lastSpeedKey             = "LAST_SPEED";
    public String startKey                 = "start";
    public String lastVolumeKey            = "LAST_VOLUME";
    public String nightModeKey             = "NIGHT_MODE";
    public String showVideoNameKey         = "SHOW_VIDEO_NAME";
    public String showingVideoHistoryKey   = "SHOWING_VIDEO_HISTORY";
    public String resumeWhereStoppedKey    = "RESUME_VIDEO_WHERE_STOPPED";
    public String gestureOperationKey      = "GESTURE_OPERATION";
    public String continuesPlayKey         = "CONTINUES_PLAY";
    public String firstTimeLaunchKey       = "IS_FIRST_TIME_LAUNCH";



    /**
     * Returns the stored playback speed, or 1.0 when nothing is stored or no context is set.
     */
    public float getLastSpeed() {
        String key = this.lastSpeedKey;
        float number = 1.0f;
        if (appContext != null) {
            number = appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).getFloat(key, 1.0f);
        }
        return number;
    }

    /**
     * With no stored value, the default is the current STREAM_MUSIC volume, so a first run reports
     * the system volume.
     */
    public int getLastVolume() {
        String key = this.lastVolumeKey;
        AudioManager audio = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        int v = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (appContext != null) {
            v = appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).getInt(key, v);
        }
        return v;
    }

    /**
     * commit writes synchronously on the calling thread and returns whether the write succeeded;
     * the result is not checked here.
     */
    public void setLastSpeed(float speed) {
        String key = this.lastSpeedKey;
        SharedPreferences.Editor editor =  appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, speed);
        editor.commit();
    }


    /**
     * Each call replaces the shared context (the application's, so no screen is kept) and file
     * name, even when the instance already exists. The instance itself is created once.
     */
    public static PelnoVio getInstance(Context context) {
        appContext = context.getApplicationContext();
        appPreferencesName = "Video Player";

        if (instance == null) {
            instance = new PelnoVio();
        }

        return instance;
    }


    public boolean getBoolean(String key, boolean val) {
        if (appContext != null) {
             return appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).getBoolean(key, val);
        }
        return val;
    }

    public int getVideoItemSpanCount() {
        // Two columns when nothing has been stored.
        int spanCount = 2;
        if (appContext != null) {
            spanCount = appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).getInt(videoItemSpanCountKey, spanCount);
        }
        return spanCount;
    }

    public String getSortingOrder() {
          // The default is String.valueOf(SortOrder.ASC), the string "ASC"; ActivityVideoList
          // reverses its list only when the stored value equals "DESC".
          SortOrder sortOrderStr = SortOrder.ASC;
          String sortOrder       = String.valueOf(sortOrderStr);


        if (appContext != null) {
            sortOrder = appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).getString(sortingOrderKey, sortOrder);
        }
        return sortOrder;
    }


    public String getSortVideoBy() {
        // Defaults to DATE_ADDED, the first sort key ActivityVideoList's comparator checks.
        String sortVideoByStr = MediaStore.Video.Media.DATE_ADDED;
        if (appContext != null) {
            sortVideoByStr = appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).getString(sortVideoByKey, sortVideoByStr);
        }
        return sortVideoByStr;
    }

    public int getItemViewChange() {
        // Returns 0 when nothing has been stored or no context is set.
        int val = 0;
        if (appContext != null) {
            val = appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).getInt(itemViewChangeKey, val);
        }
        return val;
    }


    /**
     * Requires getInstance to have run first, as do all the setters below.
     */
    public void putBoolean(String key, boolean val) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, val);
        editor.commit();
    }


    public void setVideoItemSpanCount(int spanCount) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).edit();
        editor.putInt(videoItemSpanCountKey, spanCount);
        editor.commit();
    }

    public void setItemViewChange(int val) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).edit();
        editor.putInt(itemViewChangeKey, val);
        editor.commit();
    }

    public void setSortVideoBy(String sortBy) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).edit();
        editor.putString(sortVideoByKey, sortBy);
        editor.commit();
    }

    public void setSortingOrder(String sortOrder) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(appPreferencesName, Context.MODE_PRIVATE).edit();
        editor.putString(sortingOrderKey, sortOrder);
        editor.commit();
    }
}
