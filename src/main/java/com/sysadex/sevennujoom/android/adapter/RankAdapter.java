/*
 * Feeds a ListView-style rank list through BaseAdapter, building each row's views in code once and
 * reusing them through the view's tag. setData replaces the rows and the settings that all rows
 * share (value label, icon, colour and badge lookup) in one call. It does not notify, so the new
 * data appears only after the list is notified. getView turns each RankBean into a place number,
 * avatar, name, VIP icon, badge row and formatted value. It also wires a click that goes to the
 * union detail, the fragment's live room, or the fragment's room-or-profile handler.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.RankBean;
import com.sysadex.sevennujoom.android.fragments.TabRankFragment;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.util.AffinityFormatter;
import com.sysadex.sevennujoom.android.utils.GenderIcons;
import com.sysadex.sevennujoom.android.views.HeadgearAvatarView;
import com.sysadex.sevennujoom.android.views.UserCenterIconListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a rank tab from the second place on (the first is the tab's header): place, avatar,
 * name, VIP mark, badges, and the ranked value with the tab's icon and colour. A tap opens the
 * union, the live room of a live host, or the user's room or profile.
 */
public class RankAdapter extends BaseAdapter {

    private final Activity activity;
    private final TabRankFragment fragment;
    /**
     * This list starts empty and is never null, because setData swaps a null list for an empty
     * one. getCount and getItem rely on that.
     */
    private List<RankBean> ranks = new ArrayList<RankBean>();
    private String valueTitle = "";
    /**
     * A value of 0 means no icon or colour was given. getView then leaves the row's current icon
     * and text colour as they are.
     */
    private int iconRes;
    private int textColorRes;
    /**
     * The badge lookup may be null. In that case no badges are looked up and every row's badge
     * list is hidden.
     */
    private Badge badge;

    public RankAdapter(Activity activity, TabRankFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * @param ranks        the ranks shown, from the second place on
     * @param valueTitle   what the value is (for example the coins sent)
     * @param iconRes      the value's icon
     * @param textColorRes the value's colour
     * @param badge        looks the badges up
     */
    public void setData(List<RankBean> ranks, String valueTitle, int iconRes, int textColorRes, Badge badge) {
        this.ranks = ranks == null ? new ArrayList<RankBean>() : ranks;
        this.valueTitle = valueTitle;
        this.iconRes = iconRes;
        this.textColorRes = textColorRes;
        this.badge = badge;
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    @Override
    public RankBean getItem(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since rows have no stable identity of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The first call for a slot builds the Holder and stores it in the root's tag, and later
        // calls with a recycled view read it back. Because rows are reused, each field below has
        // to be set on every bind, or the previous row's data would stay.
        if (convertView == null) {
            holder = new Holder(activity);
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final RankBean rank = getItem(position);
        // The list starts at second place, so index 0 shows "2" and index 5 shows "7".
        holder.place.setText(String.valueOf(position + 2));
        // Union rows use a different loading call on the avatar and fall back to the union badge
        // image. User rows fall back to the default head.
        if (rank.isUnionData) {
            holder.avatar.stillNormalAd(rank.headPic, rank.headgearId, R.drawable.icon_union_badge_default);
        } else {
            holder.avatar.stillAd(rank.headPic, rank.headgearId, R.drawable.default_head);
        }
        holder.name.setText(rank.nickName);
        GenderIcons.setVipIcon(rank.vip, holder.vipIcon);
        // rank.ranBadge is passed to the badge lookup as it is. A null or empty result hides the
        // badge row, so a recycled row does not keep old badges.
        List<Badge> badges = badge == null ? null : badge.queryUserBadgeList(activity, rank.ranBadge);
        if (badges != null && badges.size() > 0) {
            holder.badges.setVisibility(View.VISIBLE);
            holder.badges.setBadgeList(badges);
        } else {
            holder.badges.setVisibility(View.GONE);
        }
        // A missing value reads as "0". For "1234.5", Float.valueOf gives 1234.5, which
        // AffinityFormatter turns into the shown text. Text that does not parse throws
        // NumberFormatException and is shown raw.
        String value = TextUtils.isEmpty(rank.affintyVal) ? "0" : rank.affintyVal;
        try {
            value = AffinityFormatter.format(Float.valueOf(value));
        } catch (NumberFormatException e) {
            // A value that is not a number is shown as it came.
        }
        holder.value.setText(value);
        // The value's label is set only as a content description for accessibility services; it is
        // not drawn on screen.
        holder.value.setContentDescription(valueTitle);
        if (textColorRes != 0) {
            holder.value.setTextColor(activity.getResources().getColor(textColorRes));
        }
        if (iconRes != 0) {
            holder.valueIcon.setBackgroundResource(iconRes);
        }
        // Only live == 1 counts as live, both for this icon and for the click route below.
        holder.liveIcon.setVisibility(rank.live == 1 ? View.VISIBLE : View.GONE);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A union row needs unionData to open the detail. A union row without it falls
                // through to the live check and then to the fragment's handlers.
                if (rank.isUnionData && rank.unionData != null) {
                    RechargeNavigator.openDetail(activity, rank.unionData.getFamilyId());
                } else if (rank.live == 1) {
                    fragment.openLiveRoom(rank);
                } else {
                    fragment.openRoomOrProfile(rank);
                }
            }
        });
        return convertView;
    }

    static class Holder {
        final LinearLayout root;
        final TextView place;
        final HeadgearAvatarView avatar;
        final TextView name;
        final ImageView vipIcon;
        final UserCenterIconListView badges;
        final TextView value;
        final ImageView valueIcon;
        final ImageView liveIcon;

        Holder(Activity activity) {
            // Every size is a dp value scaled by screen density: 8 dp padding, a 28 dp minimum
            // place width, a 44 dp avatar and a 16 dp value icon.
            float density = activity.getResources().getDisplayMetrics().density;
            int pad = (int) (8 * density);
            root = new LinearLayout(activity);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            place = new TextView(activity);
            place.setMinWidth((int) (28 * density));
            root.addView(place);
            int size = (int) (44 * density);
            avatar = new HeadgearAvatarView(activity);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout middle = new LinearLayout(activity);
            middle.setOrientation(LinearLayout.VERTICAL);
            middle.setPadding(pad, 0, pad, 0);
            LinearLayout nameRow = new LinearLayout(activity);
            nameRow.setGravity(Gravity.CENTER_VERTICAL);
            name = new TextView(activity);
            name.setTextColor(Color.BLACK);
            nameRow.addView(name);
            vipIcon = new ImageView(activity);
            nameRow.addView(vipIcon);
            liveIcon = new ImageView(activity);
            liveIcon.setImageResource(R.drawable.ic_live);
            nameRow.addView(liveIcon);
            middle.addView(nameRow);
            badges = new UserCenterIconListView(activity);
            middle.addView(badges);
            // A width of 0 with weight 1 lets the middle column take all the space left after the
            // place, avatar, icon and value. This pushes the value to the right edge.
            root.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            valueIcon = new ImageView(activity);
            int iconSize = (int) (16 * density);
            root.addView(valueIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
            value = new TextView(activity);
            // Half of the 8 dp padding separates the value text from its icon.
            value.setPadding(pad / 2, 0, 0, 0);
            root.addView(value);
        }
    }
}
