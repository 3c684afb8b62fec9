/*
 * Lists one day's income records in a RecyclerView, one row per SpecialBean, with an optional
 * extra view after the last row. setData and appendSpecials add rows to a list that only grows,
 * and getItemCount adds one slot when a header view has been set. getItemViewType marks the
 * position just past the last record as the footer type, and onCreateViewHolder wraps the stored
 * header view for that type. onBindViewHolder fills only record rows, and every row shows the
 * title from the latest setData call.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.SpecialBean;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DateUtils;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.helper.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayIncomeCoinAdapter extends RecyclerView.Adapter {
	Context context;
	String title;
	List<SpecialBean> specialBeans;
	final int itemViewType = 0;
	final int footerViewType = 1;
	View headerView;

	public DayIncomeCoinAdapter(Context context) {
		this.context = context;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	/**
	 * The list is created on first use, and later calls append rather than replace, so loading two
	 * pages of ten records gives twenty rows. The new title replaces the old one for every row.
	 */
	public void setData(String title, List<SpecialBean> specialBeans) {
		if (this.specialBeans == null) {
			this.specialBeans = new ArrayList<SpecialBean>();
		}
		this.title = title;
		this.specialBeans.addAll(specialBeans);
		notifyDataSetChanged();
	}

	/**
	 * Adds a loaded page of rows under the given title.
	 */
	public void appendSpecials(String title, List<SpecialBean> specialBeans) {
		setData(title, specialBeans);
	}

	/**
	 * With a header view set, the count is one more than the number of records, so 8 records give
	 * 9 positions. While no records list exists, the count is 0 either way.
	 */
	@Override
	public int getItemCount() {
		int count = 0;
		if (headerView == null) {
			if (specialBeans != null)
				count = specialBeans.size();
		} else {
			if (specialBeans != null)
				count = specialBeans.size() + 1;
		}
		return count;
	}

	/**
	 * The position equal to the record count is the slot after the last record: with 8 records,
	 * position 8 is the footer and positions 0 to 7 are rows. The records list must exist when
	 * this runs.
	 */
	@Override
	public int getItemViewType(int position) {
		if (specialBeans.size() == position) {
			return footerViewType;
		} else {
			return itemViewType;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		switch (getItemViewType(position)) {
		// Only record rows are bound. The time is built from getRecordDate through a Date, and the
		// income is prefixed with a plus sign. The footer slot shows the header view as it is.
		case itemViewType: {
			DailyCoinHolder dailyCoinHolder = (DailyCoinHolder) holder;
			dailyCoinHolder.dateView.setText(title);
			dailyCoinHolder.timeView.setText(DateUtils.formatTime(new Date(specialBeans.get(position).getRecordDate())));
			dailyCoinHolder.incomeView.setText("+" + specialBeans.get(position).getBalance());
			dailyCoinHolder.numView.setText(String.valueOf(specialBeans.get(position).getNum()));
			StringUtils.loadImage(dailyCoinHolder.giftView, AppConstants.resourceAddress + specialBeans.get(position).getSpecialPic());
			break;
		}
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case itemViewType: {
			View view = LayoutInflater.from(context).inflate(R.layout.item_details_dailycoin, parent, false);
			holder = new DailyCoinHolder(view);
			break;
		}

		// The same header view instance serves as the footer, with its width set to match the
		// parent (-1) and its height to wrap its content (-2).
		case footerViewType: {
			holder = new FooterHolder(headerView);
			headerView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-1, -2));
			break;
		}
		}
		return holder;
	}

	class DailyCoinHolder extends RecyclerView.ViewHolder {
		private TextView dateView, timeView, incomeView, numView;
		private SimpleDraweeView giftView;

		/**
		 * Mirrors the row for right-to-left layouts, when the app is set that way, before the
		 * child views are looked up.
		 */
		public DailyCoinHolder(View view) {
			super(view);
			ViewUtils.setRtlLayout(view, MyApplication.isRtlLayout);
			dateView = (TextView) view.findViewById(R.id.tv_item_details_dailycoin_date);
			timeView = (TextView) view.findViewById(R.id.tv_item_details_dailycoin_time);
			incomeView = (TextView) view.findViewById(R.id.tv_item_details_dailycoin_income);
			numView = (TextView) view.findViewById(R.id.tv_item_details_dailycoin_num);
			giftView = (SimpleDraweeView) view.findViewById(R.id.tv_item_details_dailycoin_gift);
		}
	}

	static class FooterHolder extends RecyclerView.ViewHolder {
		public FooterHolder(View itemView) {
			super(itemView);
		}
	}
}
