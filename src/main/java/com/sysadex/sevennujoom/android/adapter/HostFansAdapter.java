/*
 * Binds fan entries into RecyclerView rows, with an optional caller-supplied footer view after the
 * last fan. The item count adds one slot for the footer only when one was set, and getItemViewType
 * marks the slot at index fans.size() as the footer, so a normal row's position is also its index
 * in the fan list. Each normal row shows the avatar, nickname, level, gender icon and a VIP badge
 * read from the entry's attribute JSON.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.jsonbean.HostFansRsp.FansBean;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.ViewHelper;
import com.sysadex.sevennujoom.android.views.FansLevelView;

import java.util.List;

public class HostFansAdapter extends RecyclerView.Adapter {
    final int ITEM_TYPE_NORMAL = 0;
    final int ITEM_TYPE_FOOTER = 1;
    /**
     * The list is held by reference, so changes the caller makes to it show up after the next
     * notify call.
     */
    List<FansBean> fans;
    /**
     * Set before the list is shown; without it the footer slot is never counted or created.
     */
    View footerView;
    private Context context;
    Badge badge;

    public HostFansAdapter(Context context, List<FansBean> fans) {
        this.context = context;
        this.fans = fans;
        this.badge = new Badge();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 fans, positions 0 to 4 are fans and position 5 is the footer. The slot
        // at fans.size() only exists in the count when footerView is set.
        return fans.size() == position ? ITEM_TYPE_FOOTER : ITEM_TYPE_NORMAL;
    }

    public void setFooterView(View view) {
        this.footerView = view;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows even when a footer is set, so the footer is hidden until a list
        // exists.
        int count = 0;
        if (footerView == null) {
            count = (fans == null) ? 0 : fans.size();
        } else {
            count = (fans == null) ? 0 : fans.size() + 1;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_NORMAL:
                View view = LayoutInflater.from(context).inflate(R.layout.item_fans_layout, null);
                viewHolder = new FansViewHolder(view);
                break;
            case ITEM_TYPE_FOOTER:
                // The same footerView instance is wrapped each time this type is created. Its
                // params give it full width and content height.
                viewHolder = new FooterViewHolder(footerView);
                footerView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows fall through the switch because they have nothing to bind.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM_TYPE_NORMAL:
                FansViewHolder viewHolder = (FansViewHolder) holder;
                final FansBean entity = fans.get(position);
                // The entry's picture path is relative, so it is prefixed with the resource host
                // before Fresco loads it.
                String avatarUrl = AppConstants.resourceAddress + entity.getPic();
                FrescoHelper.displayAvatar(viewHolder.avatar, avatarUrl);
                viewHolder.nameView.setText(entity.getNk());
                viewHolder.levelView.setLevel(entity.getUl());
                ViewHelper.setGenderIcon(viewHolder.iconList, entity.getSex());
                // Reads the integer under key "3" of the entry's attribute JSON and passes it to
                // setVipBadge.
                int vipLevel = JsonUtils.parseJsonObject(entity.getUatr()).getIntValue("3");
                ViewHelper.setVipBadge(vipLevel, viewHolder.vipIcon);
                break;
        }
    }

    /**
     * Caches the row's child views once per inflated layout so binding does not search the view
     * tree again.
     */
    public class FansViewHolder extends RecyclerView.ViewHolder {
        public ImageView vipIcon;
        public TextView nameView;
        public FansLevelView levelView;
        public SimpleDraweeView avatar;
        public ImageView iconList;

        public FansViewHolder(View v) {
            super(v);
            vipIcon = (ImageView) v.findViewById(R.id.iv_common_vip);
            avatar = (SimpleDraweeView) v.findViewById(R.id.iv_common_avatar);
            nameView = (TextView) v.findViewById(R.id.text_user_name);
            levelView = (FansLevelView) v.findViewById(R.id.text_user_level);
            iconList = (ImageView) v.findViewById(R.id.icon_list);
        }
    }

    /**
     * Only wraps the caller's footer view; nothing is bound into it.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View v) {
            super(v);
        }
    }
}
