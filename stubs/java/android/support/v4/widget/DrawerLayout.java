// Stand-in for the support library's DrawerLayout (not served here): its children with a left,
// right, start or end layout_gravity are drawers, hidden until opened; opening and closing show and
// hide them over the dimmed content and tell the DrawerListeners.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private static final int SCRIM_COLOR = 0x99000000;

    private final List<DrawerListener> mListeners = new ArrayList<>();
    private final List<View> mOpen = new ArrayList<>();
    private boolean mSwallowGesture;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addDrawerListener(DrawerListener listener) {
        mListeners.add(listener);
    }

    private int absoluteGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        if (!(child.getLayoutParams() instanceof LayoutParams)) {
            return false;
        }
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY && (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) != 0;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(GONE);
        }
    }

    public void openDrawer(View drawer) {
        if (!isDrawer(drawer)) {
            throw new IllegalArgumentException(drawer + " has no left, right, start or end layout_gravity, so it opens no drawer");
        }
        if (mOpen.contains(drawer)) {
            return;
        }
        mOpen.add(drawer);
        drawer.setVisibility(VISIBLE);
        invalidate();
        for (DrawerListener l : new ArrayList<>(mListeners)) {
            l.onDrawerStateChanged(STATE_SETTLING);
            l.onDrawerSlide(drawer, 1f);
            l.onDrawerOpened(drawer);
            l.onDrawerStateChanged(STATE_IDLE);
        }
    }

    public void openDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && absoluteGravity(child) == wanted) {
                openDrawer(child);
                return;
            }
        }
        throw new IllegalArgumentException("no drawer on the " + Gravity.toString(gravity) + " side of " + this);
    }

    public void closeDrawer(View drawer) {
        if (!isDrawer(drawer)) {
            throw new IllegalArgumentException(drawer + " has no left, right, start or end layout_gravity, so it closes no drawer");
        }
        if (!mOpen.remove(drawer)) {
            return;
        }
        drawer.setVisibility(GONE);
        invalidate();
        for (DrawerListener l : new ArrayList<>(mListeners)) {
            l.onDrawerStateChanged(STATE_SETTLING);
            l.onDrawerSlide(drawer, 0f);
            l.onDrawerClosed(drawer);
            l.onDrawerStateChanged(STATE_IDLE);
        }
    }

    public void closeDrawers() {
        for (View drawer : new ArrayList<>(mOpen)) {
            closeDrawer(drawer);
        }
    }

    public boolean isDrawerOpen(View drawer) {
        return mOpen.contains(drawer);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (mOpen.contains(child)) {
            canvas.drawColor(SCRIM_COLOR);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && !mOpen.isEmpty()) {
            for (View drawer : mOpen) {
                if (e.getX() >= drawer.getLeft() && e.getX() < drawer.getRight()
                        && e.getY() >= drawer.getTop() && e.getY() < drawer.getBottom()) {
                    return super.onInterceptTouchEvent(e);
                }
            }
            // a touch on the dimmed content closes the drawers and goes no further
            closeDrawers();
            mSwallowGesture = true;
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mSwallowGesture) {
            int action = e.getActionMasked();
            mSwallowGesture = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }
        return super.onTouchEvent(e);
    }
}
