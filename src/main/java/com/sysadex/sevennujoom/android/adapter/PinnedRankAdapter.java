/*
 * Flattens a map of rank lists into one pinned-header list. Each map key is a sub-type: 0 day, 1
 * week, 2 month. notifyDataSetChanged rebuilds three parallel structures indexed by flat position:
 * the ranks, each row's group type, and each row's index inside its group. getView, the
 * pinned-header callbacks and getGroupTypes all read those structures. A row's group type picks
 * its inline and pinned header text. Its in-group index picks the number and colour it shows.
 * Clicks report the adapter type, group type and in-group index to an optional listener.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.ViewHelper;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.models.Rank;
import com.sysadex.sevennujoom.android.views.FansLevelView;
import com.sysadex.sevennujoom.android.views.UserCenterIconListView;
import com.sysadex.sevennujoom.android.views.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PinnedRankAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private Context context;

    /**
     * The source data, keyed by group type. It is kept so notifyDataSetChanged can rebuild the
     * flat list from it.
     */
    private Map<Integer, List<Rank>> rankMap;

    private List<Rank> ranks;

    /**
     * Maps a flat position to that row's index within its own group; this index is the rank shown,
     * minus one.
     */
    private Map<Integer, Integer> groupPositions;

    /**
     * Maps a flat position to the key of the group that row came from.
     */
    private Map<Integer, Integer> groupTypes;

    private LayoutInflater inflater;

    /**
     * Picks the value icon for every row: 0 gold, 1 diamond, 2 gift; any other value leaves the
     * icon unchanged.
     */
    private int type;

    public PinnedRankAdapter(Context context, Map<Integer, List<Rank>> rankMap, int type, OnRankItemClickListener listener) {
        this.context = context;
        this.rankMap = rankMap;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
        ranks = new ArrayList<Rank>();
        groupTypes = new HashMap<Integer, Integer>();
        groupPositions = new HashMap<Integer, Integer>();

        // The flat structures must exist before this call, since it clears and fills them. This is
        // what gives the adapter its first content.
        notifyDataSetChanged();
    }

    public Map<Integer, Integer> getGroupTypes() {
        return groupTypes;
    }

    private OnRankItemClickListener listener;

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Positions with no group entry, such as an empty list, leave the header text untouched.
        if (groupTypes.get(position) == null) {
            return;
        }

        // The header view must be a TextView. An unknown group type keeps whatever text it had.
        TextView headerView = (TextView) header;
        switch (groupTypes.get(position)) {
            case 0:
                headerView.setText(context.getString(R.string.just_list_date));
                break;
            case 1:
                headerView.setText(context.getString(R.string.just_list_week));
                break;
            case 2:
                headerView.setText(context.getString(R.string.just_list_month));
                break;
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        // The size comes from the flattened list, so it equals the total rows over all non-empty
        // groups.
        return ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds the flat index where the group after selectedPosition begins, by counting group-type
     * changes from index 1. The local type shadows the field. For group types [0,0,1,1,2] it
     * returns 2 for group 0 and 4 for group 1. For the last group it returns the size, 5. With no
     * rows it returns -1.
     */
    @Override
    public int getPinnedBottomPosition(int selectedPosition) {
        int position = -1;
        if (groupTypes.size() > 0) {
            int type = groupTypes.get(0);
            int times = -1;
            for (int i = 1; i < groupTypes.size(); i++) {
                if (groupTypes.get(i) != type) {
                    times++;
                    type = groupTypes.get(i);
                    if (times == selectedPosition) {
                        return i;
                    }
                }
            }
            position = groupTypes.size();
        }

        return position;
    }

    @Override
    public int getPinnedBottomState(int firstPosition, int lastPosition, int groupIndex) {
        int bottomPosition = getPinnedBottomPosition(groupIndex);
        if (bottomPosition <= firstPosition) {
            return 0;
        } else if (bottomPosition > lastPosition) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // The group-boundary test runs before the range check. The last row of the whole list is
        // not below another row, so it gets state 1, not 2.
        if (position < ranks.size() - 1 && groupTypes.get(position) != groupTypes.get(position + 1)) {
            // last item of a group, so push header up
            return 2;
        } else if (position >= 0 && position < ranks.size()) {
            // item inside the list, so show pinned header
            return 1;
        }
        // out of range, so hide pinned header
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RankViewHolder holder = null;
        // Builds a holder only for a new view and stores it as the tag; a recycled view returns
        // its holder from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_live_room_top_rank, parent, false);
            holder = new RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }

        final Rank rank = ranks.get(position);
        // Unboxing these map values assumes position was filled by the last rebuild; a missing
        // entry would throw.
        final int groupPosition = groupPositions.get(position);
        final int groupType = groupTypes.get(position);

        // Rank numbers restart at 1 in each group, because the in-group index is used, not the
        // flat position.
        holder.numText.setText(groupPosition + 1 + "");

        // The first three rows of each group get their own colours on the number and tag. Other
        // rows clear the tag background, which a recycled view may still carry.
        if (groupPosition == 0) {
            holder.numText.setTextColor(context.getResources().getColor(R.color.rank_list_first));
            holder.colorTag.setBackgroundColor(context.getResources().getColor(R.color.rank_list_first));
        } else if (groupPosition == 1) {
            holder.numText.setTextColor(context.getResources().getColor(R.color.rank_list_second));
            holder.colorTag.setBackgroundColor(context.getResources().getColor(R.color.rank_list_second));
        } else if (groupPosition == 2) {
            holder.numText.setTextColor(context.getResources().getColor(R.color.rank_list_third));
            holder.colorTag.setBackgroundColor(context.getResources().getColor(R.color.rank_list_third));
        } else {
            holder.numText.setTextColor(context.getResources().getColor(R.color.rank_list_normal));
            holder.colorTag.setBackgroundColor(0);
        }

        // icon by rank type
        switch (type) {
            case 0:
                holder.typeIcon.setBackgroundResource(R.drawable.icon_host_normal_gold);
                break;
            case 1:
                holder.typeIcon.setBackgroundResource(R.drawable.icon_diamond);
                break;
            case 2:
                holder.typeIcon.setBackgroundResource(R.drawable.icon_bg_gift);
                break;
            default:
                break;
        }

        holder.nameText.setText(rank.getNickName());
        holder.valueText.setText(rank.getVal());
        FrescoHelper.displayImage(holder.avatar, AppConstants.resourceAddress + rank.getHeadPic(), 0);
        ViewHelper.setVipBadge(rank.getVip(), holder.vipIcon);

        // Badge objects are looked up from the rank's badge data on every bind.
        List<Badge> badgeList = new Badge().queryUserBadgeList(context, rank.getBadges());
        holder.badgeList.setBadgeList(badgeList);

        // The inline sub-type label shows only on the first row of each group: position 0, or a
        // row whose group differs from the previous row. For [0,0,1] rows 0 and 2 show it and row
        // 1 hides it.
        if (position > 0) {
            if (groupType == groupTypes.get(position - 1)) {
                holder.subTypeText.setVisibility(View.GONE);
            } else {
                holder.subTypeText.setVisibility(View.VISIBLE);
                switch (groupType) {
                    case 0:
                        holder.subTypeText.setText(context.getString(R.string.just_list_date));
                        break;
                    case 1:
                        holder.subTypeText.setText(context.getString(R.string.just_list_week));
                        break;
                    case 2:
                        holder.subTypeText.setText(context.getString(R.string.just_list_month));
                        break;
                    default:
                        break;
                }
            }
        } else {
            holder.subTypeText.setVisibility(View.VISIBLE);
            switch (groupType) {
                case 0:
                    holder.subTypeText.setText(context.getString(R.string.just_list_date));
                    break;
                case 1:
                    holder.subTypeText.setText(context.getString(R.string.just_list_week));
                    break;
                case 2:
                    holder.subTypeText.setText(context.getString(R.string.just_list_month));
                    break;
                default:
                    break;
            }
        }

        holder.infoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // Reports the adapter type, the group type and the in-group index, not the
                    // flat position.
                    listener.onClick(type, groupType, groupPosition);
                }
            }
        });

        // 0: new, positive: up, negative: down
        if (rank.getRankTrend() == 0) {
            holder.trendText.setVisibility(View.GONE);
            holder.trendIcon.setVisibility(View.VISIBLE);
            holder.trendIcon.setBackgroundResource(R.drawable.icon_rank_deful_new);
        } else {
            holder.trendText.setVisibility(View.GONE);
            holder.trendIcon.setVisibility(View.VISIBLE);
            holder.trendText.setText(String.valueOf(Math.abs(rank.getRankTrend())));
            if (rank.getRankTrend() > 0) {
                holder.trendIcon.setBackgroundResource(R.drawable.icon_rank_up_new);
                holder.trendText.setTextColor(context.getResources().getColor(R.color.common_green));
            } else {
                holder.trendIcon.setBackgroundResource(R.drawable.icon_rank_down_new);
                holder.trendText.setTextColor(context.getResources().getColor(R.color.rank_trend));
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds from scratch on every call. Row order follows the iteration order of rankMap's
        // key set, so the Map passed in decides group order.
        ranks.clear();
        groupTypes.clear();
        groupPositions.clear();
        int position = 0;
        for (int type : rankMap.keySet()) {
            List<Rank> rankList = rankMap.get(type);
            // Empty groups add no rows, so their type never appears in groupTypes and gets no
            // header.
            if (rankList.size() > 0) {
                for (int i = 0; i < rankList.size(); i++) {
                    // For rankMap {0:[a,b], 1:[c]} this gives ranks [a,b,c], groupTypes
                    // {0:0,1:0,2:1} and groupPositions {0:0,1:1,2:0}.
                    groupTypes.put(position, type);
                    groupPositions.put(position, i);
                    position++;
                }
                ranks.addAll(rankList);
            }
        }
        // The list view is told about the change only after the flat structures agree with each
        // other.
        super.notifyDataSetChanged();
    }

    /**
     * Used only as a view tag holder for this ListView adapter; the RecyclerView base class
     * supplies the itemView field.
     */
    private class RankViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        private TextView subTypeText;
        public View infoLayout, colorTag;
        private TextView numText, nameText, valueText, trendText;
        private SimpleDraweeView avatar;
        private ImageView vipIcon, typeIcon;
        private View trendIcon;
        private FansLevelView levelView;
        private UserCenterIconListView badgeList;

        public RankViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            infoLayout = itemView.findViewById(R.id.rl_item_info);
            colorTag = itemView.findViewById(R.id.rank_color_tag);
            numText = (TextView) itemView.findViewById(R.id.tv_item_num);
            nameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            valueText = (TextView) itemView.findViewById(R.id.tv_user_xx_num);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_common_avatar);
            vipIcon = (ImageView) itemView.findViewById(R.id.iv_common_vip);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_type_image);
            levelView = (FansLevelView) itemView.findViewById(R.id.tv_user_level);
            badgeList = (UserCenterIconListView) itemView.findViewById(R.id.icon_list_msg);
            subTypeText = (TextView) itemView.findViewById(R.id.tv_sub_type);
            trendText = (TextView) itemView.findViewById(R.id.tv_rank_trend_num);
            trendIcon = itemView.findViewById(R.id.v_rank_trend_icon);
        }

    }

    /**
     * Receives the adapter type, the group type and the row's index within that group.
     */
    public interface OnRankItemClickListener {
        void onClick(int type, int subType, int position);
    }

}
