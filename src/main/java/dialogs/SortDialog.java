/*
 * Dialog that maps MediaStore column names to radio buttons through two parallel arrays. The
 * constructor checks the button whose column matches the stored sort field, plus the button for
 * the stored order. Apply writes both choices back to PelnoVio. Callers hear the outcome through
 * Callback after the dialog has already been dismissed.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioGroup;

import com.garrezo.sxvideoplayer.R;

import pelnovio.PelnoVio;
import pelnovio.SortOrder;

/**
 * Picks the field and the order the video lists are sorted by, preselected from the stored ones.
 * Apply stores both in PelnoVio.
 */
public class SortDialog extends Dialog implements View.OnClickListener {

    /**
     * Told whether the user applied a sort or cancelled.
     */
    public interface Callback {
        void onSortApplied();

        void onCancel();
    }

    /**
     * The stored column of each field button, in the same order as FIELD_BUTTONS.
     */
    public static final String[] FIELDS = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
    /**
     * Must keep the same length and order as FIELDS, since index i links a column to its button.
     */
    public static final int[] FIELD_BUTTONS = {R.id.rbSortName, R.id.rbSortDateAdded, R.id.rbSortSize, R.id.rbSortDuration};

    public Callback callback;
    public PelnoVio settings;
    public RadioGroup fieldGroup;
    public RadioGroup orderGroup;

    public SortDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        this.settings = PelnoVio.getInstance(context);
        setContentView(R.layout.dialog_sort);
        fieldGroup = findViewById(R.id.rgSortField);
        orderGroup = findViewById(R.id.rgSortOrder);
        // If the stored field matches no entry, no field button is checked.
        for (int i = 0; i < FIELDS.length; i++) {
            if (FIELDS[i].equals(settings.getSortVideoBy())) {
                fieldGroup.check(FIELD_BUTTONS[i]);
            }
        }
        // Any stored order other than DESC, including an unknown one, checks ascending.
        orderGroup.check(settings.getSortingOrder().equals(String.valueOf(SortOrder.DESC)) ? R.id.rbSortDesc : R.id.rbSortAsc);
        findViewById(R.id.btnSortApply).setOnClickListener(this);
        findViewById(R.id.btnSortCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so either callback runs with the dialog already closed.
        dismiss();
        if (view.getId() == R.id.btnSortCancel) {
            callback.onCancel();
            return;
        }
        // With no field button checked, the stored field stays unchanged while the order is still
        // saved.
        for (int i = 0; i < FIELDS.length; i++) {
            if (fieldGroup.getCheckedRadioButtonId() == FIELD_BUTTONS[i]) {
                settings.setSortVideoBy(FIELDS[i]);
            }
        }
        settings.setSortingOrder(String.valueOf(orderGroup.getCheckedRadioButtonId() == R.id.rbSortDesc ? SortOrder.DESC : SortOrder.ASC));
        callback.onSortApplied();
    }
}
