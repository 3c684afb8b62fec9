// Stand-in for the design library's AppBarLayout (not served here): a vertical LinearLayout that
// tells its OnOffsetChangedListeners how far it is scrolled out of view (0 when fully shown, down
// to minus its total scroll range), as laid out and as the views around it scroll.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> mListeners = new ArrayList<>();
    private int mLastOffset = Integer.MIN_VALUE;
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            dispatchOffset();
        }
    };

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Adding a listener here resets the last offset and, once the bar is laid out, calls every
     * listener with the current offset at once; the design library's add only stores the listener.
     */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
            mLastOffset = Integer.MIN_VALUE;
            dispatchOffset();
        }
    }

    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        mListeners.remove(listener);
    }

    /** Height of the children, from the top, that scroll away (those with SCROLL_FLAG_SCROLL). */
    public final int getTotalScrollRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if ((lp.mScrollFlags & LayoutParams.SCROLL_FLAG_SCROLL) == 0) {
                break;
            }
            range += child.getHeight() + lp.topMargin + lp.bottomMargin;
            if ((lp.mScrollFlags & LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED) != 0) {
                range -= child.getMinimumHeight();
                break;
            }
        }
        return Math.max(0, range);
    }

    private void dispatchOffset() {
        if (mListeners.isEmpty() || !isLaidOut()) {
            return;
        }
        int hidden;
        Rect visible = new Rect();
        if (getGlobalVisibleRect(visible)) {
            int[] location = new int[2];
            getLocationInWindow(location);
            hidden = Math.max(0, visible.top - location[1]);
        } else {
            hidden = getHeight();
        }
        int offset = -Math.min(hidden, getTotalScrollRange());
        if (offset != mLastOffset) {
            mLastOffset = offset;
            for (OnOffsetChangedListener l : new ArrayList<>(mListeners)) {
                l.onOffsetChanged(this, offset);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        dispatchOffset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public static final int SCROLL_FLAG_SCROLL = 0x1;
        public static final int SCROLL_FLAG_EXIT_UNTIL_COLLAPSED = 0x2;
        public static final int SCROLL_FLAG_ENTER_ALWAYS = 0x4;

        int mScrollFlags;

        /**
         * layout_scrollFlags from XML is not read by this stub, unlike the design library, which
         * takes the flags from it; here they stay 0, and the total scroll range with them, until
         * setScrollFlags is called.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public void setScrollFlags(int flags) {
            mScrollFlags = flags;
        }
    }
}
