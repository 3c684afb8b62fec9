package com.sysadex.sevennujoom.chat.widget.swiperefresh;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a FissionRecylerView2: it keeps the items, and whether more can be loaded and a
 * load is on its way; a subclass makes and binds the item views.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<T> items = new ArrayList<>();
    private boolean loading;
    private boolean hasMore = true;

    public void setData(List<T> data) {
        items.clear();
        // A new list starts over: more may be loaded again, even when data is null or empty.
        hasMore = true;
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // A null or empty page marks the end; canLoadMore then stays false until the next setData.
        if (data == null || data.isEmpty()) {
            hasMore = false;
            return;
        }
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * More can be asked for: the last load brought items and none is on its way.
     */
    public boolean canLoadMore() {
        return hasMore && !loading;
    }
}
