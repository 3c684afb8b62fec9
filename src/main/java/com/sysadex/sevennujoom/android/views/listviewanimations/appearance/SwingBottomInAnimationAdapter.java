/*
 * Passes all data calls to the wrapped adapter and relays its change notifications, so the list
 * treats the wrapper as that adapter. getView asks the ViewAnimator whether a position is due to
 * animate. If so, it moves the item half the list height down, makes it transparent, and gives a
 * rise-plus-fade set to the ViewAnimator, which decides when it runs. Recycled views first have
 * any pending animation cancelled.
 */
package com.sysadex.sevennujoom.android.views.listviewanimations.appearance;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Wraps a list adapter so that each item swings in from below (rising and fading in) the first
 * time it shows. Set the list with setAbsListView before use.
 */
public class SwingBottomInAnimationAdapter extends BaseAdapter {

    private final BaseAdapter decoratedAdapter;
    private final ViewAnimator viewAnimator = new ViewAnimator();
    private AbsListView listView;

    public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
        this.decoratedAdapter = baseAdapter;
        // Relaying the wrapped adapter's notifications keeps the list refreshed when data changes
        // beneath the wrapper.
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setAbsListView(AbsListView listView) {
        this.listView = listView;
    }

    public ViewAnimator getViewAnimator() {
        return viewAnimator;
    }

    @Override
    public int getCount() {
        return decoratedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decoratedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decoratedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return decoratedAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return decoratedAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return decoratedAdapter.hasStableIds();
    }

    @Override
    public boolean isEnabled(int position) {
        return decoratedAdapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (listView == null) {
            throw new IllegalStateException("call setAbsListView before the list shows the adapter");
        }
        if (convertView != null) {
            // A recycled view may still be running an earlier item's animation; cancelling it
            // keeps that animation from overwriting the new item's offset or alpha.
            viewAnimator.cancelAnimating(convertView);
        }
        View view = decoratedAdapter.getView(position, convertView, parent);
        if (!viewAnimator.shouldAnimate(position)) {
            // Reset because a recycled view may still hold the offset or transparency of a
            // cancelled animation.
            view.setTranslationY(0f);
            view.setAlpha(1f);
            return view;
        }
        // Before layout the parent can be 0 high, so the screen height is used. E.g. a 1600 px
        // list starts the item 800 px below its place.
        float height = parent.getHeight() > 0 ? parent.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        // The item waits below, unseen, until its turn comes.
        view.setTranslationY(height / 2f);
        view.setAlpha(0f);
        Animator rise = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, height / 2f, 0f);
        Animator fade = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(rise, fade);
        viewAnimator.animateViewIfNecessary(position, view, set);
        return view;
    }
}
