/*
 * Binds host income records to a pinned-header list, one row per record plus a trailing loading
 * row, grouped into month sections. Private SimpleDateFormat helpers turn each record's time into
 * year-month, hour-minute and month-day strings. computeHeaderPositions compares the year-month
 * strings to find where each month begins, and getView, getPinnedHeaderState and
 * configurePinnedHeader read those indices. The overridden notifyDataSetChanged rebuilds them
 * before the list redraws. Each record's income type decides whether its row shows a sender's name
 * and avatar or a fixed label with the app icon.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.HistoryHostGiftBean;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.views.PinnedHeaderListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryHostGiftAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
	/**
	 * Holds the index where each month section starts, ascending; rebuilt by
	 * computeHeaderPositions from the year-month of each record's time.
	 */
	private ArrayList<Integer> headerPositions = new ArrayList<Integer>();
	private LayoutInflater inflater;

	private Context context;
	private List<HistoryHostGiftBean> gifts = new ArrayList<HistoryHostGiftBean>();
	private Map<String, Integer> coinCounts = new ArrayMap<String, Integer>();

	private View loadingView;

	public HistoryHostGiftAdapter(List<HistoryHostGiftBean> giftBeans,
			Context context) {
		// The caller's list object is kept, not copied, so records the caller appends show after
		// notifyDataSetChanged.
		this.gifts = giftBeans;
		this.context = context;
		inflater = LayoutInflater.from(context);
		loadingView = inflater.inflate(R.layout.item_loading, null);
		// For simplicity, we 'll pre-compute the section positions
		computeHeaderPositions();
	}

	/**
	 * Formats a millisecond timestamp with the pattern yyyy-MM in the default time zone and
	 * locale. The result serves both as the section key and as the header text.
	 */
	private String formatYearMonth(long time) {
		String timereslut = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
			// The long is boxed to a Long, which DateFormat.format treats as milliseconds since
			// the epoch.
			timereslut = format.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timereslut.toString();
	}

	private void computeHeaderPositions() {
		String yearMonth;
		// Reset the header positions array
		headerPositions.clear();
		// A single space as the starting value lets the first row open a section whenever its
		// year-month text differs from it.
		yearMonth = " ";
		for (int i = 0; i < gifts.size(); i++) {
			// A new section starts wherever the year-month changes from the previous row, so
			// months A, A, B give header indices 0 and 2.
			if (!yearMonth.equals(formatYearMonth(gifts.get(i).getTime()))) {
				yearMonth = formatYearMonth(gifts.get(i).getTime());
				headerPositions.add(i);
			}
		}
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
			loadingView.findViewById(R.id.no_more_data).setVisibility(
					View.VISIBLE);
			// The Handler is tied to the calling thread's looper, so call this on the UI thread.
			// The whole loading row is hidden 2000 ms after the no-more-data text appears.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					loadingView.setVisibility(View.GONE);
				}
			}, 2000);
		} else {
			// Hides the row immediately; this class never shows it again.
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpha) {
		// Here the floating header shows only the year-month of the given row, with no coin total.
		// position must be a data row, since it indexes gifts directly.
		if (gifts != null && gifts.size() > 0) {
			((TextView) headerView.findViewById(R.id.history_item_data_time))
					.setText(formatYearMonth(gifts.get(position).getTime()));
		}
	}

	@Override
	public int getCount() {
		// One extra item for the loading row placed at index gifts.size().
		return gifts.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Same approach as formatYearMonth with the pattern HH:mm, giving 24-hour time for the row's
	 * hour text.
	 */
	private String formatHourMinute(long time) {
		String timereslut = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm");
			timereslut = format.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timereslut.toString();
	}

	/**
	 * Same approach with the pattern MM-dd, used for the row's day text.
	 */
	private String formatMonthDay(long time) {
		String timereslut = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("MM-dd");
			timereslut = format.format(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timereslut.toString();
	}

	@Override
	public View getView(final int position, View view, ViewGroup group) {

		// The trailing loading row; its text view is hidden once any record exists.
		if (position == gifts.size()) {
			view = loadingView;
			if (gifts.size() != 0) {
				loadingView.findViewById(R.id.tv_loading_view_text)
						.setVisibility(View.GONE);
			}
		} else {

			HostGiftHolder viewHolder = null;
			// The tagged holder is reused only when the recycled view is a LinearLayout; anything
			// else, including null, gets a fresh inflate and a new holder stored as its tag.
			if (view != null && view instanceof LinearLayout) {
				viewHolder = (HostGiftHolder) view.getTag();
			} else {
				view = LayoutInflater.from(group.getContext()).inflate(
						R.layout.history_gift_list_item, null);
				viewHolder = new HostGiftHolder();
				viewHolder.hourText = (TextView) view.findViewById(R.id.history_hh);
				viewHolder.dayText = (TextView) view.findViewById(R.id.history_dd);
				viewHolder.moneyText = (TextView) view.findViewById(R.id.history_money);
				viewHolder.returnText = (TextView) view
						.findViewById(R.id.history_return);
				viewHolder.dateText = (TextView) view
						.findViewById(R.id.history_item_data_time);
				viewHolder.timeLayout = (RelativeLayout) view.findViewById(R.id.rl_time);
				viewHolder.rootLayout = (RelativeLayout) view
						.findViewById(R.id.rl_item_root_view);
				viewHolder.avatarImage = (SimpleDraweeView) view
						.findViewById(R.id.iv_common_avatar);
				viewHolder.avatarImage.setVisibility(View.VISIBLE);
				view.setTag(viewHolder);
			}
			if (gifts != null && gifts.size() != 0) {
				HistoryHostGiftBean giftBean = this.gifts.get(position);
				// Reset before the header check so a recycled view starts without an embedded
				// header.
				viewHolder.timeLayout.setVisibility(View.GONE);
				viewHolder.hourText
						.setText(formatHourMinute(giftBean.getTime()));
				viewHolder.dayText.setText(formatMonthDay(giftBean.getTime()));
				viewHolder.returnText.setText(String.valueOf(giftBean.getBalance()));
				viewHolder.dateText.setText(formatYearMonth(giftBean
						.getTime()));
				// Only the first row of each month shows its embedded month header.
				if (headerPositions.contains(position)) {
					viewHolder.timeLayout.setVisibility(View.VISIBLE);
				} else {
					viewHolder.timeLayout.setVisibility(View.GONE);
				}
				
				// Type 0 shows the sender's name and an avatar loaded from
				// AppConstants.resourceAddress plus the record's picture. Types 1 to 3 show a
				// fixed string resource and the bundled icon. Any other value changes neither the
				// text nor the image.
				switch (giftBean.getInComeType()) {
				case 0:
					viewHolder.moneyText.setText(gifts.get(position).getName());
					StringUtils.displayImage(viewHolder.avatarImage, AppConstants.resourceAddress
							+ gifts.get(position).getUserPic());
					break;
				case 1:
					viewHolder.moneyText.setText(context.getResources().getString(R.string.host_income_gift));
					FrescoHelper.displayResource(viewHolder.avatarImage, R.drawable.icon);
					break;
				case 2:
					viewHolder.moneyText.setText(context.getResources().getString(R.string.host_income_popular));
					FrescoHelper.displayResource(viewHolder.avatarImage, R.drawable.icon);
					break;
				case 3:
					viewHolder.moneyText.setText(context.getResources().getString(R.string.host_income_event));
					FrescoHelper.displayResource(viewHolder.avatarImage, R.drawable.icon);
					break;
				default:
					break;
				}

			}
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// Headers must be recomputed before super notifies the list, so that rebinding uses
		// indices for the current data.
		computeHeaderPositions();
		super.notifyDataSetChanged();
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Returns 0 for a negative position and for the trailing loading row. Otherwise it returns
		// 2 when the next index is in headerPositions and 1 when it is not; with headers 0 and 2,
		// position 1 gives 2.
		if (getCount() == 0 || position < 0 || position == getCount() - 1) {
			return 0;
		}
		// the next row starts a new month section
		return headerPositions.contains(position + 1) ? 2
				: 1;
	}

	@Override
	public int getPinnedBottomState(int position, int alpha, int count) {
		// Both bottom-pinning hooks return 0 unconditionally here.
		return 0;
	}

	@Override
	public int getPinnedBottomPosition(int count) {
		return 0;
	}

	/**
	 * Caches the row's subviews in the view's tag so recycled rows are rebound without
	 * findViewById lookups.
	 */
	class HostGiftHolder {
		public TextView moneyText;
		public TextView returnText;
		public TextView hourText;
		public TextView dayText;
		public TextView dateText;
		public RelativeLayout timeLayout;
		public RelativeLayout rootLayout;
		public SimpleDraweeView avatarImage;
	}

}
