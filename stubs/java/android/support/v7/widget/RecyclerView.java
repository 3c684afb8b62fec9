// Stand-in for the support library's RecyclerView (not served here): it builds one child view per
// adapter item through the adapter's ViewHolders and lays them out in a line or grid, as its
// LayoutManager says, scrolled as a whole.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private ItemAnimator mItemAnimator;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final Map<View, ViewHolder> mHolderByView = new HashMap<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final State mState = new State();

    private boolean mDataDirty;
    private final Map<Integer, List<Object>> mChanged = new HashMap<>();
    private boolean mBinding;
    private static final Object FULL_BIND = new Object();

    // Item bounds in content coordinates, by adapter position (filled by onMeasure).
    private int[] mItemLeft = new int[0], mItemTop = new int[0];
    private int mContentMain;   // length of all items along the scroll axis, paddings included
    private int mOffset;        // scroll distance from the start of the list
    private int mPendingPosition = NO_POSITION;
    private int mPendingOffset;
    private boolean mLaidOut;

    private int mScrollState = SCROLL_STATE_IDLE;
    private final OverScroller mScroller;
    private VelocityTracker mVelocity;
    private final int mTouchSlop, mMinFling, mMaxFling;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    // ---- adapter and layout manager ----

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
        }
        for (ViewHolder h : mHolders) {
            if (h.itemView.getParent() == this) {
                removeViewInLayout(h.itemView);
            }
        }
        mHolders.clear();
        mHolderByView.clear();
        mOffset = 0;
        markDataChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        mOffset = 0;
        markDataChanged();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // every item is laid out at each pass, so the hint changes nothing here
    }

    public void setItemAnimator(ItemAnimator animator) {
        mItemAnimator = animator;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder h = mHolderByView.get(child);
        return h == null ? NO_POSITION : h.mPosition;
    }

    // ---- changes from the adapter ----

    void markDataChanged() {
        mDataDirty = true;
        mChanged.clear();
        scheduleUpdate();
    }

    void markItemChanged(int position, Object payload) {
        if (mAdapter == null || mDataDirty || position < 0 || position >= mHolders.size()) {
            return;
        }
        List<Object> payloads = mChanged.get(position);
        if (payloads == null) {
            payloads = new ArrayList<>();
            mChanged.put(position, payloads);
        }
        if (payload == null || payloads.contains(FULL_BIND)) {
            payloads.clear();
            payloads.add(FULL_BIND);
        } else {
            payloads.add(payload);
        }
        scheduleUpdate();
    }

    private void scheduleUpdate() {
        if (mBinding) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        } else {
            requestLayout();
        }
        invalidate();
    }

    /** Creates and binds the item views that the pending changes call for. */
    @SuppressWarnings("unchecked")
    private void updateItems() {
        if (!mDataDirty && mChanged.isEmpty()) {
            return;
        }
        boolean rebuild = false;
        mBinding = true;
        try {
            if (mDataDirty) {
                mDataDirty = false;
                mChanged.clear();
                int count = mAdapter == null || mLayout == null ? 0 : mAdapter.getItemCount();
                List<ViewHolder> old = new ArrayList<>(mHolders);
                List<ViewHolder> holders = new ArrayList<>(count);
                SparseArray<List<ViewHolder>> spare = new SparseArray<>();
                for (int i = 0; i < old.size(); i++) {
                    ViewHolder h = old.get(i);
                    if (i < count && mAdapter.getItemViewType(i) == h.mItemViewType) {
                        continue;
                    }
                    List<ViewHolder> l = spare.get(h.mItemViewType);
                    if (l == null) {
                        l = new ArrayList<>();
                        spare.put(h.mItemViewType, l);
                    }
                    l.add(h);
                    old.set(i, null);
                }
                for (int i = 0; i < count; i++) {
                    int type = mAdapter.getItemViewType(i);
                    ViewHolder h = i < old.size() ? old.get(i) : null;
                    if (h == null) {
                        List<ViewHolder> l = spare.get(type);
                        if (l != null && !l.isEmpty()) {
                            h = l.remove(l.size() - 1);
                        } else {
                            h = mAdapter.onCreateViewHolder(this, type);
                            h.mItemViewType = type;
                        }
                    }
                    h.mPosition = i;
                    h.mOwner = this;
                    holders.add(h);
                }
                java.util.Set<View> wereChildren = new java.util.HashSet<>();
                for (ViewHolder h : mHolders) {
                    if (h.itemView.getParent() == this) {
                        wereChildren.add(h.itemView);
                    }
                }
                detachAllViewsFromParent();
                mHolderByView.clear();
                for (int i = 0; i < spare.size(); i++) {
                    for (ViewHolder h : spare.valueAt(i)) {
                        h.mPosition = NO_POSITION;
                        h.mOwner = null;
                        if (wereChildren.remove(h.itemView)) {
                            removeDetachedView(h.itemView, false);
                        }
                    }
                }
                mHolders.clear();
                mHolders.addAll(holders);
                for (ViewHolder h : holders) {
                    mAdapter.onBindViewHolder(h, h.mPosition, Collections.emptyList());
                    attachItemView(h, wereChildren.contains(h.itemView));
                }
                invalidate();
            } else {
                Map<Integer, List<Object>> changed = new HashMap<>(mChanged);
                mChanged.clear();
                for (Map.Entry<Integer, List<Object>> e : changed.entrySet()) {
                    int position = e.getKey();
                    if (position >= mHolders.size()) {
                        continue;
                    }
                    ViewHolder h = mHolders.get(position);
                    int type = mAdapter.getItemViewType(position);
                    if (type != h.mItemViewType) {
                        // a change of view type needs a new view: rebuild the whole list
                        rebuild = true;
                        break;
                    }
                    List<Object> payloads = e.getValue();
                    mAdapter.onBindViewHolder(h, position,
                            payloads.contains(FULL_BIND) ? Collections.emptyList() : payloads);
                }
            }
        } finally {
            mBinding = false;
        }
        if (rebuild) {
            mDataDirty = true;
            updateItems();
        }
    }

    private void attachItemView(ViewHolder h, boolean detachedChild) {
        View v = h.itemView;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(lp)) {
            lp = generateLayoutParams(lp);
        }
        mHolderByView.put(v, h);
        if (detachedChild) {
            attachViewToParent(v, -1, lp);
        } else {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            addViewInLayout(v, -1, lp, true);
        }
    }

    // ---- measuring and laying out ----

    private boolean isVertical() {
        return mLayout == null || mLayout.isVerticalLayout();
    }

    private boolean isMirrored() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private static int childMainSpec(int parentSpec, int padding, int childSize) {
        if (childSize >= 0) {
            return MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        }
        int mode = MeasureSpec.getMode(parentSpec);
        if (childSize == LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(parentSpec) - padding), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    private Rect decorInsets(View child) {
        Rect sum = new Rect();
        Rect r = new Rect();
        for (ItemDecoration d : mDecorations) {
            r.setEmpty();
            d.getItemOffsets(r, child, this, mState);
            sum.left += r.left;
            sum.top += r.top;
            sum.right += r.right;
            sum.bottom += r.bottom;
        }
        return sum;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        updateItems();
        mState.mItemCount = mAdapter == null ? 0 : mAdapter.getItemCount();
        int n = mHolders.size();
        mItemLeft = new int[n];
        mItemTop = new int[n];
        if (mLayout == null) {
            mContentMain = 0;
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        boolean vertical = isVertical();
        int spans = Math.max(1, mLayout.getSpans());
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int padMainStart = vertical ? getPaddingTop() : getPaddingLeft();
        int padMain = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int padCrossStart = vertical ? getPaddingLeft() : getPaddingTop();
        int padCross = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int crossAvail = Math.max(0, MeasureSpec.getSize(crossSpec) - padCross);

        int mainPos = 0, rowMain = 0, spanUsed = 0, maxCross = 0;
        for (int k = 0; k < n; k++) {
            int position = mLayout.mReverse ? n - 1 - k : k;
            ViewHolder h = mHolders.get(position);
            View v = h.itemView;
            int span = spans == 1 ? 1 : Math.min(spans, Math.max(1, mLayout.getSpanSize(position)));
            if (spanUsed + span > spans) {
                mainPos += rowMain;
                rowMain = 0;
                spanUsed = 0;
            }
            int cellStart = spans == 1 ? 0 : crossAvail * spanUsed / spans;
            int cellSize = spans == 1 ? crossAvail : crossAvail * (spanUsed + span) / spans - cellStart;
            int cellMode = spans == 1 ? crossMode
                    : crossMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY;
            spanUsed += span;
            if (v.getVisibility() == GONE) {
                mItemLeft[position] = vertical ? padCrossStart + cellStart : padMainStart + mainPos;
                mItemTop[position] = vertical ? padMainStart + mainPos : padCrossStart + cellStart;
                continue;
            }
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            int ml = 0, mt = 0, mr = 0, mb = 0;
            if (lp instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) lp;
                ml = m.leftMargin;
                mt = m.topMargin;
                mr = m.rightMargin;
                mb = m.bottomMargin;
            }
            Rect in = decorInsets(v);
            int l = in.left + ml, t = in.top + mt, r = in.right + mr, b = in.bottom + mb;
            int crossInsets = vertical ? l + r : t + b;
            int mainInsets = vertical ? t + b : l + r;
            int childCross = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellSize, cellMode), crossInsets,
                    vertical ? lp.width : lp.height);
            int childMain = childMainSpec(mainSpec, padMain + mainInsets, vertical ? lp.height : lp.width);
            if (vertical) {
                v.measure(childCross, childMain);
                mItemLeft[position] = padCrossStart + cellStart + l;
                mItemTop[position] = padMainStart + mainPos + t;
                rowMain = Math.max(rowMain, v.getMeasuredHeight() + mainInsets);
                maxCross = Math.max(maxCross, cellStart + v.getMeasuredWidth() + crossInsets);
            } else {
                v.measure(childMain, childCross);
                mItemLeft[position] = padMainStart + mainPos + l;
                mItemTop[position] = padCrossStart + cellStart + t;
                rowMain = Math.max(rowMain, v.getMeasuredWidth() + mainInsets);
                maxCross = Math.max(maxCross, cellStart + v.getMeasuredHeight() + crossInsets);
            }
        }
        mContentMain = mainPos + rowMain + padMain;

        int mainSize = resolveSize(mContentMain, mainSpec);
        int crossSize = crossMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(crossSpec)
                : resolveSize(maxCross + padCross, crossSpec);
        if (vertical) {
            setMeasuredDimension(Math.max(crossSize, getSuggestedMinimumWidth()), Math.max(mainSize, getSuggestedMinimumHeight()));
        } else {
            setMeasuredDimension(Math.max(mainSize, getSuggestedMinimumWidth()), Math.max(crossSize, getSuggestedMinimumHeight()));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mItemLeft.length != mHolders.size()) {
            measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        boolean vertical = isVertical();
        boolean mirrored = isMirrored();
        int width = r - l;
        int contentWidth = vertical ? width : Math.max(width, mContentMain);
        for (int i = 0; i < mHolders.size(); i++) {
            View v = mHolders.get(i).itemView;
            if (v.getVisibility() == GONE) {
                continue;
            }
            int left = mItemLeft[i];
            if (mirrored) {
                left = contentWidth - left - v.getMeasuredWidth();
            }
            v.layout(left, mItemTop[i], left + v.getMeasuredWidth(), mItemTop[i] + v.getMeasuredHeight());
        }
        if (mPendingPosition != NO_POSITION && mPendingPosition < mHolders.size()) {
            int start = itemStart(mPendingPosition);
            mOffset = start - (vertical ? getPaddingTop() : getPaddingLeft()) - mPendingOffset;
        }
        mPendingPosition = NO_POSITION;
        int before = mOffset;
        mOffset = Math.max(0, Math.min(mOffset, maxOffset()));
        applyOffset();
        mLaidOut = true;
        dispatchScrolled(mOffset - before);
    }

    private int viewMain() {
        return isVertical() ? getHeight() : getWidth();
    }

    private int maxOffset() {
        return Math.max(0, mContentMain - viewMain());
    }

    /** Start of an item along the scroll axis, in content coordinates counted from the list's start. */
    private int itemStart(int position) {
        return isVertical() ? mItemTop[position] : mItemLeft[position];
    }

    private int itemLength(int position) {
        View v = mHolders.get(position).itemView;
        return isVertical() ? v.getMeasuredHeight() : v.getMeasuredWidth();
    }

    private void applyOffset() {
        if (isVertical()) {
            super.scrollTo(0, mOffset);
        } else if (isMirrored()) {
            super.scrollTo(Math.max(0, mContentMain - getWidth()) - mOffset, 0);
        } else {
            super.scrollTo(mOffset, 0);
        }
    }

    /** Moves the list by delta along its axis (positive: toward the end) and tells the listeners. */
    private int scrollByOffset(int delta) {
        int target = Math.max(0, Math.min(mOffset + delta, maxOffset()));
        int moved = target - mOffset;
        if (moved != 0) {
            mOffset = target;
            applyOffset();
            dispatchScrolled(moved);
        }
        return moved;
    }

    private void dispatchScrolled(int moved) {
        int dx = isVertical() ? 0 : (isMirrored() ? -moved : moved);
        int dy = isVertical() ? moved : 0;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    public void onScrollStateChanged(int state) {
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        onScrollStateChanged(state);
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrollStateChanged(this, state);
        }
    }

    // ---- scrolling on request ----

    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    void scrollToPositionWithOffset(int position, int offset) {
        mScroller.abortAnimation();
        setScrollState(SCROLL_STATE_IDLE);
        mPendingPosition = position;
        mPendingOffset = offset;
        requestLayout();
    }

    public void smoothScrollToPosition(int position) {
        if (!mLaidOut || mDataDirty || position < 0 || position >= mHolders.size()) {
            scrollToPosition(position);
            return;
        }
        int target = itemStart(position) - (isVertical() ? getPaddingTop() : getPaddingLeft());
        if (itemStart(position) >= mOffset && itemStart(position) + itemLength(position) <= mOffset + viewMain()) {
            return; // already in full view
        }
        if (itemStart(position) > mOffset) {
            // bring the item in at the end of the view, as a smooth scroll does
            target = itemStart(position) + itemLength(position) - viewMain()
                    + (isVertical() ? getPaddingBottom() : getPaddingRight());
        }
        target = Math.max(0, Math.min(target, maxOffset()));
        mScroller.abortAnimation();
        mScroller.startScroll(0, mOffset, 0, target - mOffset);
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollByOffset(isVertical() ? y : (isMirrored() ? -x : x));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollByOffset(mScroller.getCurrY() - mOffset);
            if (mScroller.isFinished()) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                postInvalidateOnAnimation();
            }
        } else if (mScrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public int computeVerticalScrollRange() {
        return isVertical() ? Math.max(mContentMain, getHeight()) : getHeight();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return isVertical() ? mOffset : 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return isVertical() ? getWidth() : Math.max(mContentMain, getWidth());
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return isVertical() ? 0 : getScrollX();
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    // ---- dragging ----

    private float mainDelta(float dx, float dy) {
        // positive when the finger moves toward the start, i.e. the list moves toward its end
        return isVertical() ? -dy : (isMirrored() ? dx : -dx);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = !mScroller.isFinished();
                if (mDragging) {
                    mScroller.abortAnimation();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag(false);
                break;
        }
        return mDragging;
    }

    private void startDragIfMoved(MotionEvent e) {
        if (mDragging || maxOffset() == 0) {
            return;
        }
        float along = Math.abs(isVertical() ? e.getY() - mDownY : e.getX() - mDownX);
        float across = Math.abs(isVertical() ? e.getX() - mDownX : e.getY() - mDownY);
        if (along > mTouchSlop && along > across) {
            mDragging = true;
            mLastX = e.getX();
            mLastY = e.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(e);
                if (mDragging) {
                    scrollByOffset(Math.round(mainDelta(e.getX() - mLastX, e.getY() - mLastY)));
                    mLastX = e.getX();
                    mLastY = e.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                endDrag(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag(false);
                return true;
        }
        return true;
    }

    private void trackVelocity(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && mVelocity != null) {
            mVelocity.clear();
        }
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(e);
    }

    private void endDrag(boolean fling) {
        boolean wasDragging = mDragging;
        mDragging = false;
        if (wasDragging && fling && mVelocity != null) {
            mVelocity.computeCurrentVelocity(1000, mMaxFling);
            float v = mainDelta(mVelocity.getXVelocity(), mVelocity.getYVelocity());
            if (Math.abs(v) > mMinFling) {
                mScroller.fling(0, mOffset, 0, Math.round(v), 0, 0, 0, maxOffset());
                setScrollState(SCROLL_STATE_SETTLING);
                postInvalidateOnAnimation();
                return;
            }
        }
        if (wasDragging || mScrollState == SCROLL_STATE_DRAGGING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    // ---- decorations ----

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mDecorations) {
            d.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : mDecorations) {
            d.onDrawOver(c, this, mState);
        }
    }

    // ---- layout params ----

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(mObservers)) {
                rv.markDataChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemChanged(position, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            for (RecyclerView rv : new ArrayList<>(mObservers)) {
                rv.markItemChanged(position, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        RecyclerView mOwner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mOwner == null || mOwner.mDataDirty ? NO_POSITION : mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        boolean mReverse;

        boolean isVerticalLayout() {
            return true;
        }

        int getSpans() {
            return 1;
        }

        int getSpanSize(int position) {
            return 1;
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public int getItemCount() {
            Adapter a = mRecyclerView == null ? null : mRecyclerView.getAdapter();
            return a == null ? 0 : a.getItemCount();
        }

        /** First or last item (by adapter position) that is in view, wholly or partly. */
        int findVisible(boolean last, boolean completely) {
            RecyclerView rv = mRecyclerView;
            if (rv == null || !rv.mLaidOut || rv.mItemLeft.length != rv.mHolders.size()) {
                return NO_POSITION;
            }
            int n = rv.mHolders.size();
            int found = NO_POSITION;
            for (int i = 0; i < n; i++) {
                if (rv.mHolders.get(i).itemView.getVisibility() == GONE) {
                    continue;
                }
                int start = rv.itemStart(i), end = start + rv.itemLength(i);
                boolean inView = completely
                        ? start >= rv.mOffset && end <= rv.mOffset + rv.viewMain()
                        : end > rv.mOffset && start < rv.mOffset + rv.viewMain();
                if (inView) {
                    if (!last) {
                        return i;
                    }
                    found = i;
                }
            }
            return found;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ItemAnimator {
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }
}
