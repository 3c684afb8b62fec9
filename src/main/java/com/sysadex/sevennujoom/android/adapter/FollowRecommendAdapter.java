/*
 * Binds a list of recommended hosts into a RecyclerView, one card per host. Each card shows name,
 * follower count, tags, last live time, avatar, and a live badge when the host is online. Tapping
 * a card opens LiveShow for that host, passing the host's surfing value as "host_sid".
 */
package com.sysadex.sevennujoom.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.DateUtils;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.models.Host;

import java.util.ArrayList;
import java.util.List;

public class FollowRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Host> hosts = new ArrayList<>();

    private LayoutInflater inflater;

    private Activity activity;

    public FollowRecommendAdapter(Activity activity, List<Host> hosts) {
        this.hosts = hosts;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getItemCount() {
        // A null host list yields zero rows instead of failing.
        return hosts == null ? 0 : hosts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Host aHost = this.hosts.get(position);
        // The cast holds because onCreateViewHolder always creates an OfflineHostHolder; there is
        // only one view type.
        OfflineHostHolder offlineHolder = (OfflineHostHolder) holder;

        offlineHolder.hostNameText.setText(aHost.getNickName());
        // Appending "" makes the follower count a String, so setText does not treat the int as a
        // string resource id.
        offlineHolder.numberText.setText(aHost.getFollowNum() + "");
        offlineHolder.titleText.setText(aHost.getTagNames());
        offlineHolder.addressText.setText(aHost.getTags());
        // The last-live text is derived from the host's end time by DateUtils.
        offlineHolder.lastPlayTimeText.setText(DateUtils.getLastLiveTime(activity, aHost.getEndTime()));
        GlideImageLoader.getInstance().loadUrlSized(activity, offlineHolder.avatarImage, AppConstants.resourceAddress + aHost.getPic(), R.drawable.host_poster);

        // Both branches set visibility, because a recycled holder may still carry the badge state
        // of a previous host.
        if (aHost.isOnline()) {
            offlineHolder.liveImageView.setVisibility(View.VISIBLE);
        } else {
            offlineHolder.liveImageView.setVisibility(View.GONE);
        }

        offlineHolder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looks up the host by the position captured at bind time, not by the aHost local.
                Host host = hosts.get(position);
                Intent intent = new Intent(activity, LiveShow.class);
                intent.putExtra("host_sid", host.getSurfing());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the item keep its layout parameters without
        // adding it to the list yet.
        View view = inflater.inflate(R.layout.item_frg_follow_recommend, parent, false);
        return new OfflineHostHolder(activity, view);
    }
}
