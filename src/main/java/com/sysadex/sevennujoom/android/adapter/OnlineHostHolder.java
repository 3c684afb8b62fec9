/*
 * Caches the views of one live-host row and forces the row to a square size taken from
 * DensityUtils.getHostItemSize, so every tile built by this holder has equal width and height. The
 * adapter fills the text views and switches between the default and avatar layouts once the image
 * loads.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.DensityUtils;

public class OnlineHostHolder extends RecyclerView.ViewHolder{
    TextView nameText;
    TextView numberText;
    TextView addressText;
    TextView titleText;
    ImageView avatarImage;
    ImageView tagIcon;
    View contentLayout;
    RelativeLayout avatarLayout;
    RelativeLayout defaultLayout;
    TextView fansLevelText;
    View rootView;
    Context context;
    View liveView;

    public OnlineHostHolder(View view, Context context) {
        super(view);
        this.context = context;
        // Width and height come from the same call with the same context, so the tile is square;
        // these FrameLayout params replace whatever the inflater set on the view.
        view.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.getHostItemSize(context), DensityUtils.getHostItemSize(context)));
        rootView = view;
        // The adapter hides defaultLayout and shows avatarLayout only after the avatar image has
        // loaded.
        avatarLayout = (RelativeLayout)view.findViewById(R.id.rl_host_avatar);
        defaultLayout = (RelativeLayout)view.findViewById(R.id.rl_host_default);
        nameText = (TextView) view.findViewById(R.id.text_host_name);
        numberText = (TextView) view.findViewById(R.id.text_number);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        avatarImage = (ImageView) view.findViewById(R.id.img_host_avatar);
        tagIcon = (ImageView) view.findViewById(R.id.img_tag_icon);
        contentLayout = view.findViewById(R.id.rl_content);
        fansLevelText = (TextView) view.findViewById(R.id.tv_fans_level);
        liveView = view.findViewById(R.id.view_live);
    }
}
