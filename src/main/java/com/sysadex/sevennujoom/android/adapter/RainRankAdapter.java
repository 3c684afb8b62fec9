/*
 * Shows a ranking list of users with their avatar, name and count, numbered from 1 by list
 * position. The first three rows get a coloured avatar border and a highlighted number. Later rows
 * get a fully transparent border and the second text colour.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.jsonbean.RainRankItem;

import java.util.List;

public class RainRankAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<RainRankItem> items;

    public RainRankAdapter(Context context, List<RainRankItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Index 0 colours the top three rank numbers; index 1 colours every later row.
     */
    int[] textColors = new int[]{0xffffd500, 0xffffffff};
    /**
     * Indexes 0 to 2 border the first, second and third avatars. Index 3 has zero alpha, so later
     * rows get an invisible border of the same width.
     */
    int[] borderColors = new int[]{0xffe5de5b, 0xffeea765, 0xff4d8fda, 0x0};
    int borderWidth = 6;

    @Override
    public int getItemCount() {
        // A null item list gives an empty ranking.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RainRankViewHolder viewHolder = (RainRankViewHolder) holder;
        final RainRankItem item = items.get(position);


        // Ranks are derived from list position, so the items list must already be sorted by rank.
        viewHolder.rankNum.setText(String.valueOf(position + 1));
        final String s = AppConstants.resourceAddress + item.getHeadPic();
        FrescoHelper.displayAvatar(viewHolder.avatar, s);
        viewHolder.nickName.setText(item.getNickName());
        viewHolder.giftNum.setText(String.valueOf(item.getNumber()));

        // The avatar must be set up with rounding params, because these are changed in place and
        // getRoundingParams gives null otherwise.
        RoundingParams roundingParams = viewHolder.avatar.getHierarchy().getRoundingParams();
        // Every branch sets both border and colour, so a recycled holder never keeps the previous
        // row's top-three styling.
        switch (position) {
            case 0:
                roundingParams.setBorder(borderColors[0], borderWidth);
                viewHolder.rankNum.setTextColor(textColors[0]);
                break;
            case 1:
                viewHolder.rankNum.setTextColor(textColors[0]);
                roundingParams.setBorder(borderColors[1], borderWidth);
                break;
            case 2:
                viewHolder.rankNum.setTextColor(textColors[0]);
                roundingParams.setBorder(borderColors[2], borderWidth);
                break;
            default:
                roundingParams.setBorder(borderColors[3], borderWidth);
                viewHolder.rankNum.setTextColor(textColors[1]);
                break;
        }
        // Setting the params back on the hierarchy is what applies the changed border to the drawn
        // avatar.
        viewHolder.avatar.getHierarchy().setRoundingParams(roundingParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RainRankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rain_rank, null));
    }

    /**
     * Static, so holders keep no reference to the adapter. Each holder looks up its four views
     * once, at creation.
     */
    static class RainRankViewHolder extends RecyclerView.ViewHolder {
        public TextView rankNum;
        public SimpleDraweeView avatar;
        public TextView nickName;
        public TextView giftNum;

        public RainRankViewHolder(View view) {
            super(view);
            rankNum = (TextView) view.findViewById(R.id.text_rain_rank_num);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_rain_rank_avatar);
            nickName = (TextView) view.findViewById(R.id.text_rain_rank_name);
            giftNum = (TextView) view.findViewById(R.id.text_rain_rank_gift_num);
        }
    }

}
