/*
 * Gives every RecyclerView item equal padding on all four sides.
 */
package com.quarevan.whatshelper.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space on every side of each item, so two neighbours in the grid are twice that
 * space apart.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets are in pixels. With spacing 8, neighbours end up 16 px apart and items at the
        // list edge are 8 px from it.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
