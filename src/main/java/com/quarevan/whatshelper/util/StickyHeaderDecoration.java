/*
 * Reserves headerHeight above each item that Callback.hasHeader marks and draws a rounded label
 * with Callback.getHeaderText in that gap. It then draws a pinned copy of the topmost visible
 * item's header at the top of the list. All geometry is in pixels, read from the child views on
 * every draw. The paints and the bubble rectangle are created once and reused for every header.
 */
package com.quarevan.whatshelper.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a date header above every item the callback marks, and keeps the header of the topmost
 * visible item pinned to the top of the list until the next header pushes it out.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final int headerHeight;
    private final Callback callback;
    private final float padding;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bubble = new RectF();

    public StickyHeaderDecoration(Context context, int headerHeight, Callback callback) {
        this.headerHeight = headerHeight;
        this.callback = callback;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The padding is 10 dp and the text 13 sp, both converted to pixels for this display.
        padding = 10 * metrics.density;
        textPaint.setTextSize(13 * metrics.scaledDensity);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setColor(0xCC455A64);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && callback.hasHeader(position)) {
            // Only the top offset is set. Items without a header get no gap, and the header is
            // drawn into exactly this reserved space.
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        View topChild = null;
        int topPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            if (callback.hasHeader(position)) {
                // Each header is drawn in the gap just above its child, so it scrolls with that
                // child.
                drawHeader(canvas, parent, callback.getHeaderText(position), child.getTop() - headerHeight);
            }
            // The topmost child is found by comparing tops rather than relying on the order of the
            // children.
            if (topChild == null || child.getTop() < topChild.getTop()) {
                topChild = child;
                topPosition = position;
            }
        }
        // The item at the top keeps its own header in place while that header is fully visible.
        if (topChild == null || (callback.hasHeader(topPosition) && topChild.getTop() - headerHeight >= 0)) {
            return;
        }
        // A top of 0 pins the header to the top edge of the list.
        int stickyTop = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int headerTop = child.getTop() - headerHeight;
            // The next header pushes the pinned one up as it reaches it.
            if (position != RecyclerView.NO_POSITION && callback.hasHeader(position)
                    && headerTop > 0 && headerTop < headerHeight) {
                // For example, with headerHeight 40 and a header gap starting at 25, stickyTop is
                // -15. The pinned header is drawn 15 px above the edge, so its bottom meets the
                // incoming header at 25.
                stickyTop = headerTop - headerHeight;
            }
        }
        // The text belongs to the topmost item even when that item has no header of its own.
        drawHeader(canvas, parent, callback.getHeaderText(topPosition), stickyTop);
    }

    private void drawHeader(Canvas canvas, RecyclerView parent, String text, float top) {
        // Positions whose text is null or empty draw nothing.
        if (text == null || text.isEmpty()) return;
        float centerX = parent.getWidth() / 2f;
        float centerY = top + headerHeight / 2f;
        float halfWidth = textPaint.measureText(text) / 2f + padding;
        // The bubble's half-height is half the text height plus half the padding; its half-width
        // uses the full padding.
        float halfHeight = (textPaint.descent() - textPaint.ascent()) / 2f + padding / 2f;
        bubble.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        // A corner radius equal to the half-height gives the bubble fully rounded ends.
        canvas.drawRoundRect(bubble, halfHeight, halfHeight, backgroundPaint);
        // The ascent is negative, so subtracting half of descent plus ascent moves the baseline
        // down until the text is centred on centerY.
        canvas.drawText(text, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }

    /**
     * hasHeader tells whether a header goes above the item at a position, getHeaderText gives
     * that header's text.
     */
    public interface Callback {
        boolean hasHeader(int position);
        String getHeaderText(int position);
    }
}
