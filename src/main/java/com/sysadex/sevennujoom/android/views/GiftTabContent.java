package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.GiftGridAdapter;
import com.sysadex.sevennujoom.android.models.GiftV3;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the gift panel: a grid of the page's gifts in which one gift is selected at a time.
 * A page of bag (package) gifts shows the count owned in place of the price.
 */
public class GiftTabContent extends FrameLayout {

    private final RecyclerView gridView;
    private GiftGridAdapter adapter;
    private int position;

    public GiftTabContent(Context context) {
        this(context, null);
    }

    public GiftTabContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = new RecyclerView(context);
        int columns = context.getResources().getInteger(R.integer.gift_col_num);
        gridView.setLayoutManager(new GridLayoutManager(context, columns));
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Fills the page with its gifts; position is the page's index in the panel.
     */
    public void initChilds(List<GiftV3> gifts, int position) {
        this.position = position;
        List<GiftV3> items = gifts == null ? new ArrayList<GiftV3>() : gifts;
        int mode = 0;
        for (GiftV3 gift : items) {
            if (gift != null && gift.isPackageGift) {
                mode = 1;
                break;
            }
        }
        adapter = new GiftGridAdapter(getContext(), items, mode);
        gridView.setAdapter(adapter);
    }

    public int getPosition() {
        return position;
    }

    /** Redraws the grid after the gifts (or their counts) changed. */
    public void notifyChange() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Redraws the selected cell. */
    public void notifySelectedItem() {
        if (adapter != null) {
            adapter.refreshSelected();
        }
    }

    /** The selected gift of this page, or null. */
    public GiftV3 getSelect() {
        return adapter == null ? null : adapter.getSelectedGift();
    }
}
