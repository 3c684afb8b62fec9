/*
 * Binds a host's followers into RecyclerView rows, with an optional footer view after the last
 * follower. A normal row's position is its index in the follower list. The footer takes the single
 * slot at index followers.size(), which is counted only when a footer was set. Normal rows reuse
 * the shared UserViewHolder and fill in avatar, name, level, two numeric counts, gender and a
 * badge list.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter2.UserViewHolder;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.jsonbean.HostFollowerRsp.HostFollower;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.ViewHelper;

import java.util.List;

public class HostFollowerAdapter extends RecyclerView.Adapter {
    final int ITEM_TYPE_NORMAL = 0;
    final int ITEM_TYPE_FOOTER = 1;
    /**
     * Held by reference, so caller edits appear after the next notify call.
     */
    List<HostFollower> followers;
    View footerView;
    /**
     * One Badge instance is reused to build each row's badge list.
     */
    Badge badge;
    private Context context;

    public HostFollowerAdapter(Context context, List<HostFollower> followers) {
        this.context = context;
        this.followers = followers;
        badge = new Badge();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 followers, position 3 is the footer. It is reached only when footerView
        // is set, because only then does the count include it.
        return followers.size() == position ? ITEM_TYPE_FOOTER : ITEM_TYPE_NORMAL;
    }

    public void setFooterView(View view) {
        this.footerView = view;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (footerView == null) {
            count = (followers == null) ? 0 : followers.size();
        } else {
            // A null list yields no rows at all, footer included.
            count = (followers == null) ? 0 : followers.size() + 1;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_NORMAL:
                View view = LayoutInflater.from(context).inflate(R.layout.item_followed_layout, null);
                viewHolder = new UserViewHolder(view);
                break;
            case ITEM_TYPE_FOOTER:
                viewHolder = new FooterViewHolder(footerView);
                // Gives the shared footer full width and content height.
                footerView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows fall through the switch because nothing in them is bound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_NORMAL:
                UserViewHolder viewHolder = (UserViewHolder) holder;
                HostFollower entity = followers.get(position);
                String avatarUrl = AppConstants.resourceAddress + entity.getPic();
                FrescoHelper.displayAvatar(viewHolder.avatar, avatarUrl);
                viewHolder.nameView.setText(entity.getNk());
                viewHolder.level.setLevel(entity.getUl());
                // Concatenation turns each value into a String before setText.
                viewHolder.coinsView.setText(entity.getCst() + "");
                viewHolder.flowersView.setText(entity.getCg() + "");
                ViewHelper.setGenderIcon(viewHolder.sexView, entity.getSex());
                // Badges are looked up from the follower's getUb value through the shared Badge
                // helper.
                viewHolder.iconList.setBadgeList(badge.queryUserBadgeList(context, entity.getUb()));
                break;
        }
    }

    /**
     * Only wraps the caller's footer view.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View v) {
            super(v);
        }
    }
}
