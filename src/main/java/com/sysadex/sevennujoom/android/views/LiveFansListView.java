package com.sysadex.sevennujoom.android.views;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.adapter.HostFansAdapter;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.jsonbean.HostFansRsp;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The fans list of a live room, shown in the room's fans panel: the room's fans page by page,
 * loading the next page when the list is scrolled to its end. The close button hides the panel.
 */
public class LiveFansListView implements LoadListener, FissionRecyclerView.OnLoadMoreListener {

    private static final int PAGE_SIZE = 20;

    private final LiveShow liveShow;
    private final int roomId;
    private final View rootView;
    private final FissionRecyclerView listView;
    private final HostFansAdapter adapter;
    private final List<HostFansRsp.FansBean> fans = new ArrayList<HostFansRsp.FansBean>();
    private int page = 1;

    public LiveFansListView(LiveShow liveShow, int roomId) {
        this.liveShow = liveShow;
        this.roomId = roomId;
        int pad = DensityUtils.dpToPx(liveShow, 8);

        LinearLayout root = new LinearLayout(liveShow);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        FrameLayout header = new FrameLayout(liveShow);
        header.setPadding(pad, pad, pad, pad);
        ImageView close = new ImageView(liveShow);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveFansListView.this.liveShow.hideFansList();
            }
        });
        header.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new FissionRecyclerView(liveShow);
        listView.setLayoutManager(new LinearLayoutManager(liveShow));
        adapter = new HostFansAdapter(liveShow, fans);
        listView.setAdapter(adapter);
        listView.showFootView(true);
        listView.canLoadMore(true);
        listView.setOnLoadMoreListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        rootView = root;

        loadPage();
    }

    public View getView() {
        return rootView;
    }

    private void loadPage() {
        HttpRequestUtil.load(RequestFactory.getRoomFans(liveShow, roomId, page, PAGE_SIZE), this);
    }

    @Override
    public void onLoadMore() {
        page++;
        loadPage();
    }

    @Override
    public boolean canHandle(HttpRequest request) {
        return !liveShow.isFinishing();
    }

    @Override
    public void onLoad(HttpRequest request) {
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int code, String result) {
        listView.setLoadMoreComplete();
        if (code != 0) {
            page--;
            return;
        }
        HostFansRsp rsp = JsonUtils.parseObject(result, HostFansRsp.class);
        List<HostFansRsp.FansBean> pageItems = rsp == null ? null : rsp.getDataInfo();
        if (pageItems == null || pageItems.size() < PAGE_SIZE) {
            listView.canLoadMore(false);
        }
        if (pageItems != null && !pageItems.isEmpty()) {
            fans.addAll(pageItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFailed(HttpRequest request, int errorCode, String result) {
        // The same page is asked for again on the next scroll to the end.
        page--;
        listView.setLoadMoreComplete();
    }
}
