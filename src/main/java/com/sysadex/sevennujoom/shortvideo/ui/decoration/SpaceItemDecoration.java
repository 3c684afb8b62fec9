/*
 * Gives each RecyclerView item a bottom offset of space pixels and none on the other sides.
 */
package com.sysadex.sevennujoom.shortvideo.ui.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space below every item of a list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // space is in pixels as given, so 10 leaves 10 px under each row, the last one too.
        outRect.set(0, 0, 0, space);
    }
}
