/*
 * RecyclerView for paging that works with a LoadMoreAdapter. When a scroll comes to rest with the
 * last item visible, it sets a guard flag, switches the adapter to its loading state and calls the
 * listener. The caller then delivers results through addItems, which appends, or refreshItems,
 * which replaces. Both clear the guard and the loading state. A separate helper pauses or resumes
 * Fresco's image pipeline by scroll state.
 */
package com.sysadex.sevennujoom.chat.widget.swiperefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.List;

/**
 * RecyclerView that asks its listener for more data when scrolling stops on the last item.
 * loadingMore blocks repeat requests until addItems or refreshItems resets it.
 */
public class FissionRecylerView2<T> extends RecyclerView {

    /**
     * Typed copy of the adapter, so that canLoadMore, addData, setData and setLoading can be
     * called without a cast.
     */
    private LoadMoreAdapter<T> adapter;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore = false;
    private boolean needPauseFresco;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public FissionRecylerView2(Context context) {
        super(context);
    }

    public FissionRecylerView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FissionRecylerView2(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This overload takes a LoadMoreAdapter. Passing an ordinary adapter goes to RecyclerView's
     * own setAdapter, which leaves this field null, so load-more and addItems/refreshItems then do
     * nothing.
     */
    public void setAdapter(LoadMoreAdapter<T> adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Appending clears loadingMore, so the next idle scroll at the end may send another load-more
     * request.
     */
    public void addItems(List<T> items) {
        if (null != adapter) {
            loadingMore = false;
            adapter.addData(items);
            adapter.setLoading(false);
        }
    }

    /**
     * Unlike addItems, this replaces the adapter's whole data set, and it also clears loadingMore.
     */
    public void refreshItems(List<T> items) {
        if (null != adapter) {
            loadingMore = false;
            adapter.setData(items);
            adapter.setLoading(false);
        }
    }

    @Override
    public void onScrollStateChanged(int newState) {
        if(newState == SCROLL_STATE_IDLE) {
            // All four must hold; canLoadMore lets the adapter end paging even when the user
            // reaches the bottom.
            if (loadMoreListener != null && !loadingMore && null != adapter && adapter.canLoadMore()) {
                // The value stays -1 for layout managers other than LinearLayoutManager, so with
                // at least two children the equality below fails and no request is made.
                int lastPosition = -1;
                LayoutManager manager = getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    lastPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                }
                // Example: with 20 items and item 19 the last one visible, 19 == 20 - 1 triggers a
                // load. At least two laid-out children are required, so a list showing a single
                // child never triggers.
                if (manager.getChildCount() > 1 && lastPosition == manager.getItemCount() - 1) {
                    // The flag is set before calling the listener, so further idle events during
                    // the load cannot send a second request.
                    loadingMore = true;
                    adapter.setLoading(true);
                    loadMoreListener.onLoadMore();
                }
            }
        }
        if (needPauseFresco) {
        }
    }

    public void setNeedPauseFresco(boolean need) {
        needPauseFresco = need;
    }

    /**
     * Fresco's image pipeline is process-wide, so pausing it while dragging or settling stops
     * image loads for every view until idle resumes it; the isPaused checks avoid redundant calls.
     */
    private void handleFrescoState(int state) {
        switch (state) {
            case SCROLL_STATE_DRAGGING:
            case SCROLL_STATE_SETTLING:
                if (!Fresco.getImagePipeline().isPaused()) {
                    Fresco.getImagePipeline().pause();
                }
                break;
            case SCROLL_STATE_IDLE:
                if (Fresco.getImagePipeline().isPaused()) {
                    Fresco.getImagePipeline().resume();
                }
                break;
        }
    }

    public interface OnScrollStateListener {
        void onFrescoStateChanged(int state);
    }
}
