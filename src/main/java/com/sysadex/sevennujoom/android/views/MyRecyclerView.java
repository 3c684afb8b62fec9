/*
 * Lets a scrolling parent take a gesture only while it moves more sideways than up or down. Each
 * DOWN blocks parent interception. Each MOVE compares the absolute raw-coordinate movement since
 * the previous event, and then the event still goes to RecyclerView as usual.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 根据滑动方向决定是否允许父控件拦截触摸事件
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);

    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Raw coordinates of the previous event; -1 only before the first DOWN.
     */
    int lastX = -1;
    int lastY = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Raw screen coordinates stay unaffected by the list's own scrolling while the finger
        // moves.
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();

        switch (e.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int dealtX = 0;
                int dealtY = 0;

                // On the first MOVE lastX and lastY hold the DOWN point, so that delta runs
                // against it.
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);

                Log.i("MyRecyclerView", "dealtX:=" + dealtX);
                Log.i("MyRecyclerView", "dealtY:=" + dealtY);

                // Ties keep the parent blocked. Example: a step of 5 across and 5 down keeps it
                // blocked, while 8 across and 3 down releases it to the parent.
                if (dealtX <= dealtY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                lastX = x;
                lastY = y;
                break;
        }
        // The list itself sees every event, whatever was decided for the parent.
        return super.dispatchTouchEvent(e);
    }
}
