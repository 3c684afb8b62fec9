/*
 * Binds a list of Host entries to rows of followed hosts, showing name, follower count, tags,
 * avatar and a last-live line. Click handling is left to FollowingViewHolder, which is given the
 * FollowingListener when it is created.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter2.FollowingViewHolder;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.DateUtils;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.models.Host;

import java.util.List;

public class FollowingAdapter extends RecyclerView.Adapter {
    Context context;

    List<Host> hosts;

    FollowingListener listener;

    public FollowingAdapter(Context context, List<Host> hosts, FollowingListener listener) {
        super();
        this.context = context;
        this.hosts = hosts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return hosts == null ? 0 : hosts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Host host = hosts.get(position);
        FollowingViewHolder viewHolder = (FollowingViewHolder) holder;
        viewHolder.hostName.setText(host.getNickName());
        // Concatenating with an empty string turns the count into a String before it reaches
        // setText.
        viewHolder.number.setText(host.getFollowNum() + "");
        viewHolder.title.setText(host.getTagNames());
        viewHolder.address.setText(host.getTags());

        // The avatar URL is the shared resource address followed by the host's relative picture
        // path.
        GlideImageLoader.getInstance().loadUrlWithOption(context, viewHolder.avatar,
                AppConstants.resourceAddress + host.getPic(), false);

        // An online host shows the live label in teal; any other host shows a time built from its
        // end time in grey. Both branches set the text and the color, so a recycled row never
        // keeps the other state's color.
        if (host.isOnline()) {
            viewHolder.lastPlayTime.setText(context.getString(R.string.isliving));
            viewHolder.lastPlayTime.setTextColor(Color.parseColor("#0bc2c6"));
        } else {
            viewHolder.lastPlayTime.setText(DateUtils.getLastLiveTime(context, host.getEndTime()));
            viewHolder.lastPlayTime.setTextColor(Color.parseColor("#999999"));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_my_following, null);
        FollowingViewHolder holder = new FollowingViewHolder(v, listener);
        return holder;
    }

    /**
     * The callbacks carry a row position rather than a Host, so the receiver must look it up in
     * the same list that was given to this adapter.
     */
    public interface FollowingListener {
        void onItemSelected(int position);

        void onClick(int position);
    }

}
