/*
 * Binds a list of purchase records to a pinned-header list and groups the rows into month
 * sections, with one extra loading row after the data. computeHeaderPositions records the index
 * where each month begins. getView, getPinnedHeaderState and configurePinnedHeader all read those
 * indices, so they must be rebuilt whenever the list changes; the overridden notifyDataSetChanged
 * does this before the list redraws. A month-to-coin map supplied through setCoinCounts fills in
 * the section totals. showNoMoreData drives the shared loading row once paging ends.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.HistoryPurchaseBean;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.views.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryCostAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

	/**
	 * Holds the index of the first row of each month, in ascending order. It is rebuilt from the
	 * purchase list in computeHeaderPositions and edited nowhere else.
	 */
	private ArrayList<Integer> headerPositions = new ArrayList<Integer>();
	private LayoutInflater inflater;
	private Context context;
	private List<HistoryPurchaseBean> purchases = new ArrayList<HistoryPurchaseBean>();
	/**
	 * Maps month text to a coin total, keyed by the same StringUtil.formatMonth output that
	 * defines the sections; a month with no entry shows "-0".
	 */
	private Map<String, Integer> coinCounts = new ArrayMap<String, Integer>();

	/**
	 * Inflated once and returned for every trailing position, so visibility changes made by
	 * showNoMoreData persist across binds.
	 */
	private View loadingView;

	public HistoryCostAdapter(List<HistoryPurchaseBean> purchases, Context context) {
		// The caller's list object is kept, not copied, so records the caller appends to it show
		// up after notifyDataSetChanged.
		this.purchases = purchases;
		this.context = context;
		inflater = LayoutInflater.from(context);
		loadingView = inflater.inflate(R.layout.item_loading, null);
		// For simplicity, we 'll pre-compute the section positions
		computeHeaderPositions();
	}

	private void computeHeaderPositions() {
		String yearMonth;
		// Reset the header positions array
		headerPositions.clear();
		// Starting from a single space lets the first row open a section as long as its formatted
		// month differs from that value.
		yearMonth = " ";
		for (int i = 0; i < purchases.size(); i++) {
			// A row opens a section when its month differs from the previous row's. For months A,
			// A, B, B, C the header indices are 0, 2 and 4. A month that appears again later,
			// after other months, opens another section.
			if (!yearMonth.equals(StringUtil.formatMonth(purchases.get(i).getCostTime()))) {
				yearMonth = StringUtil.formatMonth(purchases.get(i).getCostTime());
				headerPositions.add(i);
			}
		}
	}

	/**
	 * Replaces the map without refreshing the list; new totals appear on the next bind or header
	 * update.
	 */
	public void setCoinCounts(Map<String, Integer> coinCounts) {
		this.coinCounts = coinCounts;
	}

	/**
	 * 若全部加载完了显示没有更多数据，否则隐藏加载视图
	 * 
	 * @param isNoMoreData
	 *            是否加载完
	 */
	public void showNoMoreData(boolean isNoMoreData) {
		if (isNoMoreData) {
			loadingView.findViewById(R.id.loading).setVisibility(View.GONE);
			loadingView.findViewById(R.id.no_more_data).setVisibility(View.VISIBLE);
			// new Handler() attaches to the calling thread's looper, so call this from a thread
			// that has one, normally the UI thread. After 2000 ms the whole row is hidden, not
			// just its text.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					loadingView.setVisibility(View.GONE);
				}
			}, 2000);
		} else {
			// Hides the row at once; nothing in this class makes it visible again.
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpha) {
		// position indexes the purchase list directly, so the list view has to pass a data row
		// here and never the trailing loading row.
		if (purchases != null && purchases.size() > 0) {
			((TextView) headerView.findViewById(R.id.history_item_data_time)).setText(StringUtil
					.formatMonth(this.purchases.get(position).getCostTime()));
			TextView num_coin = (TextView) headerView.findViewById(R.id.tv_title_coin_num);
			headerView.findViewById(R.id.ll_title_num_coin_rootview).setVisibility(View.VISIBLE);
			if (coinCounts.containsKey(StringUtil.formatMonth(purchases.get(position).getCostTime()))) {
				num_coin.setText("-" + String.valueOf(coinCounts.get(StringUtil.formatMonth(purchases.get(position).getCostTime()))));
			} else {
				num_coin.setText("-0");
			}
		}
	}

	@Override
	public int getCount() {
		// The extra item is the loading row at index purchases.size().
		return purchases.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the purchase record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {

		// This is the trailing loading row. Its text view is hidden once data exists and stays
		// visible while the list is empty.
		if (position == purchases.size()) {
			view = loadingView;
			if (purchases.size() != 0) {
				loadingView.findViewById(R.id.tv_loading_view_text).setVisibility(View.GONE);
			}
		} else {

			CostHolder viewHolder = null;
			// A recycled view is reused through its tagged holder only if it is a LinearLayout.
			// Any other view, or null, is replaced by a fresh inflate whose holder is built once
			// and stored as the tag.
			if (view != null && view instanceof LinearLayout) {
				viewHolder = (CostHolder) view.getTag();
			} else {
				view = LayoutInflater.from(group.getContext()).inflate(R.layout.history_cost_list_item, null);
				viewHolder = new CostHolder();
				viewHolder.hourText = (TextView) view.findViewById(R.id.history_hh);
				viewHolder.dayText = (TextView) view.findViewById(R.id.history_dd);
				viewHolder.moneyText = (TextView) view.findViewById(R.id.history_money);
				viewHolder.payTypeIcon = (ImageView) view.findViewById(R.id.st);
				viewHolder.returnText = (TextView) view.findViewById(R.id.history_return);
				viewHolder.dateText = (TextView) view.findViewById(R.id.history_item_data_time);
				viewHolder.timeLayout = (RelativeLayout) view.findViewById(R.id.rl_time);
				viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_item_root_view);

				viewHolder.giftImage = (SimpleDraweeView) view.findViewById(R.id.history_cost_gift);
				viewHolder.giftImage.setVisibility(View.VISIBLE);
				// Rows keep the month coin container hidden; configurePinnedHeader makes it
				// visible on the floating header view.
				view.findViewById(R.id.ll_title_num_coin_rootview).setVisibility(View.GONE);
				viewHolder.coinSignText = (TextView) view.findViewById(R.id.tv_title_coin_signal);
				viewHolder.coinSignText.setText("-");
				viewHolder.coinNumText = (TextView) view.findViewById(R.id.tv_title_coin_num);
				view.setTag(viewHolder);
			}

			if (purchases != null && purchases.size() != 0) {
				viewHolder.timeLayout.setVisibility(View.GONE);

				viewHolder.hourText.setText(StringUtil.formatTime(purchases.get(position).getCostTime()));
				viewHolder.dayText.setText(StringUtil.formatDay(purchases.get(position).getCostTime()));
				viewHolder.moneyText.setText(purchases.get(position).getCostBalance() + "");
				// Pay type 0 shows the coin icon; every other value shows the diamond icon.
				if (purchases.get(position).getPayType() == 0) {
					viewHolder.payTypeIcon.setBackgroundResource(R.drawable.icon_coin);
				} else {
					viewHolder.payTypeIcon.setBackgroundResource(R.drawable.icon_diamond);
				}

				viewHolder.returnText.setText(String.valueOf(purchases.get(position).getNumber()));
				viewHolder.dateText.setText(StringUtil.formatMonth(purchases.get(position).getCostTime()));
				// Only a month's first row shows the embedded month header. Every other row hides
				// it, so a recycled view that used to be a section start does not carry its header
				// over.
				if (headerPositions.contains(position)) {
					viewHolder.timeLayout.setVisibility(View.VISIBLE);
					if (coinCounts.containsKey(StringUtil.formatMonth(purchases.get(position).getCostTime()))) {
						viewHolder.coinNumText.setText("-" + String.valueOf(coinCounts.get(StringUtil.formatMonth(purchases.get(position).getCostTime()))));
					} else {
						viewHolder.coinNumText.setText("-0");
					}
				} else {
					viewHolder.timeLayout.setVisibility(View.GONE);
				}

				String pic = purchases.get(position).getPic();
				// An empty or null picture name falls back to a bundled image; otherwise the name
				// is appended to AppConstants.resourceAddress.
				if (TextUtils.isEmpty(pic)) {
					// fallback image from the app's own resources
					StringUtils.displayImage(viewHolder.giftImage, "res://com.sysadex.sevennujoom/2130837925");
				} else {
					StringUtils.displayImage(viewHolder.giftImage, AppConstants.resourceAddress + pic);
				}
			}
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {

		// Headers are rebuilt before super notifies observers. Otherwise rows and the pinned
		// header would be bound using indices from the old list.
		computeHeaderPositions();
		super.notifyDataSetChanged();
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Returns 0 for a negative position and for the trailing loading row; getCount() cannot be
		// 0 because of that row. With header indices 0 and 2, position 1 gives 2 and position 0
		// gives 1.
		if (getCount() == 0 || position < 0 || position == getCount() - 1) {
			return 0;
		}
		// the next row starts a new month section
		return headerPositions.contains(position + 1) ? 2 : 1;
	}

	@Override
	public int getPinnedBottomState(int position, int alpha, int count) {
		// Both bottom-pinning hooks always return 0 in this adapter.
		return 0;
	}

	@Override
	public int getPinnedBottomPosition(int count) {
		return 0;
	}

	/**
	 * The view holder cached in each row's tag, so rebinding a recycled row skips the findViewById
	 * lookups.
	 */
	class CostHolder {
		public TextView moneyText;
		public TextView returnText;
		public TextView hourText;
		public TextView dayText;
		public TextView dateText;
		public RelativeLayout timeLayout;
		public RelativeLayout rootLayout;
		public SimpleDraweeView giftImage;
		public TextView coinNumText;
		public TextView coinSignText;
		public ImageView payTypeIcon;

	}

}
