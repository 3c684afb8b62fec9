package com.sysadex.sevennujoom.link.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.sevennujoom.link.jsonbean.LinkInviteInfo;

import java.util.List;

/**
 * The users the host may invite to a link: each with level and stars, and invite; one invited and
 * waiting (is 1) is marked. While an invitation waits (setLinkable(false)) inviting is off.
 */
public class LinkInviteAdapter extends RecyclerView.Adapter<LinkRowHolder> {

    public interface OnItemActionListener {
        void onUserClick(int position);

        void onInviteClick(int position);
    }

    private final Context context;
    private final List<LinkInviteInfo> invites;
    private OnItemActionListener listener;
    private boolean linkable = true;

    public LinkInviteAdapter(Context context, List<LinkInviteInfo> invites) {
        this.context = context;
        this.invites = invites;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setLinkable(boolean linkable) {
        this.linkable = linkable;
        notifyDataSetChanged();
    }

    @Override
    public LinkRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LinkRowHolder(context);
    }

    @Override
    public void onBindViewHolder(final LinkRowHolder holder, int position) {
        LinkInviteInfo invite = invites.get(position);
        ImageLoader.loadAvatar(holder.avatar, AppConstants.getImageUrl(invite.hp));
        holder.name.setText(invite.na);
        holder.detail.setText(context.getString(R.string.host_level, invite.ls) + "   " + invite.bu);
        holder.firstButton.setText(invite.is == 1 ? R.string.invited : R.string.invite);
        LinkRowHolder.enable(holder.firstButton, linkable && invite.is != 1);
        holder.secondButton.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserClick(holder.getAdapterPosition());
                }
            }
        });
        holder.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && linkable) {
                    listener.onInviteClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return invites.size();
    }
}
