/*
 * Shows the gifts received in one calendar month, with paging driven by a GiftRecordPresenter. The
 * adapter is built on presenter.records, so after each presenter callback the activity only calls
 * notifyDataSetChanged and reads presenter.hasMore. The date picker, pull-to-refresh, load-more
 * and the retry banner all forward to the presenter. Each presenter callback posts its work
 * through handler before touching any view.
 */
package com.sysadex.sevennujoom.android.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapters.GiftRecordAdapter;
import com.sysadex.sevennujoom.android.bean.GiftRecordRsp;
import com.sysadex.sevennujoom.android.dialogs.DatePickerDialog;
import com.sysadex.sevennujoom.android.helper.StatusBarUtils;
import com.sysadex.sevennujoom.android.utils.TimeUtil;
import com.sysadex.sevennujoom.android.servicies.GiftRecordPresenter;
import com.sysadex.sevennujoom.android.views.FissionRecyclerView;
import com.sysadex.sevennujoom.android.views.FissionToolbar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;

/**
 * Acts as the presenter's view: the presenter reports loaded pages, extra pages and errors back
 * through the interface methods below.
 */
public class GiftRecordAcitivity extends BaseActivity implements GiftRecordPresenter.GiftRecordView {

    /**
     * Created in onCreate before the adapter, because the adapter is built on this presenter's
     * records list.
     */
    GiftRecordPresenter presenter;
    FissionRecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    TextView yearText;
    TextView monthText;
    TextView crystalNumText;
    TextView diamondNumText;
    TextView tipsText;
    GiftRecordAdapter adapter;
    View backgroundView;

    /**
     * Shown when a loaded response has an empty or missing record list, and hidden when it has at
     * least one record.
     */
    View emptyView;

    /**
     * The dialog hands back a year and month, which go to onDateSelected.
     */
    void showDatePicker() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month) {
                GiftRecordAcitivity.this.onDateSelected(year, month);
            }
        }).show();
    }

    /**
     * Stores the new month in the presenter and updates both labels. It then shows the spinner,
     * which stays until renderRecords or hideTips turns it off.
     */
    void onDateSelected(int year, int month) {
        presenter.setDate(year, month);
        yearText.setText("" + year);
        monthText.setText(TimeUtil.formatMonth(month));
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_record);
        presenter = new GiftRecordPresenter(this);
        // The inherited toolbar field is assigned here; onResume later reads its marginTop.
        toolbar = (FissionToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.receive_gift);
        findViewById(R.id.ll_time).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showDatePicker();
            }
        });
        recyclerView = (FissionRecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipelayout);
        refreshLayout.setColorSchemeResources(R.color.nav_select_text);
        yearText = (TextView) findViewById(R.id.text_year);
        monthText = (TextView) findViewById(R.id.text_month);
        crystalNumText = (TextView) findViewById(R.id.text_crystal_num);
        diamondNumText = (TextView) findViewById(R.id.text_diamond_num);
        tipsText = (TextView) findViewById(R.id.text_tips);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        recyclerView.setOnLoadMoreListener(new FissionRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        emptyView = findViewById(R.id.empty);
        // The adapter receives the presenter's list instead of a copy taken here. Later updates
        // only call notifyDataSetChanged and never pass data to the adapter.
        adapter = new GiftRecordAdapter(presenter.records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        tipsText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Asks the presenter to repeat the failed request, then hides the error banner
                // straight away.
                presenter.retry();
                StatusBarUtils.hideView(tipsText);
            }
        });
        backgroundView = findViewById(R.id.ll_gift_record_bg);
        // Seeds the presenter and the labels with the current month before any user choice.
        initDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background is pushed down by the toolbar's top margin, so it starts below the
        // toolbar while the status bar is translucent. New layout params are built on each resume.
        int marginTop = toolbar.marginTop;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, marginTop, 0, 0);
        backgroundView.setLayoutParams(params);
    }

    @Override
    protected boolean needTranslucenStatus() {
        return true;
    }

    void initDate() {
        // Calendar.MONTH counts from zero, so one is added to get 1 to 12. For example, March
        // reads as 2 and becomes 3.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        presenter.setDate(year, month);
        yearText.setText("" + year);
        monthText.setText(TimeUtil.formatMonth(month));
    }

    @Override
    public void onRecordsLoaded(final GiftRecordRsp rsp) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The empty view is only toggled when both rsp and dataInfo exist. With a null
                // response it keeps its last state, while renderRecords still runs.
                if (rsp!=null&&rsp.dataInfo!=null) {
                    if (rsp.dataInfo.list != null && rsp.dataInfo.list.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                renderRecords(rsp);
            }
        });
    }

    void renderRecords(GiftRecordRsp rsp) {
        // Stops both the pull spinner and the load-more footer before the list is redrawn.
        refreshLayout.setRefreshing(false);
        recyclerView.setLoadMoreComplete();
        adapter.notifyDataSetChanged();
        // When the presenter reports no further pages, load-more is switched off and the user is
        // told with a long toast.
        if (presenter.hasMore) {
            recyclerView.canLoadMore(true);
        } else {
            recyclerView.canLoadMore(false);
            Toast toast=Toast.makeText(this, getString(R.string.load_host_complete), Toast.LENGTH_LONG);
            // showing goes through the GrowingIO agent
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
        // The totals are only written when the response carries ext. fansTotal fills the diamond
        // label and total fills the crystal label.
        if (rsp != null && rsp.dataInfo != null && rsp.dataInfo.ext != null) {
            diamondNumText.setText("" + rsp.dataInfo.ext.fansTotal);
            crystalNumText.setText("" + rsp.dataInfo.ext.total);
        }
    }

    /**
     * Makes the tips banner visible if it is not already, and stops the spinner. Both
     * onNetworkError and onRequestError use it, and tapping the banner retries.
     */
    void hideTips() {
        if (tipsText.getVisibility() != View.VISIBLE) {
            StatusBarUtils.showView(tipsText);
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onNetworkError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideTips();
            }
        });
    }

    @Override
    public void onMoreRecords(final GiftRecordRsp rsp) {
         handler.post(new Runnable() {
             @Override
             public void run() {
                 renderRecords(rsp);
             }
         });
    }

    @Override
    public void onRequestError() {
         handler.post(new Runnable() {
             @Override
             public void run() {
                 hideTips();
             }
         });
    }
}
