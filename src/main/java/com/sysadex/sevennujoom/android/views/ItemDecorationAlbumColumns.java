package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sysadex.sevennujoom.android.helper.DensityUtils;

/**
 * Grid lines for an album grid of spanCount columns: each cell keeps a 1dp gap on its end side
 * (except the last column) and under it, and the gaps are filled with the given colour.
 */
public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final Paint paint;

    public ItemDecorationAlbumColumns(Context context, int spanCount, int colorRes) {
        this.spanCount = Math.max(1, spanCount);
        this.spacing = Math.max(1, DensityUtils.dpToPx(context, 1));
        paint = new Paint();
        paint.setColor(context.getResources().getColor(colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % spanCount;
        // The gap is shared so every cell keeps the same width: column c gives away c/n of it on
        // its start side and (n-c-1)/n on its end side.
        int start = column * spacing / spanCount;
        int end = spacing - (column + 1) * spacing / spanCount;
        outRect.set(start, 0, end, spacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Line under the cell.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + spacing,
                    child.getBottom() + spacing, paint);
            // Line after the cell.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + spacing,
                    child.getBottom(), paint);
        }
    }
}
