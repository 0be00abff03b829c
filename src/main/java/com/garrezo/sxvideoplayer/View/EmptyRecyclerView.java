/*
 * Plain RecyclerView subclass with only the constructor used when inflating from XML.
 */
package com.garrezo.sxvideoplayer.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a folder's videos.
 */
public class EmptyRecyclerView extends RecyclerView {

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
