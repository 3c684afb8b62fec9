/*
 * Binds recharge records to a pinned-header list with month sections, a trailing loading row and
 * at most one expanded detail panel. computeHeaderPositions groups rows by the
 * StringUtil.formatMonth of each start date. getView, getPinnedHeaderState and
 * configurePinnedHeader read those indices, and the overridden notifyDataSetChanged rebuilds them
 * first. Clicking a row's detail area changes selectedPosition and calls notifyDataSetChanged, so
 * the next bind expands or collapses the panel. Monthly coin totals come from the map given to
 * setCoinCounts, and the plus sign moves after the number when MyApplication.isRtlLayout is set.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.HistoryChagerBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.views.PinnedHeaderListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryRechargeAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

	private ArrayList<Integer> headerPositions = new ArrayList<Integer>();
	private LayoutInflater inflater;

	private Context context;
	private List<HistoryChagerBean> recharges = new ArrayList<HistoryChagerBean>();
	private Map<String, Integer> coinCounts = new ArrayMap<String, Integer>();

	/**
	 * Index of the single expanded row, or -1 for none. It stores a row index rather than a
	 * record, so if the list changes it keeps pointing at the same index.
	 */
	private int selectedPosition = -1;
	
	private View loadingView;

	public HistoryRechargeAdapter(List<HistoryChagerBean> recharges, Context context) {
		// The caller's list object is kept, not copied, so appended records appear after
		// notifyDataSetChanged.
		this.recharges = recharges;
		this.context = context;
		inflater = LayoutInflater.from(context);
		loadingView = inflater.inflate(R.layout.item_loading, null);
		computeHeaderPositions();
	}

	private void computeHeaderPositions() {
		String yearMonth;
		// Reset the header positions array
		headerPositions.clear();
		yearMonth = " ";
		for (int i = 0; i < recharges.size(); i++) {
			// A section starts wherever the formatted month of the start date changes from the
			// previous row. Months A, A, B give header indices 0 and 2, and the single-space
			// starting value makes row 0 qualify.
			if (!yearMonth.equals(StringUtil.formatMonth(recharges.get(i).getStartDate()))) {
				yearMonth = StringUtil.formatMonth(recharges.get(i).getStartDate());
				headerPositions.add(i);
			}
		}
	}

	/**
	 * Swaps in a new month-to-total map without refreshing; the totals show on the next bind or
	 * header update.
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
			this.loadingView.findViewById(R.id.loading).setVisibility(View.GONE);

			this.loadingView.findViewById(R.id.no_more_data).setVisibility(View.VISIBLE);

			// The Handler posts to the calling thread's looper, so this belongs on the UI thread.
			// The loading row disappears 2000 ms after the no-more-data text is shown.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					loadingView.setVisibility(View.GONE);

				}
			}, 2000);
		} else {
			// Hides the row at once; nothing here shows it again.
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpha) {
		// position indexes recharges directly, so it must be a data row, not the trailing loading
		// row.
		if (recharges != null && recharges.size() > 0) {
			((TextView) headerView.findViewById(R.id.history_item_data_time)).setText(StringUtil.formatMonth(recharges.get(position)
					.getStartDate()));
			TextView num_coin = (TextView) headerView.findViewById(R.id.tv_title_coin_num);
			headerView.findViewById(R.id.ll_title_num_coin_rootview).setVisibility(View.VISIBLE);
			((TextView) headerView.findViewById(R.id.tv_title_coin_signal)).setText("+");
			if (coinCounts.containsKey(StringUtil.formatMonth(recharges.get(position).getStartDate()))) {
				// The sign follows the layout direction: a total of 300 shows as "+300", or "300+"
				// in RTL. A month missing from the map shows "+0" or "0+".
				if (MyApplication.isRtlLayout) {
					num_coin.setText(String.valueOf(coinCounts.get(StringUtil.formatMonth(recharges.get(position).getStartDate()))) + "+");
				} else {
					num_coin.setText("+" + String.valueOf(coinCounts.get(StringUtil.formatMonth(recharges.get(position).getStartDate()))));
				}
			} else {
				if (MyApplication.isRtlLayout) {
					num_coin.setText("0+");
				} else {
					num_coin.setText("+0");
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Adds the loading row at index recharges.size().
		return recharges.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the recharge record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {

		// The trailing loading row; its text view is hidden once data exists.
		if (position == recharges.size()) {
			view = loadingView;
			if (recharges.size() != 0) {
				loadingView.findViewById(R.id.tv_loading_view_text).setVisibility(View.GONE);
			}
		} else {
			// Fetched before the recycling check so the final variable can be captured by the
			// click listener below.
			final HistoryChagerBean bean = recharges.get(position);
			RechargeHolder viewHolder = null;
			// Reuses the tagged holder only when the recycled view is a LinearLayout; otherwise it
			// inflates a new row and builds its holder once.
			if (view != null && view instanceof LinearLayout) {
				viewHolder = (RechargeHolder) view.getTag();
			} else {
				view = LayoutInflater.from(group.getContext()).inflate(R.layout.history_list_item, null);
				viewHolder = new RechargeHolder();
				viewHolder.hourText = (TextView) view.findViewById(R.id.history_hh);
				viewHolder.dayText = (TextView) view.findViewById(R.id.history_dd);
				viewHolder.moneyText = (TextView) view.findViewById(R.id.history_money);
				viewHolder.returnText = (TextView) view.findViewById(R.id.history_return);
				viewHolder.dateText = (TextView) view.findViewById(R.id.history_item_data_time);
				viewHolder.timeLayout = (RelativeLayout) view.findViewById(R.id.rl_time);
				viewHolder.showDetailLayout = view.findViewById(R.id.ll_show_detail_view);
				viewHolder.rootView = view.findViewById(R.id.rl_item_root_view);
				viewHolder.detailView = view.findViewById(R.id.recharge_handle_detail_view);
				viewHolder.statusText = (TextView) view.findViewById(R.id.tv_recharge_success_status);
				viewHolder.showDetailIcon = (ImageView) view.findViewById(R.id.iv_show_detail);

				// Unlike the cost adapter, rows here keep the month coin container visible, and
				// the sign is set to "+" once when the holder is built.
				view.findViewById(R.id.ll_title_num_coin_rootview).setVisibility(View.VISIBLE);
				viewHolder.coinSignText = (TextView) view.findViewById(R.id.tv_title_coin_signal);
				viewHolder.coinSignText.setText("+");
				viewHolder.coinNumText = (TextView) view.findViewById(R.id.tv_title_coin_num);

				view.setTag(viewHolder);
			}

			if (recharges != null && recharges.size() != 0) {
				// The listener is replaced on every bind, so it captures this row's record and
				// position rather than those of whatever row last used the recycled view.
				viewHolder.showDetailLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only status 0 rows toggle, and other rows return without a refresh.
						// Because a single index is stored, selecting a new row collapses the
						// previous one, and clicking the expanded row sets the index back to -1.
						if (bean.getRechargeStatus() != 0) {
							return;
						} else {
							if (selectedPosition == position) {
								selectedPosition = -1;
							} else {
								selectedPosition = position;
							}
						}
						// Triggers header recomputation and a rebind, which applies the new
						// expansion state.
						notifyDataSetChanged();

					}
				});
				viewHolder.timeLayout.setVisibility(View.GONE);

				viewHolder.hourText.setText(StringUtil.formatTime(recharges.get(position).getStartDate()));
				viewHolder.dayText.setText(StringUtil.formatDay(recharges.get(position).getStartDate()));
				// The two values are combined left to right before the empty string is appended,
				// so two numeric values are summed, not concatenated.
				viewHolder.moneyText.setText(bean.getBalance() + bean.getReturnBalance() + "");

				// Rounds the amount half-up to two decimals, so 9.5 shows as 9.50 and 1.126 as
				// 1.13.
				BigDecimal big = new BigDecimal(bean.getRmb());
				BigDecimal big2 = big.setScale(2, BigDecimal.ROUND_HALF_UP);
				viewHolder.returnText.setText(String.valueOf(big2));
				viewHolder.dateText.setText(StringUtil.formatMonth(bean.getStartDate()));

				// The status selects the text color, the label and whether the expand icon shows.
				// Only status 0 shows the icon, matching the click rule above. Other values leave
				// these views as the recycled row had them.
				switch (bean.getRechargeStatus()) {
				case 0:
					viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.recharge_status_processing_color));
					viewHolder.statusText.setText(R.string.recharge_record_status_processing);
					viewHolder.showDetailIcon.setVisibility(View.VISIBLE);
					break;
				case 1:
					viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.common_green));
					viewHolder.statusText.setText(R.string.recharge_record_status_success);
					viewHolder.showDetailIcon.setVisibility(View.GONE);
					break;
				case 2:
					viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.common_green));
					viewHolder.statusText.setText(R.string.recharge_record_status_refunding);
					viewHolder.showDetailIcon.setVisibility(View.GONE);
					break;
				case 3:
					viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.common_green));
					viewHolder.statusText.setText(R.string.recharge_record_status_refunded);
					viewHolder.showDetailIcon.setVisibility(View.GONE);
					break;
				default:
					break;
				}

				// Runs for every bound row, so a recycled view never keeps another row's expanded
				// panel or arrow direction.
				if (position == selectedPosition) {
					viewHolder.detailView.setVisibility(View.VISIBLE);
					viewHolder.showDetailIcon.setBackgroundResource(R.drawable.show_detail_img_up);
				} else {
					viewHolder.detailView.setVisibility(View.GONE);
					viewHolder.showDetailIcon.setBackgroundResource(R.drawable.show_detail_img_down);
				}

				// Only the first row of each month shows its embedded header and coin total,
				// formatted with the same sign rules as configurePinnedHeader.
				if (headerPositions.contains(position)) {
					viewHolder.timeLayout.setVisibility(View.VISIBLE);
					if (coinCounts.containsKey(StringUtil.formatMonth(recharges.get(position).getStartDate()))) {
						if (MyApplication.isRtlLayout) {
							viewHolder.coinNumText.setText(String.valueOf(coinCounts.get(StringUtil.formatMonth(recharges.get(position).getStartDate())))
									+ "+");
						} else {
							viewHolder.coinNumText.setText("+"
									+ String.valueOf(coinCounts.get(StringUtil.formatMonth(recharges.get(position).getStartDate()))));
						}
					} else {
						if (MyApplication.isRtlLayout) {
							viewHolder.coinNumText.setText("0+");
						} else {
							viewHolder.coinNumText.setText("+0");
						}
					}
				} else {
					viewHolder.timeLayout.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {

		// Headers are recomputed before super notifies the list; this order matters for both data
		// changes and expansion clicks.
		computeHeaderPositions();
		super.notifyDataSetChanged();

	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Returns 0 for a negative position and for the trailing loading row, 2 when the next row
		// starts a month and 1 otherwise. With header indices 0 and 2, position 1 gives 2.
		if (getCount() == 0 || position < 0 || position == getCount() - 1) {
			return 0;
		}
		// the next row starts a new month section
		return headerPositions.contains(position + 1) ? 2 : 1;
	}

	@Override
	public int getPinnedBottomState(int position, int alpha, int count) {
		// Both bottom-pinning hooks return 0 unconditionally in this adapter.
		return 0;
	}

	@Override
	public int getPinnedBottomPosition(int count) {
		return 0;
	}

	/**
	 * Holds the row's subviews in its tag so rebinding avoids repeated findViewById calls.
	 */
	class RechargeHolder {
		public TextView moneyText;
		public TextView returnText;
		public TextView hourText;
		public TextView dayText;
		public TextView dateText;
		// detailView 充值详情
		public View rootView, detailView;
		public RelativeLayout timeLayout;
		public TextView statusText;
		public ImageView showDetailIcon;
		public View showDetailLayout;
		public TextView coinNumText, coinSignText;

	}

}
