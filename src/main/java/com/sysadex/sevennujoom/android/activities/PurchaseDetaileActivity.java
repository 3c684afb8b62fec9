/*
 * Lists the user's purchase records for the last six months under pinned month headers, loading 20
 * per page as the user scrolls. onCreate closes the screen for logged-out users; otherwise
 * loadInitialData reads the coin and diamond totals from the intent, shows the loading layout,
 * computes the date range and requests page 1. The first successful reply (response code 60, code
 * 0) swaps in the history layout, and every such reply appends its records, advances pageIndex and
 * updates the adapter's no-more-data footer. The scroll listener requests the next page near the
 * end of the list while no request is in flight and more records remain.
 */
package com.sysadex.sevennujoom.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.HistoryCostAdapter;
import com.sysadex.sevennujoom.android.bean.HistoryPurchaseBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.PurchaseHistoryResponse;
import com.sysadex.sevennujoom.android.views.LoadingView;
import com.sysadex.sevennujoom.android.views.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 购买明细
 */
public class PurchaseDetaileActivity extends BaseActivity {

    /**
     * Set once the history layout has been built, so initHistoryView runs only on the first
     * successful reply.
     */
    private boolean headerReady = false;
    private BaseAdapter adapter;
    private PinnedHeaderListView historyList;
    /**
     * The next page to request: it starts at 1 and is advanced only after a successful page. The
     * parameter of loadPage hides this field.
     */
    private int pageIndex = 1;
    private int totalCount = 0;
    /**
     * Set before every request and cleared by both handlers, so scrolling cannot start a second
     * request while one is pending.
     */
    private boolean loading;
    private ArrayList<HistoryPurchaseBean> purchaseHistory = new ArrayList<HistoryPurchaseBean>();
    private TextView emptyView;
    /**
     * Passed in by the caller and shown in the summary header; they are not computed from the
     * loaded records.
     */
    private int totalCoin = 0;
    private int totalDiamond = 0;
    private TextView incomeMoneySum;
    private TextView incomeMoneyHint;
    private LinearLayout diamondLayout;
    private TextView diamondSum;

    private LoadingView loadingView;
    private View reloadView;
    private View loadingLayout;

    private String startDate;
    private String endDate;

    private void loadInitialData() {
        totalCoin = getIntent().getIntExtra("total_coin_num", 0);
        totalDiamond = getIntent().getIntExtra("total_diamond_num", 0);
        initLoadingView();
        initDates();
        loadPage(1);
    }

    private void loadPage(int pageIndex) {
        loading = true;
        // The page size of 20 here must match the 20 used in the scroll and no-more-data checks.
        loadData(RequestFactory.getCostRecords(this, pageIndex, 20, startDate, endDate));
    }

    private void initLoadingView() {
        loadingView = new LoadingView();
        loadingView.init(this);
        tvTitle.setText(getString(R.string.purchase_detail));
        reloadView = findViewById(R.id.view_reload);
        loadingLayout = findViewById(R.id.ll_loading_view);
        reloadView.setOnClickListener(this);
        reloadView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    // query range: the last six months up to today
    private void initDates() {
        Calendar cal = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        endDate = StringUtil.formatDate("yyyy-MM-dd", currentTime);
        cal.setTime(new Date(currentTime));
        // Calendar.add keeps the day of month where it can and clamps it to the target month's
        // length, so the 31st minus six months can land on the 30th.
        cal.add(Calendar.MONTH, -6);
        startDate = StringUtil.formatDate("yyyy-MM-dd", cal.getTime().getTime());
    }


    private void initHistoryView() {
        if (loadingView != null) {
            loadingView.stopProgress();
        }
        // Replaces the loading layout set up by initLoadingView, so its views are no longer on
        // screen.
        setContentView(R.layout.history_purchase_activity);
        tvTitle.setText(getString(R.string.purchase_detail));
        historyList = (PinnedHeaderListView) findViewById(R.id.history_list);
        incomeMoneyHint = (TextView) findViewById(R.id.tv_income_money_hint);
        incomeMoneySum = (TextView) findViewById(R.id.tv_income_money_sum);
        diamondLayout = (LinearLayout) findViewById(R.id.layout_income_diamond);
        diamondSum = (TextView) findViewById(R.id.tv_income_diamond_sum);
        diamondLayout.setVisibility(View.VISIBLE);
        incomeMoneyHint.setText(getString(R.string.purchase_total_title));
        adapter = new HistoryCostAdapter(purchaseHistory, getApplicationContext());
        historyList.setAdapter(adapter);
        // Inflated against the list for its layout parameters but not attached; the coin column is
        // hidden for purchase history.
        View header = getLayoutInflater().inflate(R.layout.history_list_item_header_new, historyList, false);
        header.findViewById(R.id.ll_title_num_coin_rootview).setVisibility(View.GONE);
        historyList.setPinnedHeader(header);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        historyList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                historyList.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                historyList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Fires when the last visible row reaches the adapter's final item, for example
                // when 5 rows are visible from 15 and the count is 20. A page is asked for only
                // while (pageIndex - 1) * 20 < totalCount: with 45 records, 40 < 45 requests page
                // 3, then 60 < 45 stops.
                if (firstVisibleItem + visibleItemCount > adapter.getCount() - 1 && !loading) {
                    if ((pageIndex - 1) * 20 < totalCount) {
                        loadPage(pageIndex);
                    }

                }
            }
        });
        headerReady = true;
        incomeMoneySum.setText(totalCoin + "");
        diamondSum.setText(totalDiamond + "");
    }

    @Override
    protected void handleFailed(HttpRequest request, int code, String message) {
        super.handleFailed(request, code, message);
        // Clears the flag so the next scroll can try the page again.
        loading = false;
    }

    @Override
    protected void handleSuccess(HttpRequest request, int code, String message) {
        super.handleSuccess(request, code, message);
        loading = false;
        switch (request.getResponseCode()) {
            case 60:
                if (code == 0) {
                    if (!headerReady) {
                        initHistoryView();
                    }

                    PurchaseHistoryResponse historyResponse = (PurchaseHistoryResponse) request.getResult();
                    List<HistoryPurchaseBean> newList = historyResponse.getPurchases();
                    totalCount = historyResponse.getTotal();
                    // An empty result hides the list and shows the empty text, but the steps below
                    // still run.
                    if (totalCount == 0) {
                        historyList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    // Tested before the increment, so only the first page clears the list and sets
                    // the month totals.
                    if (pageIndex == 1) {
                        purchaseHistory.clear();
                        ((HistoryCostAdapter) adapter).setCoinCounts(historyResponse.getMonthTotals());
                    }
                    purchaseHistory.addAll(newList);
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                    // Tested after the increment. With 15 records, page 1 leaves pageIndex at 2,
                    // and 15 <= 40 calls showNoMoreData(false). With 70 records, page 3 leaves
                    // pageIndex at 4, and 70 <= 80 calls showNoMoreData(true).
                    if (totalCount <= (pageIndex) * 20 && pageIndex != 2) {
                        // 此段代码在删掉本月那一个月份数据后，刚好显示最后一页完后，显示已到底部。
                        ((HistoryCostAdapter) adapter).showNoMoreData(true);
                    } else if (totalCount <= (pageIndex) * 20 && pageIndex == 2) {
                        ((HistoryCostAdapter) adapter).showNoMoreData(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_reload:
                reloadView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                // A reload reruns the whole setup, including re-reading the totals and recomputing
                // the dates.
                loadInitialData();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user leaves before any view is set up or any request is sent.
        if (!MyApplication.isLoggedIn()) {
            finish();
            return;
        }
        loadInitialData();
    }
}
