/*
 * Shows the logged-in user's income history for the last six months as a paged list with pinned
 * headers, together with the total and unsettled figures passed in the Intent. onCreate closes the
 * screen at once when no user is logged in; otherwise it shows a loading view and requests page 1
 * through loadData. The first successful response with code 0 swaps in the list layout. Each later
 * page is merged into records and sorted newest first, and pageIndex advances. Scrolling near the
 * end asks for the next page while no request is in flight and more records remain.
 */
package com.sysadex.sevennujoom.android.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.HistoryHostGiftAdapter;
import com.sysadex.sevennujoom.android.bean.HistoryHostGiftBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.HostGiftHistoryResponse;
import com.sysadex.sevennujoom.android.views.LoadingView;
import com.sysadex.sevennujoom.android.views.PinnedHeaderListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class GoldDetaileActivity extends BaseActivity {
	private PinnedHeaderListView historyList;// 礼物列表
	private BaseAdapter adapter;// 适配器
	private LoadingView progressView; // 等待页面
	private View reloadView; // 重新加载
	private View loadingLayout;
	private long currentTime = 0;
	private String startDate;
	private String endDate;
	/**
	 * Guards setupListView so the list layout is built only once, on the first success.
	 */
	private boolean listReady = false; //listview是否已经加载完成
	/**
	 * Next page to request; it starts at 1 and rises after each successful page.
	 */
	private int pageIndex = 1;
	private int totalCount = 0;
	/**
	 * Set by loadPage and cleared by both handleSuccess and handleFailed, so scrolling cannot
	 * start a second request while one is pending.
	 */
	private boolean isLoading;
	private ArrayList<HistoryHostGiftBean> records = new ArrayList<HistoryHostGiftBean>();
	private TextView emptyView;
	private int totalNum = 0; // 累计收益
	private int unbalancedNum = 0; // 累计未结算

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		if (!MyApplication.isLoggedIn()) {
			finish();
		} else {
			initData();
		}
	}

	private void initData() {
		// Missing extras default to 0.
		unbalancedNum = getIntent().getIntExtra("unbanlanced_num", 0);
		totalNum = getIntent().getIntExtra("total_num", 0);

		initViews();
		initDateRange();
		loadPage(1);
	}

	private void loadPage(int page) {
		isLoading = true;
		// The page size of 20 must match the 20 used in the scroll check and the no-more-data
		// check.
		loadData(RequestFactory.getHostIncome(this, page, 20, startDate, endDate));
	}

	private void initViews() {
		progressView = new LoadingView();
		progressView.init(this);
		tvTitle.setText(getString(R.string.gift_detail));
		reloadView = findViewById(R.id.view_reload);
		loadingLayout = findViewById(R.id.ll_loading_view);
		reloadView.setOnClickListener(this);
		reloadView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone.
	 */
	private String formatDate(long dateLong) {
		Logger.log("GoldDetaileActivity", dateLong + "");
		Calendar dateCalendar = Calendar.getInstance();
		dateCalendar.setTimeInMillis(dateLong);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateTemp = sdf.format(dateLong);
		return dateTemp;
	}

	private void initDateRange() {
		Calendar today = Calendar.getInstance();
		currentTime = System.currentTimeMillis();

		endDate = formatDate(currentTime);

		today.setTime(new Date(currentTime));
		// Calendar.add clamps the day of month, so a day 31 whose month six back is shorter
		// becomes that month's last day.
		today.add(Calendar.MONTH, -6);
		startDate = formatDate(today.getTime().getTime());
	}

	@SuppressWarnings("unchecked")
	private void setupListView() {
		if (progressView != null) {
			progressView.stopProgress();
		}
		// Replaces the loading layout, so every view below is looked up afresh and the title is
		// set again.
		setContentView(R.layout.gift_detail_activity);
		// 头部
		tvTitle.setText(getString(R.string.gift_detail));

		historyList = (PinnedHeaderListView)findViewById(R.id.history_list);

		TextView tv_gold_unbalanced = (TextView)findViewById(R.id.tv_gold_total_num_unbalanced);
		tv_gold_unbalanced.setText(unbalancedNum + "");
		TextView tv_gold_totol = (TextView)findViewById(R.id.tv_gold_total_num);
		tv_gold_totol.setText(totalNum + "");
		// The adapter shares the records list, so changes to records show after
		// notifyDataSetChanged.
		adapter = new HistoryHostGiftAdapter(records, getApplicationContext());
		historyList.setAdapter(adapter);
		View header = getLayoutInflater().inflate(R.layout.history_list_item_header_new, historyList, false);
		historyList.setPinnedHeader(header);
		emptyView = (TextView)findViewById(R.id.tv_empty); // 没有记录
		historyList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				historyList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// Fires when the visible range reaches the last adapter item, e.g. 20 items with 8
				// visible from position 12 gives 20 > 19.
				if ((firstVisibleItem + visibleItemCount) > adapter.getCount() - 1) {
					if (!isLoading) {
						// (pageIndex - 1) * 20 counts the records already requested: after two
						// pages pageIndex is 3, so 40 < 45 loads page 3, while a total of 40
						// stops.
						if ((pageIndex - 1) * 20 < totalCount) {
							loadPage(pageIndex);
						}
					}
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				historyList.onScrollStateChanged(view, scrollState);
			}
		});

		listReady = true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.view_reload:
				reloadView.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				// Reload reruns initData, which rereads the extras, rebuilds the loading view and
				// requests page 1.
				initData();
				break;
			default:
				break;
		}
	}

	// 处理网络上的返回信息
	@Override
	protected void handleSuccess(HttpRequest request, int code, String results) {
		super.handleSuccess(request, code, results);
		isLoading = false;
		// Only responses whose request response code is 100 are handled; the rest are ignored.
		switch (request.getResponseCode()) {
			case 100:
				if (code == 0) {
					if (!listReady) {
						setupListView();
					}
					HostGiftHistoryResponse response = (HostGiftHistoryResponse)request.getResult();
					List<HistoryHostGiftBean> tmp = response.getHistories();
					totalCount = response.getTotal();
					// A total of zero hides the list and shows the empty text instead.
					if (totalCount == 0) {
						historyList.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);

					}
					// Page 1 clears the old records, so a reload does not duplicate rows.
					if (pageIndex == 1) {
						records.clear();
					}
					records.addAll(tmp);
					// The whole merged list is re-sorted after every page, newest first.
					Collections.sort(records, new TimeComparator());
					adapter.notifyDataSetChanged();
					pageIndex++;
					// After the increment pageIndex is one past the loaded page; when the total
					// fits within pageIndex * 20 the no-more-data flag is set to true, except
					// right after page 1 (pageIndex 2), where it is false, e.g. total 15 after
					// page 1.
					if (totalCount <= (pageIndex * 20) && pageIndex != 2) {
						((HistoryHostGiftAdapter)adapter).showNoMoreData(true);
					} else if (totalCount <= (pageIndex * 20) && pageIndex == 2) { // 只加载了第一页
						((HistoryHostGiftAdapter)adapter).showNoMoreData(false);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void handleFailed(HttpRequest request, int code, String results) {
		super.handleFailed(request, code, results);
		// Clearing the flag on failure lets the next scroll request the page again.
		isLoading = false;
	}

	/**
	 * Orders records by getTime descending and returns -1, 0 or 1 from comparisons rather than a
	 * subtraction.
	 */
	static class TimeComparator implements Comparator {
		public int compareTime(HistoryHostGiftBean fr1, HistoryHostGiftBean fr2) {
			// 按时间从大到小排序，晚到早
			return fr1.getTime() > fr2.getTime() ? -1 : ((fr1.getTime() == fr2.getTime()) ? 0 : 1);
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareTime((HistoryHostGiftBean)o1, (HistoryHostGiftBean)o2);
		}
	}
}
