/*
 * A ListView that draws one extra header view and a stack of bottom views over its rows, painting
 * them after the rows in dispatchDraw. The adapter must implement PinnedHeaderAdapter, and on
 * every scroll and layout its state methods decide whether the header and each bottom view is
 * hidden, shown at its resting place, or shifted to follow a row. onMeasure caches the sizes of
 * these views, and onLayout and onScroll then position them through controlPinnedHeader and
 * controlPinnedBottom. Touches that land on a visible bottom view are offered to that view before
 * the list gets them.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.helper.ViewSize;
import com.sysadex.sevennujoom.android.helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Holders in stacking order; the list index is the position passed to controlPinnedBottom and
     * to the adapter. Null until setBottomViews runs, and every loop checks for that.
     */
    private List<BottomViewHolder> mBottomViewHolders;

    /**
     * Margin in dp, converted with StringUtils.dpToPx. The field is static, so all instances share
     * it.
     */
    private static int lastBottom = 10;

    /**
     * visible controls whether dispatchDraw paints the view and whether dispatchTouchEvent offers
     * it touches; size is filled in by onMeasure and stays null before the first measure.
     */
    class BottomViewHolder {
        View view;

        boolean visible;

        ViewSize size;
    }

    /**
     * Both state methods are expected to return one of the three constants below; any other value
     * falls to the default branch and leaves the view as it was.
     */
    public interface PinnedHeaderAdapter {

        public static final int PINNED_HEADER_GONE = 0;

        public static final int PINNED_HEADER_VISIBLE = 1;

        public static final int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * Every call in this class passes 0 for alpha.
         */
        void configurePinnedHeader(View header, int position, int alpha);

        int getPinnedHeaderState(int position);

        /**
         * Returns the adapter position of the row that a bottom view follows while it is pushed
         * up.
         */
        int getPinnedBottomPosition(int position);

        /**
         * Receives the first visible position, an end position, and the index of the bottom view.
         */
        int getPinnedBottomState(int fgPosition, int endPosition, int position);

    }

    private PinnedHeaderAdapter mPinnedHeaderAdapter;

    private View mHeaderView;

    /**
     * Cleared only by the GONE header state and read by dispatchDraw; the header keeps its last
     * layout while hidden.
     */
    private boolean mDrawFlag = true;

    /**
     * Header size cached by onMeasure and reused by every header layout call.
     */
    private int mMeasuredWidth;

    private int mMeasuredHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
        // The list is its own scroll listener. A later setOnScrollListener call would replace it
        // and stop the header and bottom-view updates.
        setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement PinnedHeaderAdapter throws ClassCastException here. A
        // null adapter leaves the field null, so the control methods return early.
        mPinnedHeaderAdapter = (PinnedHeaderAdapter) adapter;
    }

    /**
     * 底部view添加
     */
    public void setBottomViews(List<View> bottomViews) {
        // 重新创建列表
        mBottomViewHolders = new ArrayList<BottomViewHolder>();
        for (View view : bottomViews) {
            BottomViewHolder viewHolder = new BottomViewHolder();
            viewHolder.view = view;
            viewHolder.visible = true;
            mBottomViewHolders.add(viewHolder);
        }
        // The new holders have no size yet; the requested measure pass fills it in before layout
        // reads it.
        requestLayout();
    }

    /**
     * 头部View添加
     */
    public void setPinnedHeader(View view) {
        mHeaderView = view;
        // Mirrors the header for right-to-left layouts according to MyApplication.isRtlLayout.
        ViewUtils.applyLayoutDirection(mHeaderView, MyApplication.isRtlLayout);
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the header and bottom views on top of the rows; later bottom
        // views are painted over earlier ones.
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mDrawFlag) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }

        if (mBottomViewHolders != null) {
            for (int i = 0; i < mBottomViewHolders.size(); i++) {
                View view = mBottomViewHolders.get(i).view;
                if (mBottomViewHolders.get(i).visible) {
                    drawChild(canvas, view, getDrawingTime());
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mBottomViewHolders != null) {
            // The copy can be offset freely while ev stays untouched for super; the copy is
            // recycled on both exit paths.
            MotionEvent event = MotionEvent.obtain(ev);
            for (BottomViewHolder holder : mBottomViewHolders) {
                if (!holder.visible) {
                    continue;
                }
                // Adding the scroll offsets turns the touch point into the same coordinate space
                // that the bottom views were laid out in.
                float x = ev.getX() + getScrollX();
                float y = ev.getY() + getScrollY();
                if (x < holder.view.getLeft() || x >= holder.view.getRight() || y < holder.view.getTop()
                        || y >= holder.view.getBottom()) {
                    continue;
                }
                // Shifts the copy into the view's local coordinates. For example, with scroll 0
                // and a view top of 900, a touch at y 920 arrives at local y 20.
                float translationX = getScrollX() - holder.view.getLeft();
                float translationY = getScrollY() - holder.view.getTop();
                event.offsetLocation(translationX, translationY);
                if (holder.view.dispatchTouchEvent(event)) {
                    // Bottom views are drawn by hand, so the list redraws on release to show any
                    // state the view changed.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        invalidate();
                    }
                    event.recycle();
                    return true;
                }
                // Undoes the shift so the next holder is tested in list coordinates again.
                event.offsetLocation(-translationX, -translationY);
            }
            event.recycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        controlPinnedHeader(firstVisibleItem);
        if (mBottomViewHolders != null) {
            for (int i = 0; i < mBottomViewHolders.size(); i++) {
                // The end here is one past the last visible row, while onLayout passes
                // getLastVisiblePosition. With 4 rows visible from position 5, onScroll passes 9
                // and onLayout passes 8.
                controlPinnedBottom(firstVisibleItem, firstVisibleItem + visibleItemCount, i);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mMeasuredWidth, mMeasuredHeight);
            controlPinnedHeader(getFirstVisiblePosition());
        }
        if (mBottomViewHolders != null) {

            int height = getMeasuredHeight();
            // Stacks from the last holder upward. With height 1000, a margin of 30 px, and views
            // of 100 and 80 px at indexes 0 and 1: index 1 goes to 950..1030, then index 0 goes to
            // 880..980.
            for (int i = mBottomViewHolders.size() - 1; i >= 0; i--) {
                ViewSize size = mBottomViewHolders.get(i).size;
                View view = mBottomViewHolders.get(i).view;
                // size was set by onMeasure, which the framework runs before this layout pass.
                height -= (size.getHeight() - StringUtils.dpToPx(lastBottom));
                view.layout(0, height, size.getWidth(), height + size.getHeight());
                controlPinnedBottom(getFirstVisiblePosition(), getLastVisiblePosition(), i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mHeaderView != null) {
            // Bottom views get the list's own measure specs, just as the header does.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mMeasuredWidth = mHeaderView.getMeasuredWidth();
            mMeasuredHeight = mHeaderView.getMeasuredHeight();
        }
        if (mBottomViewHolders != null) {

            for (BottomViewHolder holder : mBottomViewHolders) {
                measureChild(holder.view, widthMeasureSpec, heightMeasureSpec);
                holder.size = new ViewSize(holder.view.getMeasuredWidth(), holder.view.getMeasuredHeight());
            }
        }
    }

    // 控制底部view的显示与位置
    public void controlPinnedBottom(int fgPosition, int endPosition, int position) {
        if (mBottomViewHolders == null || mPinnedHeaderAdapter == null) {
            return;
        }
        // Each call reads only the holder at position; the VISIBLE and PUSHED_UP cases also sum
        // the heights of later holders.
        switch (mPinnedHeaderAdapter.getPinnedBottomState(fgPosition, endPosition, position)) {
        case PinnedHeaderAdapter.PINNED_HEADER_GONE:// 不可见

            // Marking the holder invisible stops both drawing and touch routing for it.
            mBottomViewHolders.get(position).visible = false;
            mBottomViewHolders.get(position).view.setVisibility(View.GONE);

            break;
        case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:// 可见

            mBottomViewHolders.get(position).visible = true;
            // The resting top is the height minus the margin minus the heights of this holder and
            // every later one. With height 1000, a margin of 30, and heights [100, 80], index 1
            // sits at 890..970 and index 0 at 790..890.
            int height = getHeight() - StringUtils.dpToPx(lastBottom);
            for (int i = mBottomViewHolders.size() - 1; i >= position; i--) {
                height -= mBottomViewHolders.get(i).size.getHeight();
            }
            mBottomViewHolders.get(position).view.layout(0, height, mBottomViewHolders.get(position).size.getWidth(), height
                    + mBottomViewHolders.get(position).size.getHeight());
            mBottomViewHolders.get(position).view.setVisibility(View.VISIBLE);

            break;
        case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:

            int pinnedBottomPosition = mPinnedHeaderAdapter.getPinnedBottomPosition(position);

            mBottomViewHolders.get(position).visible = true;
            // The view moves only when the followed row lies between fgPosition and endPosition;
            // otherwise only the flag and the visibility change.
            if (pinnedBottomPosition >= fgPosition && pinnedBottomPosition <= endPosition) {
                int height1 = getMeasuredHeight() - StringUtils.dpToPx(lastBottom);
                for (int i = mBottomViewHolders.size() - 1; i >= position; i--) {
                    height1 -= mBottomViewHolders.get(i).size.getHeight();
                }
                // The child index is the adapter position minus the first visible position;
                // getChildAt returns null when the index is out of range.
                View firstView = getChildAt(pinnedBottomPosition - fgPosition);
                if (firstView != null) {
                    // The view takes the higher of the row's top and its resting top. With a
                    // resting top of 790, a row top of 600 gives 600 and a row top of 850 gives
                    // 790. layout is called only when the top actually changes.
                    if (height1 > firstView.getTop()) {
                        if (mBottomViewHolders.get(position).view.getTop() != firstView.getTop()) {
                            mBottomViewHolders.get(position).view.layout(0, firstView.getTop(),
                                    mBottomViewHolders.get(position).size.getWidth(), firstView.getTop()
                                            + mBottomViewHolders.get(position).size.getHeight());
                        }
                    } else {
                        if (mBottomViewHolders.get(position).view.getTop() != height1) {
                            mBottomViewHolders.get(position).view.layout(0, height1,
                                    mBottomViewHolders.get(position).size.getWidth(), height1
                                            + mBottomViewHolders.get(position).size.getHeight());
                        }
                    }
                }

            }
            mBottomViewHolders.get(position).view.setVisibility(View.GONE);
            break;
        default:
            break;
        }

    }

    public void controlPinnedHeader(int firstVisibleItem) {
        if (mHeaderView == null || mPinnedHeaderAdapter == null) {
            return;
        }
        View firstView;
        // The state depends only on the first visible position.
        switch (mPinnedHeaderAdapter.getPinnedHeaderState(firstVisibleItem)) {
        case PinnedHeaderAdapter.PINNED_HEADER_GONE:

            mDrawFlag = false;
            break;

        case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:

            // A visible header is configured for the current first row and pinned at y 0.
            mPinnedHeaderAdapter.configurePinnedHeader(mHeaderView, firstVisibleItem, 0);
            mDrawFlag = true;
            mHeaderView.layout(0, 0, mMeasuredWidth, mMeasuredHeight);
            break;

        case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:

            mPinnedHeaderAdapter.configurePinnedHeader(mHeaderView, firstVisibleItem, 0);
            mDrawFlag = true;
            // Child 0 is the first visible row, whose bottom edge pushes the header.
            firstView = getChildAt(0);
            if (firstView != null) {
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                int y;
                // When the first row's bottom is above the header's height, the header moves up by
                // the difference. With a bottom of 30 and a header of 50, y becomes -20 and the
                // header spans -20..30, so it ends where the row ends.
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                } else {
                    y = 0;
                }
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mMeasuredWidth, mMeasuredHeight + y);
                }
            }

            break;
        default:
            break;

        }

    }

}
