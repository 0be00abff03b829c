/*
 * Base activity that gives subclasses the support FragmentManager and the screen height minus the
 * status bar.
 */
package common;

import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * The window's height below the status bar, in pixels.
     */
    public int getContentHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Looks up the platform's status_bar_height dimension by name; a missing id returns 0, so
        // the result falls back to the full display height.
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;
        return metrics.heightPixels - statusBar;
    }
}
