/*
 * Adds a fixed gap after every RecyclerView item and paints it with one solid colour.
 * getItemOffsets reserves dividerSize pixels below each item for HORIZONTAL or to its right for
 * VERTICAL. onDraw then paints a rectangle in that space for each attached child, across the
 * parent's width or height minus padding. Both methods branch on the same orientation, so the gap
 * and the painted line always match. Offsets and drawing share dividerSize.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Solid divider between list items. HORIZONTAL draws a horizontal line under each item (for a
 * vertical list), VERTICAL draws a vertical line after each item (for a horizontal list).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerSize;
    private final Paint paint;

    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        // Only the two LinearLayoutManager constants are accepted; any other value throws before
        // any field is set.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
        // dividerSize is in pixels and serves both as the reserved gap and as the thickness of the
        // painted line.
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Every item gets the gap, including the last.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    private static int margin(View child, boolean bottom) {
        // Child bounds exclude margins, so the margin is added to reach the reserved gap; layout
        // params without margins count as 0.
        if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            return bottom ? params.bottomMargin : params.rightMargin;
        }
        return 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            int left = parent.getPaddingLeft();
            // The line spans the parent's width inside its left and right padding.
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                // Example: a child bottom of 200, a bottom margin of 8 and a size of 2 paint rows
                // 208 to 210.
                int top = child.getBottom() + margin(child, true);
                c.drawRect(left, top, right, top + dividerSize, paint);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                // The same rule applies sideways: the line starts after the child's right edge
                // plus its right margin and spans the padded height.
                int left = child.getRight() + margin(child, false);
                c.drawRect(left, top, left + dividerSize, bottom, paint);
            }
        }
    }
}
