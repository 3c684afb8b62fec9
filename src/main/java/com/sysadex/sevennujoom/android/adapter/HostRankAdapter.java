/*
 * Renders a host ranking list for an activity page, with colors and icons taken from an
 * ActivityCommonConfig. The constructor turns config color strings into the text and avatar-border
 * color tables. onBindViewHolder styles each row by position: the first three ranks get their own
 * border colors and the top text color. It picks the amount icon from rankType and the config's
 * image-type codes. setRankType does not notify the adapter, so rows already bound keep their old
 * icon until they are rebound.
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
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.jsonbean.ActivityCommonConfig;
import com.sysadex.sevennujoom.android.jsonbean.ActivityRankBean;

import java.util.List;

public class HostRankAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so changes to the caller's list show only after the adapter is notified.
     */
    private List<ActivityRankBean.HostRankBean> hostRanks;
    private Context context;
    ActivityCommonConfig config;
    int[] textColors = new int[]{
            0xffffd500,             //前3名排名序号字体颜色：
            0xffffffff,             //非1-3名 排名序号字体颜色
            0xffffffff,             //选择按钮文字颜色
            0xffffffff,             //其他排名文字颜色
    };
    int[] borderColors = new int[]{
            0xffe5de5b,             //圆环颜色 1名
            0xffeea765,        //圆环颜色 2名
            0xff4d8fda,        //圆环颜色 3名
            0x00000000,        //圆环颜色 4名
    };
    int borderWidth = 6;   //头像边框宽度
    int rankType = 1;    //1->主播礼物排行榜,2->主播总收入

    public HostRankAdapter(Context context, List<ActivityRankBean.HostRankBean> hostRanks, ActivityCommonConfig config) {
        this.context = context;
        this.hostRanks = hostRanks;
        this.config = config;
        // The literal defaults above are always replaced here: index 0 colors ranks 1 to 3, index
        // 1 lower ranks, and index 3 names and amounts. The fourth border stays transparent, so
        // lower ranks show no ring.
        textColors = new int[]{
                StringUtil.parseColor(config.getTopThreeColor()),
                StringUtil.parseColor(config.getTopOtherColor()),
                StringUtil.parseColor(config.getSelectBtnTextColor()),
                StringUtil.parseColor(config.getRankTextColor())
        };
        borderColors = new int[]{
                StringUtil.parseColor(config.getHostAvatarBgOne()),
                StringUtil.parseColor(config.getHostAvatarBgTwo()),
                StringUtil.parseColor(config.getHostAvatarBgThree()),
                0x00000000
       };
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    @Override
    public int getItemCount() {
        return hostRanks == null ? 0 : hostRanks.size();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with no parent, so the root's layout params are not resolved against
        // the RecyclerView.
        return new HostRankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity_template_rank, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HostRankViewHolder holder = (HostRankViewHolder) viewHolder;
        ActivityRankBean.HostRankBean bean = hostRanks.get(position);
        // The rank shown is position plus one, so the list must already be in rank order.
        holder.rankNum.setText(String.valueOf(position + 1));
        String resourceUrl = AppConstants.resourceAddress + bean.getHeadPic();
        FrescoHelper.displayAvatar(holder.avatar, resourceUrl);
        holder.nameText.setText(bean.getNickName());
        holder.giftNumText.setText(String.valueOf(bean.getNumber()));

        holder.nameText.setTextColor(textColors[3]);
        holder.giftNumText.setTextColor(textColors[3]);

        // The holder's rounding params are changed in place and set back on the hierarchy so the
        // new border takes effect; every branch sets a border, so a recycled row never keeps an
        // earlier rank's ring.
        RoundingParams roundingParams = holder.avatar.getHierarchy().getRoundingParams();

        // Example: position 1 shows "2" in the top-three color with the second border color;
        // position 5 shows "6" in the other color with a transparent ring.
        switch (position) {
            case 0:
                roundingParams.setBorder(borderColors[0], borderWidth);
                holder.rankNum.setTextColor(textColors[0]);
                break;
            case 1:
                holder.rankNum.setTextColor(textColors[0]);
                roundingParams.setBorder(borderColors[1], borderWidth);
                break;
            case 2:
                holder.rankNum.setTextColor(textColors[0]);
                roundingParams.setBorder(borderColors[2], borderWidth);
                break;
            default:
                roundingParams.setBorder(borderColors[3], borderWidth);
                holder.rankNum.setTextColor(textColors[1]);
        }
        holder.avatar.getHierarchy().setRoundingParams(roundingParams);

        // Type codes other than 0, 1 or 2 leave the background untouched, so a recycled row can
        // keep the icon from its previous binding.
        if (rankType == 1) {
            switch (config.getRankGiftImageType()) {
                case 0:
                    holder.giftView.setBackgroundResource(R.drawable.icon_gift_small_white);
                    break;
                case 1:
                    holder.giftView.setBackgroundResource(R.drawable.icon_gift_small_green);
                    break;
                case 2:
                    holder.giftView.setBackgroundResource(R.drawable.icon_gift_small_black);
                    break;
            }
        } else {
            // For any rankType other than 1, all three known codes give the same coin icon.
            switch (config.getRankCircleImageType()) {
                case 0:
                    holder.giftView.setBackgroundResource(R.drawable.icon_coin);
                    break;
                case 1:
                    holder.giftView.setBackgroundResource(R.drawable.icon_coin);
                    break;
                case 2:
                    holder.giftView.setBackgroundResource(R.drawable.icon_coin);
                    break;
            }
        }

        // Every row shows the same gift picture from the config, loaded from the resource address.
        String giftUrl = AppConstants.resourceAddress + config.getPresentPic();
        FrescoHelper.displayImage(holder.giftIcon, giftUrl, 0);
        // VIP levels 1 and 2 pick different badges; any other value hides the badge, which also
        // resets a recycled row.
        switch (bean.getVip()) {
            case 1:
                holder.vipView.setVisibility(View.VISIBLE);
                holder.vipView.setBackgroundResource(R.drawable.icon_live_vip);
                break;
            case 2:
                holder.vipView.setVisibility(View.VISIBLE);
                holder.vipView.setBackgroundResource(R.drawable.icon_live_svip);
                break;
            default:
                holder.vipView.setVisibility(View.GONE);
                break;
        }
    }


    static class HostRankViewHolder extends RecyclerView.ViewHolder {

        public TextView rankNum;
        public SimpleDraweeView avatar;
        public SimpleDraweeView giftIcon;
        public TextView nameText;
        public TextView giftNumText;
        private View giftView;
        private View vipView;

        public HostRankViewHolder(View itemView) {
            super(itemView);

            vipView = itemView.findViewById(R.id.view_vip);
            rankNum = (TextView) itemView.findViewById(R.id.tv_template_rank_num);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_template_rank_avatar);
            giftIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_template_rank_gift);
            nameText = (TextView) itemView.findViewById(R.id.tv_template_rank_name);
            giftNumText = (TextView) itemView.findViewById(R.id.tv_template_rank_gift_num);
            giftView = itemView.findViewById(R.id.v_template_rank_gift_num);
        }


    }
}
