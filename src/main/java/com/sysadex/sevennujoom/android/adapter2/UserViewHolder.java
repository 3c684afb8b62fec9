/*
 * Keeps references to the views of one user row: avatar, name, sex marker, level, badge icon list,
 * and coin and flower counts. Looking them up once here lets adapters fill each row directly on
 * every bind, without searching the layout again.
 */
package com.sysadex.sevennujoom.android.adapter2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.views.UserCenterIconListView;
import com.sysadex.sevennujoom.android.views.LevelBgColorView;

public class UserViewHolder extends RecyclerView.ViewHolder {
	public SimpleDraweeView avatar;
	public TextView nameView;
	public View sexView;
	public LevelBgColorView level;
	public UserCenterIconListView iconList;
	public TextView coinsView;
	public TextView flowersView;

	public UserViewHolder(final View itemView) {
		super(itemView);
		avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_common_avatar);
		nameView = (TextView) itemView.findViewById(R.id.text_user_name);
		sexView = itemView.findViewById(R.id.view_user_sex);
		level = (LevelBgColorView) itemView.findViewById(R.id.text_user_level);
		iconList = (UserCenterIconListView) itemView.findViewById(R.id.icon_list);
		coinsView = (TextView) itemView.findViewById(R.id.text_user_coins);
		flowersView = (TextView) itemView.findViewById(R.id.text_user_flowers);
	}
}
