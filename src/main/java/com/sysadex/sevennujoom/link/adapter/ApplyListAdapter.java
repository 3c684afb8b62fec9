/*
 * Binds each link request to a LinkRowHolder. Agree sits in the first button and refuse in the
 * second. The row, agree and refuse taps report the holder's current adapter position to the
 * ApplyItemListener. setLinkable rebinds all rows, so the enabled state of agree follows the flag.
 */
package com.sysadex.sevennujoom.link.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.sevennujoom.link.jsonbean.LinkApplyInfo;

import java.util.List;

/**
 * The audience asking the host for a link: each with level and how often the host refused them,
 * and agree and refuse. While the host cannot link (setLinkable(false)) agreeing is off.
 */
public class ApplyListAdapter extends RecyclerView.Adapter<LinkRowHolder> {

    public interface ApplyItemListener {
        void onItemClick(int position);

        void onAgreeClick(int position);

        void onRefuseClick(int position);
    }

    private final Context context;
    private final List<LinkApplyInfo> applies;
    private ApplyItemListener listener;
    /**
     * Agreeing is allowed until setLinkable(false) is called.
     */
    private boolean linkable = true;

    public ApplyListAdapter(Context context, List<LinkApplyInfo> applies) {
        this.context = context;
        this.applies = applies;
    }

    public void setListener(ApplyItemListener listener) {
        this.listener = listener;
    }

    public void setLinkable(boolean linkable) {
        this.linkable = linkable;
        // Rebinding every row is what updates the agree button of rows already on screen.
        notifyDataSetChanged();
    }

    @Override
    public LinkRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row is the same holder built from the context.
        return new LinkRowHolder(context);
    }

    @Override
    public void onBindViewHolder(final LinkRowHolder holder, int position) {
        LinkApplyInfo apply = applies.get(position);
        ImageLoader.loadAvatar(holder.avatar, AppConstants.getImageUrl(apply.headPic));
        holder.name.setText(apply.name);
        // For example, level 5 with refuseCount 2 gives the host_level text followed by "   x2";
        // with refuseCount 0 nothing is added.
        holder.detail.setText(context.getString(R.string.host_level, apply.level) + (apply.refuseCount > 0 ? "   x" + apply.refuseCount : ""));
        holder.firstButton.setText(R.string.agree);
        LinkRowHolder.enable(holder.firstButton, linkable);
        holder.secondButton.setText(R.string.refuse);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition gives the row's position when tapped rather than when
                    // bound; it is RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // linkable is checked again at tap time, so agreeing stays off even for a row not
                // yet rebound after setLinkable(false).
                if (listener != null && linkable) {
                    listener.onAgreeClick(holder.getAdapterPosition());
                }
            }
        });
        holder.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefuseClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // applies is the list passed in, kept without a copy, so a caller that changes it must
        // notify the adapter.
        return applies.size();
    }
}
