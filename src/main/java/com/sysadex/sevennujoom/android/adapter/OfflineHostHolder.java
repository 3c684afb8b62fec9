/*
 * Caches the views of one recommended-host row so the bind code can fill them without repeated
 * lookups; it keeps the given Context but uses it for nothing else.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;

public class OfflineHostHolder extends RecyclerView.ViewHolder{
    TextView hostNameText;
    TextView numberText;
    TextView addressText;
    TextView titleText;
    TextView lastPlayTimeText;
    ImageView avatarImage;
    TextView fansLevelText;
    View rootView;
    Context context;
    View liveImageView;

    public OfflineHostHolder(Context context, View view) {
        super(view);
        rootView = view;
        this.context = context;
        hostNameText = (TextView) view.findViewById(R.id.text_host_name);
        numberText = (TextView) view.findViewById(R.id.text_number);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        lastPlayTimeText = (TextView) view.findViewById(R.id.tv_last_play_time);
        avatarImage = (ImageView) view.findViewById(R.id.img_host_avatar);
        fansLevelText = (TextView) view.findViewById(R.id.tv_fans_level);
        // itemView is the same view passed to super, so this lookup searches the same row as the
        // other fields.
        liveImageView = itemView.findViewById(R.id.iv_my_followed_on_live_img);
    }
}
