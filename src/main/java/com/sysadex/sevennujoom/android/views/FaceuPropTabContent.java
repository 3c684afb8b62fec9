/*
 * Hosts a four-column RecyclerView grid of Myotee props and serves as its adapter's
 * SelectionListener. A load request starts LoadFaceUZipService for that single prop, and a
 * selection rebinds the grid and passes the prop on to the ChangeCallback. initChilds must run
 * before the grid shows any items, and it records which pager page this view is.
 */
package com.sysadex.sevennujoom.android.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysadex.sevennujoom.android.adapter.FaceuPropAdapter;
import com.sysadex.sevennujoom.android.adapter.FaceuPropPagerAdapter;
import com.sysadex.sevennujoom.android.adapter.FaceuPropSelection;
import com.sysadex.sevennujoom.android.models.Myotee;
import com.sysadex.sevennujoom.android.servicies.LoadFaceUZipService;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the host's face-prop (faceu) panel: a grid of props. Tapping a prop that is not yet
 * on the device starts its download; tapping a loaded one makes it the current prop and reports
 * it to the ChangeCallback.
 */
public class FaceuPropTabContent extends FrameLayout implements FaceuPropSelection.SelectionListener {

    private static final int COLUMNS = 4;

    private final RecyclerView gridView;
    private FaceuPropAdapter adapter;
    private FaceuPropPagerAdapter.ChangeCallback callback;
    /**
     * The page index given to initChilds and returned by getPosition.
     */
    private int position;

    public FaceuPropTabContent(Context context) {
        this(context, null);
    }

    public FaceuPropTabContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = new RecyclerView(context);
        gridView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setChangeFaceuCallBack(FaceuPropPagerAdapter.ChangeCallback callback) {
        this.callback = callback;
    }

    public void initChilds(List<Myotee> items, int position) {
        this.position = position;
        // A null list becomes an empty one, so the adapter always has a list. Each call replaces
        // the previous adapter.
        adapter = new FaceuPropAdapter(getContext(), items == null ? new ArrayList<Myotee>() : items, this);
        gridView.setAdapter(adapter);
    }

    public int getPosition() {
        return position;
    }

    public void notifyChange() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadRequested(Myotee myotee) {
        Intent intent = new Intent(getContext(), LoadFaceUZipService.class);
        // These extras ask the service for a single download, identified by the prop's id.
        intent.putExtra("single_download", true);
        intent.putExtra("single_download_id", myotee.getMyoteeId());
        getContext().startService(intent);
    }

    @Override
    public void onItemSelected(Myotee myotee) {
        // Every cell is rebound before the callback hears of the new prop.
        notifyChange();
        // Without a callback, a selection only redraws the grid.
        if (callback != null) {
            callback.onFaceuChanged(myotee);
        }
    }
}
