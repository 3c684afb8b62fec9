/*
 * Shows host search results as rows with an avatar, name, id, follower count and live badge, and
 * opens the host's live show when a row is tapped. The list is shown as passed in, but only up to
 * its first ten entries.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;

import java.util.List;

public class SearchHostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;

	private LayoutInflater inflater;

	private List<Host> hosts;

	public SearchHostAdapter(Context context, List<Host> hosts) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.hosts = hosts;
	}

	@Override
	public int getItemCount() {
		// At most ten rows are shown: 25 hosts give 10, 4 hosts give 4, and a null list gives 0.
		int count = 10;
		if (hosts == null) {
			count = 0;
		} else if (hosts.size() <= 10) {
			count = hosts.size();
		}
		return count;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		HostViewHolder hostHolder = (HostViewHolder) holder;

		final Host host = hosts.get(position);

		hostHolder.nickName.setText(host.getNickName());

		FrescoHelper.displayImage(hostHolder.avatar, AppConstants.resourceAddress + host.getHeadPic(), 0);

		// getString with an argument fills the resource's format placeholder with the user id.
		hostHolder.hostId.setText(String.format(context.getString(R.string.host_id, host.getUserId())));

		hostHolder.followerCount.setText(String.format(context.getString(R.string.search_follower, host.getFollowNum())));

		// State 1 marks a host as live; any other state hides the badge.
		if (host.getState() == 1) {
			hostHolder.liveBadge.setVisibility(View.VISIBLE);
		} else {
			hostHolder.liveBadge.setVisibility(View.GONE);
		}

		// A new listener is set on every bind, replacing the one from the row's previous host, and
		// it captures this host through the final local.
		hostHolder.rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras carry the host's room id, surfing id, picture, port and chat address
				// to LiveShow; host_position is always 0 here.
				Intent intent = new Intent(context, LiveShow.class);
				intent.putExtra("host_position", 0);
				intent.putExtra("host_sid", host.getSurfing());
				intent.putExtra("room_id", host.getRoomId());
				intent.putExtra("pic", host.getPic());
				intent.putExtra("host_port", host.getPort());
				intent.putExtra("host_chat", host.getChatAddress());
				context.startActivity(intent);
			}
		});

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Inflating with the parent but without attaching gives the row the RecyclerView's layout
		// params.
		View itemView = inflater.inflate(R.layout.item_search_list, parent, false);

		return new HostViewHolder(itemView);
	}

	private class HostViewHolder extends RecyclerView.ViewHolder {

		public View rowView;

		private SimpleDraweeView avatar;

		private TextView nickName;

		private TextView hostId;

		private TextView followerCount;

		private ImageView liveBadge;

		public HostViewHolder(View rowView) {
			super(rowView);
			this.rowView = rowView;
			nickName = (TextView) rowView.findViewById(R.id.tv_user_name);
			hostId = (TextView) rowView.findViewById(R.id.tv_search_host_id);
			followerCount = (TextView) rowView.findViewById(R.id.tv_search_follower);
			liveBadge = (ImageView) rowView.findViewById(R.id.iv_search_live);
			avatar = (SimpleDraweeView) rowView.findViewById(R.id.iv_common_avatar);
		}

	}
}
