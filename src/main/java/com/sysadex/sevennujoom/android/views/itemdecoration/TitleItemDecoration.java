/*
 * getItemOffsets reserves a one-pixel gap below every row except the last, and onDraw paints a
 * line into that gap for each visible child that has one. Both use the same last-item test, so
 * lines and gaps always match.
 */
package com.sysadex.sevennujoom.android.views.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin separator line between the rows of a list; the last row gets none.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * ARGB value with alpha 0x1A over black, a faint line.
     */
    private static final int LINE_COLOR = Color.parseColor("#1A000000");

    private final Paint paint;
    private final int lineHeight;

    public TitleItemDecoration() {
        paint = new Paint();
        paint.setColor(LINE_COLOR);
        // One raw pixel, not scaled by density.
        lineHeight = 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Index of the last item; without an adapter it is 0, so no row gets a gap. E.g. 5 items
        // give 4, so rows 0 to 3 get a line.
        int last = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount() - 1;
        // Position -1 means the view has no adapter item, such as during removal, so it gets no
        // gap.
        if (position >= 0 && position < last) {
            outRect.set(0, 0, 0, lineHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int last = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount() - 1;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= last) {
                continue;
            }
            // Drawn from the child's bottom edge into its gap, across the list inside its padding.
            c.drawRect(left, child.getBottom(), right, child.getBottom() + lineHeight, paint);
        }
    }
}
