/*
 * Keeps references to the views of one online-room list item: avatar, address, host name, viewer
 * number, live marker and tag icon. They are looked up once in the constructor, so binding code
 * can set them directly without searching the layout again.
 */
package com.sysadex.sevennujoom.android.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;

public class OnlineRoomViewHolder extends RecyclerView.ViewHolder {
	public ImageView avatar;
	public TextView number;
	public TextView address;
	public TextView hostName;
	public ImageView tagIcon;
	public View liveView;
	/**
	 * This public field hides the inherited ViewHolder itemView field, and the constructor assigns
	 * it the same view.
	 */
	public View itemView;

	public OnlineRoomViewHolder(View itemView) {
		super(itemView);
		this.itemView = itemView;
		avatar = (ImageView) itemView.findViewById(R.id.img_online_little_avatar);
		address = (TextView) itemView.findViewById(R.id.tv_online_little_address);
		hostName = (TextView) itemView.findViewById(R.id.text_online_little_host_name);
		number = (TextView) itemView.findViewById(R.id.text_online_little_number);
		liveView = itemView.findViewById(R.id.view_online_little_live);
		tagIcon = (ImageView) itemView.findViewById(R.id.img_online_little_tag_icon);
	}
}
