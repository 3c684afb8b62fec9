/*
 * Shows the signed-in user's recharge history for the last six months, 20 records per page.
 * loadStart shows a loading view, computes the date range and requests page 1. The first
 * successful reply (request code 13 with response code 0) swaps in the list layout through
 * setupListView; after that, each reply appends its records and advances pageIndex. Scrolling to
 * the last row requests the next page while no request is in flight and more records remain.
 * isRequesting, pageIndex and totalCount are shared by the scroll listener and the reply handler.
 */
package com.sysadex.sevennujoom.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.HistoryRechargeAdapter;
import com.sysadex.sevennujoom.android.bean.HistoryChagerBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.RechargeHistoryResponse;
import com.sysadex.sevennujoom.android.views.LoadingView;
import com.sysadex.sevennujoom.android.views.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RechargeDetaileActivity extends BaseActivity {

    private PinnedHeaderListView historyListView;

    private BaseAdapter historyAdapter;

    /**
     * Set once setupListView has swapped in the list layout, so later pages reuse the same views.
     */
    private boolean isListInitialized = false;

    private String startDate;

    private String endDate;

    /**
     * Next page to request, counted from 1; it advances only after a page arrives.
     */
    private int pageIndex = 1;

    private int totalCount = 0;

    private ArrayList<HistoryChagerBean> historyItems = new ArrayList<HistoryChagerBean>();

    private TextView emptyView;

    private View reloadView, loadingView;

    /**
     * True from sending a request until its reply or failure, which keeps scrolling from sending
     * duplicates.
     */
    private boolean isRequesting;

    /**
     * Total shown in the header, read from the total_num extra rather than summed from the
     * records.
     */
    private int totalAmount = 0;

    private LoadingView loadingIndicator;

    private void loadStart() {
        totalAmount = getIntent().getIntExtra("total_num", 0);
        initViews();
        initDateRange();
        requestHistory(1);
    }

    /**
     * 查询充值记录
     *
     */
    private void requestHistory(int page) {
        isRequesting = true;
        // The page size of 20 here must match the 20 used in the scroll check and in
        // handleSuccess.
        loadData(RequestFactory.getRechargeRecords(RechargeDetaileActivity.this, page, 20, startDate, endDate));
    }

    private void initViews() {
        loadingIndicator = new LoadingView();
        loadingIndicator.init(this);
        tvTitle.setText(getString(R.string.recharge_detail));
        reloadView = findViewById(R.id.view_reload);
        loadingView = findViewById(R.id.ll_loading_view);
        reloadView.setOnClickListener(this);
        reloadView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置近6个月的查询日期范围
     *
     */
    private void initDateRange() {
        // Both dates use yyyy-MM-dd. Calendar.add clamps the day to the target month's length, so
        // a 31st moves to the last day of a shorter month.
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        endDate = StringUtil.formatDate("yyyy-MM-dd", now);
        calendar.setTime(new Date(now));
        calendar.add(Calendar.MONTH, -6);
        startDate = StringUtil.formatDate("yyyy-MM-dd", calendar.getTime().getTime());
    }

    /**
     * 初始化listview
     *
     */
    private void setupListView() {
        // Stops the loading animation before the list layout replaces the current content view.
        if (loadingIndicator != null){
            loadingIndicator.stopProgress();
        }
        setContentView(R.layout.history_recharge_activity);
        tvTitle.setText(getString(R.string.recharge_detail));
        historyListView = (PinnedHeaderListView) findViewById(R.id.history_list);
        TextView monthText = (TextView) findViewById(R.id.tv_income_money_hint);
        monthText.setText(getString(R.string.recharge_total_title));
        TextView coinsText = (TextView) findViewById(R.id.tv_income_money_sum);
        coinsText.setText("" + totalAmount);
        historyAdapter = new HistoryRechargeAdapter(historyItems, getApplicationContext());
        historyListView.setAdapter(historyAdapter);
        View view = getLayoutInflater().inflate(R.layout.history_list_item_header_new, historyListView, false);
        view.findViewById(R.id.ll_title_num_coin_rootview).setVisibility(View.VISIBLE);
        historyListView.setPinnedHeader(view);
        emptyView = (TextView) findViewById(R.id.tv_history_recharge_empty);
        historyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                historyListView.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                historyListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Fires when the last row is visible: with 20 rows, a first visible index of 12
                // and 8 visible rows give 20 > 19. Another page is sent only if (pageIndex - 1) *
                // 20 < totalCount. For example, totalCount 45 after two pages gives pageIndex 3
                // and 40 < 45, so page 3 is sent; then 60 < 45 fails and paging stops.
                if ((firstVisibleItem + visibleItemCount) > (historyAdapter.getCount() - 1)) {
                    if (!isRequesting) {
                        if ((pageIndex - 1) * 20 < totalCount) {
                            requestHistory(pageIndex);
                        }
                    }
                }
            }
        });
        isListInitialized = true;
    }

    @Override
    protected void handleFailed(HttpRequest request, int responseCode, String body) {
        super.handleFailed(request, responseCode, body);
        // Cleared on failure too, so scrolling can request the same page again.
        isRequesting = false;
    }

    @Override
    protected void handleSuccess(HttpRequest request, int responseCode, String body) {
        super.handleSuccess(request, responseCode, body);
        isRequesting = false;
        switch (request.getResponseCode()) {
            case 13:
                // Replies with a nonzero response code leave the list untouched.
                if (responseCode == 0) {
                    if (!isListInitialized) {
                        setupListView();
                    }
                    RechargeHistoryResponse response = (RechargeHistoryResponse) request.getResult();
                    List<HistoryChagerBean> items = response.getChargeRecords();
                    totalCount = response.getTotal();
                    // An empty history hides the list and shows the empty text; the steps below
                    // still run, with no records to add.
                    if (totalCount == 0){
                        historyListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Page 1 replaces the items and sets the per-month totals on the adapter;
                    // later pages only append.
                    if (pageIndex == 1) {
                        historyItems.clear();
                        ((HistoryRechargeAdapter) historyAdapter).setCoinCounts(response.getMonthTotals());
                    }
                    historyItems.addAll(items);
                    historyAdapter.notifyDataSetChanged();
                    pageIndex++;
                    Logger.log("CostHistoryActivity", "request recharge pager:" + pageIndex + ", response size:"
                            + items.size() + ",total:" + response.getTotal());
                    // Checked after pageIndex has advanced, so it compares against one page beyond
                    // what is loaded. After page 1 (pageIndex 2), a total of up to 40 calls
                    // showNoMoreData(false); after page 2 with a total of 45 (pageIndex 3, 45 <=
                    // 60), it calls showNoMoreData(true).
                    if (totalCount <= pageIndex * 20 && pageIndex != 2) {
                        ((HistoryRechargeAdapter) historyAdapter).showNoMoreData(true);
                        break;
                    }
                    if (totalCount <= pageIndex * 20 && pageIndex == 2) {
                        ((HistoryRechargeAdapter) historyAdapter).showNoMoreData(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Retry restarts from loadStart, which recomputes the date range and asks for page 1.
            case R.id.view_reload:
                reloadView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadStart();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApplication.isLoggedIn()) {
            finish();
        } else {
            loadStart();
        }
    }
}
