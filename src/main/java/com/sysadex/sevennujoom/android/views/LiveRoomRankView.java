package com.sysadex.sevennujoom.android.views;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.adapter.RankTabAdapter;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.jsonbean.RoomRankBaseBean;
import com.sysadex.sevennujoom.android.jsonbean.RoomRankRsp;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.navigation.ChestAnimator;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rank panel of a live room: three pages (coin rank, diamond rank, fans rank) under an icon
 * tab strip, filled from the room's rank lists. The close button slides the panel away.
 */
public class LiveRoomRankView implements LoadListener {

    private final LiveShow liveShow;
    private final View rootView;
    private final RankTabAdapter adapter;

    public LiveRoomRankView(LiveShow liveShow, Host host) {
        this.liveShow = liveShow;
        int pad = DensityUtils.dpToPx(liveShow, 8);

        LinearLayout root = new LinearLayout(liveShow);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The clickable root takes every touch on the panel, so taps on its empty parts do not
        // reach the room behind it.
        root.setClickable(true);

        LinearLayout header = new LinearLayout(liveShow);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(pad, 0, pad, 0);
        PagerSlidingTabStrip tabStrip = new PagerSlidingTabStrip(liveShow);
        header.addView(tabStrip, new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(liveShow, 48), 1));
        ImageView close = new ImageView(liveShow);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel slides away together with its container when it has one; otherwise
                // only the panel itself slides.
                View container = (View) rootView.getParent();
                ChestAnimator.hideToBottom(LiveRoomRankView.this.liveShow, container != null ? container : rootView);
            }
        });
        header.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewPager pager = new ViewPager(liveShow);
        // The ViewPager needs an id of its own to save and restore its state. A generated id
        // cannot clash with other views.
        pager.setId(View.generateViewId());
        // The adapter starts without rank lists. The pages are filled once the room's ranks
        // arrive.
        adapter = new RankTabAdapter(liveShow, null);
        pager.setAdapter(adapter);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tabStrip.setViewPager(pager);
        rootView = root;

        // Without a host no request is sent, and the pages stay empty.
        if (host != null) {
            HttpRequestUtil.load(RequestFactory.getRoomRanks(liveShow, host.getRoomId()), this);
        }
    }

    public View getView() {
        return rootView;
    }

    @Override
    public boolean canHandle(HttpRequest request) {
        // Once the activity is finishing, responses are dropped instead of being put into a dying
        // view.
        return !liveShow.isFinishing();
    }

    @Override
    public void onLoad(HttpRequest request) {
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int code, String result) {
        // A non-zero code leaves the pages as they are.
        if (code != 0) {
            return;
        }
        RoomRankRsp rsp = JsonUtils.parseObject(result, RoomRankRsp.class);
        if (rsp == null || rsp.getDataInfo() == null) {
            return;
        }
        RoomRankRsp.DataInfoBean info = rsp.getDataInfo();
        // An entry is null when its rank is missing, and the adapter receives that null as it is.
        List<List<? extends RoomRankBaseBean>> lists = new ArrayList<List<? extends RoomRankBaseBean>>();
        // Page order follows the tab icons: coins, diamonds, fans (mirrored in right-to-left).
        lists.add(info.getGw() == null ? null : info.getGw().getRank());
        lists.add(info.getFw() == null ? null : info.getFw().getRank());
        lists.add(info.getFans() == null ? null : info.getFans().getRank());
        // After the reverse, index 0 holds the fans rank and index 2 the coin rank.
        if (MyApplication.isRtlLayout) {
            Collections.reverse(lists);
        }
        adapter.setRankLists(lists);
    }

    @Override
    public void onLoadFailed(HttpRequest request, int errorCode, String result) {
    }
}
