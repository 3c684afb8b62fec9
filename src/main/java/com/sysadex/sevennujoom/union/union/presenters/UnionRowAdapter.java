/*
 * Holds the rows of the union lists in one list. setItems and addItems change that list and redraw
 * everything, onCreateViewHolder makes a bare UnionRowView, and onBindViewHolder hands each row
 * and its position to the screen's Binder. Binding the last position fires the OnLastItemListener,
 * which is how the list screens load further pages.
 */
package com.sysadex.sevennujoom.union.union.presenters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.union.union.views.UnionRowView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of the union lists: one UnionRowView per item, filled by the screen's Binder. When
 * the last row is shown the OnLastItemListener is told, so the screen can load the next page.
 */
public class UnionRowAdapter<T> extends RecyclerView.Adapter<UnionRowAdapter.RowHolder> {

    public interface Binder<T> {
        void bind(UnionRowView row, T item, int position);
    }

    public interface OnLastItemListener {
        void onLastItem();
    }

    private final List<T> items = new ArrayList<>();
    private final Binder<T> binder;
    private OnLastItemListener lastItemListener;

    public UnionRowAdapter(Binder<T> binder) {
        this.binder = binder;
    }

    public void setOnLastItemListener(OnLastItemListener listener) {
        lastItemListener = listener;
    }

    /**
     * Clears before adding, so a null list leaves the adapter empty.
     */
    public void setItems(List<T> newItems) {
        items.clear();
        addItems(newItems);
    }

    public void addItems(List<T> newItems) {
        // A null list adds nothing but still triggers a redraw.
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip the redraw.
     */
    public List<T> getItems() {
        return items;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(new UnionRowView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        binder.bind(holder.row, items.get(position), position);
        // Fires on every bind of the last position, including rebinds after a redraw, so the
        // listener has to ignore calls it does not need. An empty list never fires it.
        if (position == items.size() - 1 && lastItemListener != null) {
            lastItemListener.onLastItem();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final UnionRowView row;

        RowHolder(UnionRowView row) {
            super(row);
            this.row = row;
        }
    }
}
