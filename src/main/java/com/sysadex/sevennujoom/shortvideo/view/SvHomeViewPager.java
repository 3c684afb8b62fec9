package com.sysadex.sevennujoom.shortvideo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the short-video home: it takes only drags that are clearly sideways, so the
 * vertical swipes of the video feed stay with the feed.
 */
public class SvHomeViewPager extends ViewPager {
    private float downX;
    private float downY;

    public SvHomeViewPager(Context context) {
        super(context);
    }

    public SvHomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture's start, against which later moves are measured.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move more vertical than horizontal stays with the feed. A tie counts as
                // sideways and goes to the pager's own check.
                if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
