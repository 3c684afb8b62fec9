/*
 * Holds the views of one row in the following list and passes the row's interactions on to a
 * FollowingAdapter.FollowingListener as adapter positions. A tap on the dot area or a long press
 * anywhere on the row calls onItemSelected, and a tap elsewhere on the row calls onClick. With no
 * listener set, taps do nothing.
 */
package com.sysadex.sevennujoom.android.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.FollowingAdapter;

public class FollowingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
	public FollowingAdapter.FollowingListener listener;
	public ImageView avatar;
	public TextView number;
	public TextView title;
	public TextView hostName;
	public TextView lastPlayTime;
	private RelativeLayout dotLayout;
	public TextView address;

	public FollowingViewHolder(View itemView, FollowingAdapter.FollowingListener listener) {
		super(itemView);
		avatar = (ImageView) itemView.findViewById(R.id.img_following_host_avatar);
		hostName = (TextView) itemView.findViewById(R.id.text_following_host_name);
		lastPlayTime = (TextView) itemView.findViewById(R.id.tv_following_last_play_time);
		dotLayout = (RelativeLayout) itemView.findViewById(R.id.layout_following_dot);
		title = (TextView) itemView.findViewById(R.id.tv_following_title);
		address = (TextView) itemView.findViewById(R.id.tv_following_address);
		number = (TextView) itemView.findViewById(R.id.text_following_number);

		this.listener = listener;
		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
		dotLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The position is read when the click happens rather than stored at bind time, so it
			// matches the row's current place in the layout.
			int position = getLayoutPosition();
			switch (v.getId()) {
			case R.id.layout_following_dot:
				listener.onItemSelected(position);
				break;
			default:
				listener.onClick(position);
				break;
			}
		}

	}

	@Override
	public boolean onLongClick(View v) {
		if (listener != null) {
			int position = getLayoutPosition();
			listener.onItemSelected(position);
			// Returning true consumes the long press, so no ordinary click follows it. Without a
			// listener, false lets the system handle it.
			return true;
		}
		return false;
	}
}
