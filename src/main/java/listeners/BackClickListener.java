/*
 * Reusable click handler that runs the activity's normal back handling, so a button and the back
 * key behave the same.
 */
package listeners;

import android.app.Activity;
import android.view.View;

/**
 * A click acts as the back key of the activity.
 */
public class BackClickListener implements View.OnClickListener {

    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
