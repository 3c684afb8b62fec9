package com.sysadex.sevennujoom.android.fragments;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid layout manager shared by the host, video and like grids; the span count and the span
 * size lookup that callers set decide how cells are placed.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    /**
     * spanCount is the number of columns of the vertical grid; a cell takes one span unless the
     * span size lookup gives it more.
     */
    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
