/*
 * Stacks two full-size children in the FrameLayout: listLayout, holding an optional header and the
 * ListView, and expandedLayout. Only one of them is visible at a time, and zoomedIn records which.
 * The adapter hands out each PopupView's cached row view. zoomIn moves the chosen item's head and
 * content into expandedLayout, switches visibility, slides the head up from the tapped row's top
 * and fades the content in, then tells the listener. zoomOut empties expandedLayout and fades the
 * list back in.
 */
package com.sysadex.sevennujoom.android.views.poplistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of PopupView rows in which a tapped row "zooms in": the list is replaced by the row's
 * head, moved up from where the row was, with the row's expanded content below it. zoomOut goes
 * back to the list. The OnParentItemClickListener hears which row was opened, with its head view.
 */
public class PopupListView extends FrameLayout {

    public interface OnParentItemClickListener {
        void onItemClick(View view, int parentPos);
    }

    private static final long ZOOM_MILLIS = 250L;

    private final LinearLayout listLayout;
    private final ListView listView;
    private final LinearLayout expandedLayout;
    private final List<PopupView> items = new ArrayList<PopupView>();
    private OnParentItemClickListener onParentItemClickListener;
    private boolean zoomedIn;
    private int heightSpace;

    /**
     * getView ignores convertView and returns the same cached view for each PopupView, so every
     * row keeps one view instance.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return items.get(position).getPopupView();
        }
    };

    public PopupListView(Context context) {
        this(context, null);
    }

    public PopupListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's top inside the ListView becomes the head's starting offset: a row at
                // 300 px makes the head slide from 300 to 0 over 250 ms.
                zoomIn(position, view.getTop());
            }
        });
        // Height 0 with weight 1 lets the ListView take whatever height the header leaves.
        listLayout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(listLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        expandedLayout = new LinearLayout(context);
        expandedLayout.setOrientation(LinearLayout.VERTICAL);
        expandedLayout.setVisibility(GONE);
        addView(expandedLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Prepares the list; an optional header is shown above the rows, with topPadding pixels of
     * space above everything.
     */
    public void init(View header, int topPadding) {
        if (header != null) {
            // Index 0 places the header above the ListView; each call with a header adds one more.
            listLayout.addView(header, 0);
        }
        // Only the top padding is replaced, and because it is the FrameLayout's padding it offsets
        // the list and the expanded layer alike.
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
    }

    public void setItemViews(List<PopupView> popupViews) {
        // The items are copied, so later changes to the caller's list show only after another
        // call; null simply empties the list.
        items.clear();
        if (popupViews != null) {
            items.addAll(popupViews);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnParentItemClickListener(OnParentItemClickListener listener) {
        this.onParentItemClickListener = listener;
    }

    /**
     * Height taken by the views above this list on the screen; the expanded content is kept to
     * the rest of the screen.
     */
    public void setHeightSpace(int heightSpace) {
        this.heightSpace = heightSpace;
    }

    public boolean isItemZoomIn() {
        return zoomedIn;
    }

    public void zoomIn(int position, int fromY) {
        // An out-of-range position changes nothing and the listener is not called.
        if (position < 0 || position >= items.size()) {
            return;
        }
        PopupView item = items.get(position);
        View head = item.getExtendPopupView();
        View content = item.getExtendView();
        // The views may still sit in expandedLayout from an earlier zoom, or in another parent;
        // addView throws when a child already has a parent.
        detach(head);
        detach(content);
        expandedLayout.removeAllViews();
        expandedLayout.addView(head, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (content != null) {
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // Weight 1 lets the content fill the height below the head.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            expandedLayout.addView(content, params);
            // For example, a 1920 px screen with heightSpace 400 gives a minimum of 1520; the
            // result never drops below 0.
            expandedLayout.setMinimumHeight(Math.max(0, screenHeight - heightSpace));
        }
        listLayout.setVisibility(GONE);
        expandedLayout.setVisibility(VISIBLE);
        zoomedIn = true;
        ObjectAnimator.ofFloat(head, View.TRANSLATION_Y, fromY, 0f).setDuration(ZOOM_MILLIS).start();
        if (content != null) {
            ObjectAnimator.ofFloat(content, View.ALPHA, 0f, 1f).setDuration(ZOOM_MILLIS).start();
        }
        if (onParentItemClickListener != null) {
            // The listener gets the expanded head view, not the list row.
            onParentItemClickListener.onItemClick(head, position);
        }
    }

    public void zoomOut() {
        // Calling zoomOut while the list is already shown does nothing.
        if (!zoomedIn) {
            return;
        }
        zoomedIn = false;
        expandedLayout.setVisibility(GONE);
        // The detached views stay cached in their PopupView and are reused by the next zoomIn.
        expandedLayout.removeAllViews();
        listLayout.setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(listLayout, View.ALPHA, 0f, 1f).setDuration(ZOOM_MILLIS).start();
    }

    private static void detach(View view) {
        // A null parent fails the instanceof check, so views without a parent are left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
