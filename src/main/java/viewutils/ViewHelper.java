/*
 * Fades views in or out over 300 ms, handing each animation's end to ShowOnAnimationEnd or
 * HideOnAnimationEnd.
 */
package viewutils;

import android.view.View;

import app.media.HideOnAnimationEnd;
import app.media.ShowOnAnimationEnd;

/**
 * Fades a box in or out.
 */
public final class ViewHelper {

    public static void show(View view) {
        // Alpha is zeroed before the view becomes visible, so it never shows at full opacity
        // before the fade.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(300).setListener(new ShowOnAnimationEnd(view));
    }

    public static void hide(View view) {
        // The view stays visible while alpha falls; what happens at the end is left to the end
        // listener.
        view.animate().alpha(0f).setDuration(300).setListener(new HideOnAnimationEnd(view));
    }
}
