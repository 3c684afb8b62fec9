package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView with load-more: when the list is scrolled to its end while loading more is
 * allowed, it tells its OnLoadMoreListener once and shows its loading footer (a spinner drawn at
 * the bottom edge) until the caller reports the page loaded with setLoadMoreComplete. Callers show
 * noMoreDataView when the last page has arrived; it draws an end-of-list mark at the bottom.
 */
public class FissionRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * The footer spinner. It is drawn by the list itself; its visibility decides whether it shows.
     */
    public final View loadingView;

    /**
     * The end-of-list mark, also drawn by the list itself; hidden until the caller shows it.
     */
    public final View noMoreDataView;

    private OnLoadMoreListener onLoadMoreListener;
    private boolean canLoadMore;
    private boolean footShown;
    private boolean loading;

    private final Paint spinnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF spinnerOval = new RectF();

    public FissionRecyclerView(Context context) {
        this(context, null);
    }

    public FissionRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FissionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadingView = new View(context) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                FissionRecyclerView.this.invalidate();
            }
        };
        loadingView.setVisibility(GONE);
        noMoreDataView = new View(context) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                FissionRecyclerView.this.invalidate();
            }
        };
        noMoreDataView.setVisibility(GONE);
        float density = getResources().getDisplayMetrics().density;
        spinnerPaint.setStyle(Paint.Style.STROKE);
        spinnerPaint.setStrokeWidth(2 * density);
        spinnerPaint.setStrokeCap(Paint.Cap.ROUND);
        spinnerPaint.setColor(Color.GRAY);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * Allows or stops loading more, e.g. false once the last page has arrived.
     */
    public void canLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (!canLoadMore) {
            loading = false;
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * Whether the loading footer is shown while a page loads.
     */
    public void showFootView(boolean show) {
        this.footShown = show;
        if (!show) {
            loadingView.setVisibility(GONE);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The page asked for by onLoadMore has arrived (or failed): hides the footer and allows the
     * next request.
     */
    public void setLoadMoreComplete() {
        loading = false;
        loadingView.setVisibility(GONE);
    }

    /**
     * Same as setLoadMoreComplete; some screens call it by this name.
     */
    public void serLoadMoreComplete() {
        setLoadMoreComplete();
    }

    private void checkLoadMore() {
        if (!canLoadMore || loading || onLoadMoreListener == null || getAdapter() == null
                || getAdapter().getItemCount() == 0) {
            return;
        }
        // The end is reached when the list cannot scroll further down.
        if (!canScrollVertically(1)) {
            loading = true;
            if (footShown) {
                loadingView.setVisibility(VISIBLE);
            }
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        if (loadingView.getVisibility() == VISIBLE) {
            float size = 20 * getResources().getDisplayMetrics().density;
            float cx = getWidth() / 2f;
            float bottom = getHeight() - getPaddingBottom() - size / 2;
            spinnerOval.set(cx - size / 2, bottom - size, cx + size / 2, bottom);
            float start = (System.currentTimeMillis() % 1000L) * 360f / 1000f;
            c.drawArc(spinnerOval, start, 270f, false, spinnerPaint);
            postInvalidateOnAnimation();
        } else if (noMoreDataView.getVisibility() == VISIBLE) {
            // Two short lines with a dot between them, centred on the bottom edge.
            float density = getResources().getDisplayMetrics().density;
            float cx = getWidth() / 2f;
            float y = getHeight() - getPaddingBottom() - 12 * density;
            c.drawLine(cx - 40 * density, y, cx - 8 * density, y, spinnerPaint);
            c.drawCircle(cx, y, 2 * density, spinnerPaint);
            c.drawLine(cx + 8 * density, y, cx + 40 * density, y, spinnerPaint);
        }
    }
}
