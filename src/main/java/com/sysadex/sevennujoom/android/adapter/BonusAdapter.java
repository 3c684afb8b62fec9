/*
 * Shows reward rows in a RecyclerView, each with a formatted money amount, reward name and day.
 * Rewards accumulate through appendRewards, which creates the list on first use, adds to the end
 * and redraws all rows; nothing in this class removes entries.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.HostReward;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BonusAdapter extends RecyclerView.Adapter {
    Context context;
    List<HostReward> rewards;

    public BonusAdapter(Context context) {
        this.context = context;
    }

    /**
     * New entries go after earlier ones, so appending page 2 after page 1 keeps both, and a list
     * passed twice shows twice.
     */
    public void appendRewards(List<HostReward> rewards) {
        if (this.rewards == null) {
            this.rewards = new ArrayList<>();
        }
        this.rewards.addAll(rewards);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before the first append the list is null and the adapter reports zero rows.
        return rewards == null ? 0 : rewards.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_bonus, viewGroup, false);
        BonusViewHolder viewHolder = new BonusViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BonusViewHolder holder = (BonusViewHolder) viewHolder;
        holder.moneyText.setText(StringUtil.formatMoney(rewards.get(position).getRewardMoney()));
        holder.activityText.setText(rewards.get(position).getRewardName());
        holder.dateText.setText(rewards.get(position).getDayTime());
    }

    class BonusViewHolder extends RecyclerView.ViewHolder {
        TextView moneyText;
        TextView activityText;
        TextView dateText;

        public BonusViewHolder(View itemView) {
            super(itemView);
            // Row layout direction follows the app-wide RTL flag as it stands when each holder is
            // created.
            ViewUtils.applyLayoutDirection(itemView, MyApplication.isRtlLayout);
            moneyText = (TextView) itemView.findViewById(R.id.item_bonus_money);
            activityText = (TextView) itemView.findViewById(R.id.item_bonus_activity);
            dateText = (TextView) itemView.findViewById(R.id.item_bonus_date);
        }
    }
}
