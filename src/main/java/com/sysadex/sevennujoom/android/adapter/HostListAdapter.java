/*
 * Turns two host lists, hosts and recommendHosts, into one sectioned RecyclerView: a header, the
 * hosts rows, a second header, then the recommendHosts rows. When hosts is empty, a type 3 row and
 * a single header come before the recommendHosts rows instead. getItemCount, getItemViewType and
 * onBindViewHolder all derive positions from the cached onlineCount and offlineCount, so the three
 * must stay in step on that layout. onCreateViewHolder maps the type numbers 0 to 3 onto four
 * holder classes. onBindViewHolder fills them and wires clicks that open LiveShow with host data
 * as extras, or call into MainActivity2.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.activities.MainActivity2;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.DateUtils;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.servicies.TagService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private LayoutInflater inflater;

	private Activity activity;

	/**
	 * Keeps the given list references, not copies, and caches their sizes; both lists must be
	 * non-null because size() is called on each here.
	 */
	public HostListAdapter(Activity act, List<Host> hosts, List<Host> recommendHosts) {
		super();
		this.hosts = hosts;
		this.recommendHosts = recommendHosts;
		inflater = LayoutInflater.from(act);
		activity = act;
		onlineCount = this.hosts.size();
		offlineCount = this.recommendHosts.size();
	}

	/**
	 * Field initializers run before the constructor body, so these empty lists are always
	 * overwritten by the constructor's arguments.
	 */
	private List<Host> hosts = new ArrayList<Host>();
	private List<Host> recommendHosts = new ArrayList<Host>();

	/**
	 * Cached list sizes that every position calculation uses instead of the lists themselves; a
	 * list that changes size must be followed by updateData, or positions go out of step.
	 */
	private int onlineCount;
	private int offlineCount;

	/**
	 * Swaps in the new list references, recomputes both cached sizes, then makes the RecyclerView
	 * re-query the count and rebind every row.
	 */
	public void updateData(List<Host> hosts, List<Host> recommendHosts) {
		this.hosts = hosts;
		this.recommendHosts = recommendHosts;
		onlineCount = this.hosts.size();
		offlineCount = this.recommendHosts.size();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Each non-empty section adds its rows plus one header; with no hosts but some
		// recommendHosts, one extra row (the type 3 row) goes in front. Example: 3 and 2 give
		// (3+1)+(2+1)=7; 0 and 2 give 1+(2+1)=4; 0 and 0 give 0.
		int count = 0;

		if (onlineCount != 0) {
			count = count + onlineCount + 1;
		} else if (offlineCount != 0) {
			count = 1;
		}

		if (offlineCount != 0) {
			count = count + offlineCount + 1;
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// Types are 0 header, 1 hosts row, 2 recommendHosts row, 3 the row with the go-to button.
		// With onlineCount 3, positions 0 and 4 are headers, 1 to 3 are type 1, and 5 onward are
		// type 2. With onlineCount 0, position 0 is type 3, 1 is the header and the rest are type
		// 2.
		int type = 1;

		if (onlineCount != 0) {
			if (position == 0 || position == onlineCount + 1) {
				type = 0;
			} else if (position > onlineCount) {
				type = 2;
			}
		} else {
			if (position == 0) {
				type = 3;
			} else if (position == 1) {
				type = 0;
			} else {
				type = 2;
			}
		}
		return type;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof FollowedTopBarHolder) {
			FollowedTopBarHolder fh = (FollowedTopBarHolder) holder;
			// Only the header at position 0, when hosts is non-empty, shows onlineCount; the
			// second header, or the lone header when hosts is empty, shows offlineCount.
			if(onlineCount != 0 && position == 0) {
				fh.tagText.setText(String.format(activity.getString(R.string.followed_on_live_num, onlineCount + "")));
			}else{
				fh.tagText.setText(String.format(activity.getString(R.string.followed_off_live_num, offlineCount + "")));
			}
		}else if(holder instanceof  OnlineHostHolder) {
			// Position 0 is the header, so row n maps to hosts index n-1.
			final Host host = hosts.get(position - 1);
			final OnlineHostHolder onlineHolder = (OnlineHostHolder) holder;

			onlineHolder.nameText.setText(host.getNickName());
			onlineHolder.numberText.setText(host.getOnline() + "");
			onlineHolder.titleText.setText(host.getTagNames());

			// Both branches set visibility because holders are recycled; a badge hidden for one
			// host must reappear when the row is rebound to a host with a level.
			if(host.getFansLevel() > 0){
				if (onlineHolder.fansLevelText.getVisibility() != View.VISIBLE) {
					onlineHolder.fansLevelText.setVisibility(View.VISIBLE);
				}
				onlineHolder.fansLevelText.setText("" + host.getFansLevel());
			} else {
				onlineHolder.fansLevelText.setVisibility(View.GONE);
			}
			onlineHolder.addressText.setText(TagService.getInstance().getTagText(activity, host.getTags()));
			onlineHolder.contentLayout.setVisibility(View.VISIBLE);
			// On success the default layout is hidden, the drawable set and the avatar layout
			// shown; both callbacks return false, so Glide's own handling of the target still
			// runs.
			GlideImageLoader.getInstance().loadWithListener(activity, onlineHolder.avatarImage, AppConstants.resourceAddress + host.getPic(), new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
					onlineHolder.defaultLayout.setVisibility(View.GONE);
					onlineHolder.avatarImage.setImageDrawable(resource);
					onlineHolder.avatarLayout.setVisibility(View.VISIBLE);
					return false;
				}

				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					return  false;
				}
			});
			onlineHolder.rootView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Finds the clicked host's index by roomId; if several share it, the last
					// match wins, and the index stays 0 if none match.
					int index = 0;
					List<Host> live = new ArrayList<Host>();
					List<Host> lhosts = hosts;
					for (int i = 0;i<lhosts.size();i++){
						if(lhosts.get(i).getRoomId() == host.getRoomId()){
							index = i;
						}
					}

					// live ends up as the hosts list itself, so an empty hosts list opens nothing.
					live = lhosts;
					if (live.size() == 0) {
						return;
					}
					Intent intent = new Intent(activity, LiveShow.class);
					// The whole list goes to LiveShow as a Serializable extra along with the
					// index, and the result comes back under request code 2000.
					intent.putExtra("host_array", (Serializable) live);
					intent.putExtra("host_position", index);
					activity.startActivityForResult(intent, 2000);
				}
			});
			// showType is compared with the string "true"; any other value, null included, gets
			// the plain icon.
			if ("true".equals(host.getShowType())) {
				onlineHolder.tagIcon.setBackgroundResource(R.drawable.ic_live_hot);
			} else {
				onlineHolder.tagIcon.setBackgroundResource(R.drawable.ic_live);
			}
		}else if(holder instanceof OfflineHostHolder){
			int hostPosition;
			if(onlineCount != 0){
				// Skips the first header, the hosts rows and the second header: with onlineCount
				// 3, position 5 gives 5-2-3=0. With no hosts it skips the type 3 row and the
				// header, so position 2 gives 0.
				hostPosition = position - 2 - onlineCount;
			}else{
				hostPosition = position - 2;
			}
			// A position past the recommendHosts section leaves the holder unbound.
			if (hostPosition < offlineCount){
				final Host host = recommendHosts.get(hostPosition);
				final OfflineHostHolder ohh = (OfflineHostHolder)holder;
				ohh.hostNameText.setText(host.getNickName());
				ohh.numberText.setText(host.getFollowNum() + "");
				ohh.titleText.setText(host.getTagNames());
				if(host.getFansLevel() > 0){
					if (ohh.fansLevelText.getVisibility() != View.VISIBLE) {
						ohh.fansLevelText.setVisibility(View.VISIBLE);
					}
					ohh.fansLevelText.setText("" + host.getFansLevel());
				}else{
					ohh.fansLevelText.setVisibility(View.GONE);
				}
				ohh.addressText.setText(TagService.getInstance().getTagText(activity, host.getTags()));
				ohh.lastPlayTimeText.setText(DateUtils.getLastLiveTime(activity, host.getEndTime()));
				GlideImageLoader.getInstance().loadWithPlaceholder(activity, ohh.avatarImage, AppConstants.resourceAddress + host.getPic(), R.drawable.host_poster);
				ohh.rootView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity, LiveShow.class);
						// Sends the hosts list at position 0 plus this recommended host's own
						// surfing, room, picture, port and chat fields as separate extras, and
						// starts LiveShow without asking for a result.
						intent.putExtra("host_array", (Serializable) hosts);
						intent.putExtra("host_position", 0);
						intent.putExtra("host_sid", host.getSurfing());
						intent.putExtra("room_id", host.getRoomId());
						intent.putExtra("pic", host.getPic());
						intent.putExtra("host_port", host.getPort());
						intent.putExtra("host_chat", host.getChatAddress());
						activity.startActivity(intent);
					}
				});
				Logger.log("HostAdapter", "recommend pic:" + host.getRecommendIcon());
			}
		} else if (holder instanceof  GoToHostHolder) {
			GoToHostHolder gth = (GoToHostHolder)holder;
			// The activity is cast to MainActivity2, so a tap throws ClassCastException if the
			// adapter was built with any other activity.
			gth.goToHostButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivity2)activity).setupToolbar();
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		// These numbers match getItemViewType; any type other than 0, 1 or 3 gets the offline
		// layout and holder.
		if (viewType == 0) {
			View view = inflater.inflate(R.layout.item_followed_top_bar, parent, false);
			holder = new FollowedTopBarHolder(view);
		} else if (viewType == 1) {
			View view = inflater.inflate(R.layout.item_frg_host_online, parent, false);
			holder = new OnlineHostHolder(view, activity);
		} else if (viewType == 3) {
			View view = inflater.inflate(R.layout.item_frg_follow_no_live_host, parent, false);
			holder = new GoToHostHolder(view);
		}else{
			View view = inflater.inflate(R.layout.item_frg_host_offline, parent, false);
			holder = new OfflineHostHolder(activity, view);
		}
		return holder;
	}

	public class FollowedTopBarHolder extends RecyclerView.ViewHolder {
		TextView tagText;
		View rootView;
		public FollowedTopBarHolder(View view) {
			super(view);
			rootView = view;
			tagText = (TextView)view.findViewById(R.id.followed_list_tag);
		}
	}

	public class GoToHostHolder extends RecyclerView.ViewHolder {
		TextView goToHostButton;
		View rootView;
		public GoToHostHolder(View view) {
			super(view);
			rootView = view;
			goToHostButton = (TextView)view.findViewById(R.id.followed_go_to_host_btn);
		}
	}
}
