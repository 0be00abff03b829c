/*
 * ConstraintLayout that installs a WindowInsetsApplier, built with this layout, as its insets
 * listener, so inset handling lives outside the class. The public fields hold the inset state.
 */
package com.garrezo.sxvideoplayer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.media.WindowInsetsApplier;

import java.util.HashMap;
import java.util.Map;

/**
 * Root of the main layouts: it hands the window insets to its children as margins through
 * WindowInsetsApplier.
 */
public class FitsSystemWindowConstraintLayout extends ConstraintLayout {

    public WindowInsetsCompat lastInsets;
    public boolean hasTopInset;
    /**
     * Each child's margins before any inset was added: left, top, right, bottom.
     */
    public Map<View, int[]> originalMargins = new HashMap<>();

    public FitsSystemWindowConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setOnApplyWindowInsetsListener(this, new WindowInsetsApplier(this));
    }
}
