package app.media;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrezo.sxvideoplayer.utils.FitsSystemWindowConstraintLayout;

import java.util.Map;

import k0.j_2;
import k0.m_2;
import k0.v_2;

public class WindowInsetsApplier implements j_2 {
    /**
     * The layout argument is not kept; the target is taken from the view passed to a.
     */
    public WindowInsetsApplier(FitsSystemWindowConstraintLayout layout) {
    }

    @Override
    public v_2 a(View view, v_2 insets) {
        // This cast assumes the listener is attached to a FitsSystemWindowConstraintLayout; any
        // other view throws ClassCastException.
        FitsSystemWindowConstraintLayout fitsSystemWindowConstraintLayout = (FitsSystemWindowConstraintLayout) view;
        boolean hasTopInset = insets.e() > 0;
        fitsSystemWindowConstraintLayout.lastInsets = insets;
        fitsSystemWindowConstraintLayout.hasTopInset = hasTopInset;
        // Drawing stays enabled while hasTopInset is true or a background exists, so either can be
        // painted.
        fitsSystemWindowConstraintLayout.setWillNotDraw(!hasTopInset && fitsSystemWindowConstraintLayout.getBackground() == null);
        for (int i = 0; i < fitsSystemWindowConstraintLayout.getChildCount(); i++) {
            View childAt = fitsSystemWindowConstraintLayout.getChildAt(i);
            // Children with visibility 8 (GONE) are skipped and keep their margins.
            if (childAt.getVisibility() != 8) {
                if (m_2.o(fitsSystemWindowConstraintLayout)) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) childAt.getLayoutParams();
                    if (childAt.getFitsSystemWindows()) {
                        m_2.e(childAt, insets);
                    } else {
                        // Remember each child's original margins so insets are not added twice
                        Map<View, int[]> map = fitsSystemWindowConstraintLayout.originalMargins;
                        int[] margins = map.get(childAt);
                        // Margins are captured once per child, so later passes add insets to the
                        // originals instead of piling up.
                        if (margins == null) {
                            margins = new int[]{layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin};
                            map.put(childAt, margins);
                        }
                        int leftAnchor = layoutParams.d;
                        // Each margin is replaced only when its layoutParams field is 0, e.g.
                        // margins[0] 16 plus insets.c() 24 gives leftMargin 40 on every pass.
                        if (leftAnchor == 0) {
                            layoutParams.leftMargin = insets.c() + margins[0];
                        }
                        if (layoutParams.h == 0) {
                            layoutParams.topMargin = insets.e() + margins[1];
                        }
                        int rightAnchor = layoutParams.g;
                        if (rightAnchor == 0) {
                            layoutParams.rightMargin = insets.d() + margins[2];
                        }
                        if (layoutParams.k == 0) {
                            layoutParams.bottomMargin = insets.b() + margins[3];
                        }
                    }
                }
            }
        }
        fitsSystemWindowConstraintLayout.requestLayout();
        return insets.a();
    }


}
