package com.sysadex.sevennujoom.android.views.poplistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of a PopupListView. The row is made from the given layout and filled by
 * setViewsElements; the same layout, filled the same way, heads the expanded row
 * (getExtendPopupView), with the view from setExtendView below it.
 */
public abstract class PopupView {

    private final Context context;
    private final int layoutRes;
    private View popupView;
    private View extendPopupView;
    private View extendView;

    public PopupView(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * Makes (or returns the given) content shown under the head while the row is expanded.
     */
    public abstract View setExtendView(View convertView);

    /** Fills a view made from the row layout. */
    public abstract void setViewsElements(View view);

    /** The row as shown in the list. */
    public View getPopupView() {
        if (popupView == null) {
            // Inflated once and cached, so the list always gets this same View for the row.
            popupView = LayoutInflater.from(context).inflate(layoutRes, null);
            setViewsElements(popupView);
        }
        return popupView;
    }

    /** The head of the expanded row. */
    public View getExtendPopupView() {
        if (extendPopupView == null) {
            // A separate copy of the row layout lets the head sit in the expanded layout while the
            // row stays in the list; a view can have one parent only.
            extendPopupView = LayoutInflater.from(context).inflate(layoutRes, null);
            setViewsElements(extendPopupView);
        }
        return extendPopupView;
    }

    /** The expanded content, made on first use. */
    public View getExtendView() {
        // The previous result is passed back (null the first time), so a subclass can reuse it
        // instead of building a new one.
        extendView = setExtendView(extendView);
        return extendView;
    }
}
