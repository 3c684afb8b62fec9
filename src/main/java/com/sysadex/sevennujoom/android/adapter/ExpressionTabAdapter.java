/*
 * Shows the row of expression tabs for the expression pager, one tab per FaceModelTag, and keeps
 * one tab marked as selected. onBindViewHolder draws each tab's icon and pointer, a marker for
 * server tag 2, and a red dot when the tag is flagged. Tapping a tab other than the selected one
 * calls selectTab, which clears that tab's dot, saves the tag, moves the pointer from the previous
 * tab and switches the pager to that tag. selectedPosition and selectedView together track the
 * current tab, and selectTab updates both.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.models.FaceModelTag;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.views.ExpressionPage;

import java.util.List;

/**
 * Title:标签列表适配器
 */
public class ExpressionTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private ExpressionPage expressionPage;
	private Context context;
	private List<FaceModelTag> tags;
	/**
	 * Public so the owner can read or set the current tab; onBindViewHolder draws the pointer from
	 * this value.
	 */
	public int selectedPosition = 0;

	/**
	 * Root view of the tab that currently shows the pointer. It is first set to the first view
	 * created, so selectTab always has a previous pointer to hide.
	 */
	private View selectedView;

	/**
	 * A null holder is ignored. The tag's flag and level dot are reset and saved through update
	 * before the LiveShow activity recounts its red dots from the page list. With changePager
	 * false, only the tab marker moves and the pager stays where it is.
	 */
	public void selectTab(RecyclerView.ViewHolder holder, int position, boolean changePager) {
		if (holder == null) {
			return;
		}
		ExpressionTabHolder hold = (ExpressionTabHolder) holder;
		final FaceModelTag faceModelTag = tags.get(position);
		hold.dotView.setVisibility(View.GONE);
		faceModelTag.setFlag(0);
		faceModelTag.setShowLevelRedDot(0);
		faceModelTag.update(context);
		hold.pointerView.setVisibility(View.VISIBLE);
		selectedView.findViewById(R.id.iv_expression_tab_pointer).setVisibility(View.GONE);

		if (context instanceof LiveShow) {
			((LiveShow) context).updateRedDot(expressionPage.pageList);
		}

		selectedView = hold.rootView;
		selectedPosition = position;
		if (changePager) {
			expressionPage.setExpressionViewPagerCurrentItem(faceModelTag.getTag());
		}
	}

	public ExpressionTabAdapter(ExpressionPage expressionPage, List<FaceModelTag> tags) {
		this.expressionPage = expressionPage;
		this.context = expressionPage.getActivity();
		this.tags = tags;
	}

	@Override
	public int getItemCount() {
		return tags == null ? 0 : tags.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final FaceModelTag faceModelTag = tags.get(position);
		final ExpressionTabHolder hold = (ExpressionTabHolder) holder;
		Logger.d("ExpressionTabListAdapter", "onBindViewHolder selectedPosition,position:" + selectedPosition + "," + position);
		if (selectedPosition == position) {
			hold.pointerView.setVisibility(View.VISIBLE);
		} else {
			hold.pointerView.setVisibility(View.GONE);
		}
		if (faceModelTag.getServerTag() == 2) {
			hold.vipView.setVisibility(View.VISIBLE);
		} else {
			hold.vipView.setVisibility(View.GONE);
		}
		FrescoHelper.displayImage(hold.iconView, AppConstants.resourceAddress + faceModelTag.getTagIconUrl(), 0);

		// The dot shows when either flag is 1. selectTab sets both to 0, so after a tab has been
		// selected its dot is hidden at the next bind unless the flags are set again.
		if (faceModelTag.getFlag() == 1 || faceModelTag.getShowLevelRedDot() == 1) {
			hold.dotView.setVisibility(View.VISIBLE);
		} else {
			hold.dotView.setVisibility(View.GONE);
		}

		hold.rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the tab that is already selected does nothing.
				if (selectedPosition != position) {
					selectTab(hold, position, true);
				}
			}
		});

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The tabs split the screen width evenly: on a display 1080 pixels wide with 4 tags, each
		// tab is 270 pixels wide. The height comes from a dimension resource.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels / getItemCount();
		int h = context.getResources().getDimensionPixelOffset(R.dimen.expression_recycler_view);
		View view = LayoutInflater.from(context).inflate(R.layout.item_expression_tab_list, null);
		view.setLayoutParams(new RecyclerView.LayoutParams(w, h));
		if (selectedView == null) {
			selectedView = view;
		}
		return new ExpressionTabHolder(view);
	}

	private class ExpressionTabHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView iconView;
		public ImageView dotView;
		public ImageView vipView;
		public View rootView;
		public View pointerView;

		public ExpressionTabHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			iconView = (SimpleDraweeView) itemView.findViewById(R.id.iv_expression);
			dotView = (ImageView) itemView.findViewById(R.id.iv_expression_dot);
			vipView = (ImageView) itemView.findViewById(R.id.expression_tab_vip);
			pointerView = itemView.findViewById(R.id.iv_expression_tab_pointer);
		}
	}
}
