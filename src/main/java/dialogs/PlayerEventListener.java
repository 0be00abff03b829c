package dialogs;

import android.view.View;

/**
 * What the player screen offers its dialogs: a click on one of its buttons.
 */
public interface PlayerEventListener {

    /** Handles a click on the given player button. */
    void onClick(View view);
}
