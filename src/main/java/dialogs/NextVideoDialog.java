/*
 * Dialog shown when a video ends. The constructor fills in the next video's name and routes both
 * buttons and the dismissal to this object. Because onDismiss runs on every close, both play and
 * cancel end in restoreControls on the player.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.garrezo.sxvideoplayer.FragmentVideo.VideoPlayer.ActivityVideoPlayer;
import com.garrezo.sxvideoplayer.R;

import model.VideoModel;

/**
 * Offers the next video of the list when one ends. Playing it presses the player's next button;
 * dismissing it gives the player its controls back.
 */
public class NextVideoDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /** Callbacks of the dialog; it has none to implement. */
    public interface DialogListener {
    }

    /**
     * Must be the player activity, since the click and dismiss handlers cast it to the player's
     * types.
     */
    public final Activity activity;

    public NextVideoDialog(Activity activity, VideoModel nextVideo, DialogListener listener) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_next_video);
        ((TextView) findViewById(R.id.tvNextVideoName)).setText(nextVideo.displayName);
        findViewById(R.id.tvPlayNext).setOnClickListener(this);
        findViewById(R.id.tvCancelNext).setOnClickListener(this);
        setOnDismissListener(this);
    }

    /** Play presses the player's next button; both buttons close the dialog. */
    @Override
    public void onClick(View view) {
        // Playing reuses the player's own next-button handler by passing it that button's view, so
        // the dialog needs no separate skip logic.
        if (view.getId() == R.id.tvPlayNext) {
            ((PlayerEventListener) activity).onClick(activity.findViewById(R.id.next));
        }
        dismiss();
    }

    /** Shows the player's controls again. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ActivityVideoPlayer.restoreControls((ActivityVideoPlayer) activity);
    }
}
