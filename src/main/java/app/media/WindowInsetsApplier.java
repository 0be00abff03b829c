/*
 * Applies system window insets to a FitsSystemWindowConstraintLayout and its children. It records
 * the insets and whether there is a top inset on the layout and enables drawing when needed. Then,
 * for each child that is not GONE, it either passes the insets on to a child that fits system
 * windows itself, or sets that child's parent-constrained margins to the inset plus the margins
 * saved on the first pass. Finally it requests a new layout and returns the insets with the system
 * window part consumed.
 */
package app.media;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrezo.sxvideoplayer.utils.FitsSystemWindowConstraintLayout;

import java.util.Map;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class WindowInsetsApplier implements OnApplyWindowInsetsListener {
    /**
     * The layout argument is not kept; the target is taken from the view passed to
     * onApplyWindowInsets.
     */
    public WindowInsetsApplier(FitsSystemWindowConstraintLayout layout) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The listener must be set on a FitsSystemWindowConstraintLayout; any other view makes
        // this cast throw.
        FitsSystemWindowConstraintLayout fitsSystemWindowConstraintLayout = (FitsSystemWindowConstraintLayout) view;
        boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
        fitsSystemWindowConstraintLayout.lastInsets = insets;
        fitsSystemWindowConstraintLayout.hasTopInset = hasTopInset;
        // Drawing stays on when there is a top inset or a background; with neither,
        // setWillNotDraw(true) lets the layout skip its own drawing.
        fitsSystemWindowConstraintLayout.setWillNotDraw(!hasTopInset && fitsSystemWindowConstraintLayout.getBackground() == null);
        for (int i = 0; i < fitsSystemWindowConstraintLayout.getChildCount(); i++) {
            View childAt = fitsSystemWindowConstraintLayout.getChildAt(i);
            // Children with visibility GONE are skipped and keep their margins.
            if (childAt.getVisibility() != View.GONE) {
                // When the layout itself does not fit system windows, children are left as they
                // are and only the recorded state above changes.
                if (ViewCompat.getFitsSystemWindows(fitsSystemWindowConstraintLayout)) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) childAt.getLayoutParams();
                    if (childAt.getFitsSystemWindows()) {
                        // A child that fits system windows receives the full insets and handles
                        // them itself, so its margins are left alone.
                        ViewCompat.dispatchApplyWindowInsets(childAt, insets);
                    } else {
                        // Remember each child's original margins so insets are not added twice
                        Map<View, int[]> map = fitsSystemWindowConstraintLayout.originalMargins;
                        int[] margins = map.get(childAt);
                        if (margins == null) {
                            margins = new int[]{layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin};
                            map.put(childAt, margins);
                        }
                        // Each margin is replaced only when that side is constrained to the parent (id 0), e.g.
                        // margins[0] 16 plus a left inset of 24 gives leftMargin 40 on every pass.
                        if (layoutParams.leftToLeft == ConstraintLayout.LayoutParams.PARENT_ID) {
                            layoutParams.leftMargin = insets.getSystemWindowInsetLeft() + margins[0];
                        }
                        if (layoutParams.topToTop == ConstraintLayout.LayoutParams.PARENT_ID) {
                            layoutParams.topMargin = insets.getSystemWindowInsetTop() + margins[1];
                        }
                        if (layoutParams.rightToRight == ConstraintLayout.LayoutParams.PARENT_ID) {
                            layoutParams.rightMargin = insets.getSystemWindowInsetRight() + margins[2];
                        }
                        if (layoutParams.bottomToBottom == ConstraintLayout.LayoutParams.PARENT_ID) {
                            layoutParams.bottomMargin = insets.getSystemWindowInsetBottom() + margins[3];
                        }
                    }
                }
            }
        }
        // Margins were changed in place on the layout params, so a new layout pass is needed for
        // them to take effect.
        fitsSystemWindowConstraintLayout.requestLayout();
        return insets.consumeSystemWindowInsets();
    }


}
