/*
 * Lists a room's admins, at most ten of them, from a user list that is passed in. Each row shows
 * an online or offline icon, chosen by whether the RoomUserManager has the user cached, and also
 * the name, the avatar loaded through Fresco from resourceAddress plus the head picture path, the
 * rich level, the badge list resolved through a shared Badge helper, and the VIP badge. A tap on a
 * row reports its position to the OnItemClickListener, if one is set.
 */
package com.sysadex.sevennujoom.android.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.ViewHelper;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.servicies.RoomUserManager;
import com.sysadex.sevennujoom.android.views.UserCenterIconListView;
import com.sysadex.sevennujoom.android.views.LevelBgColorView;

import java.util.List;

public class RoomAdminAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<RoomUser> users;
    /**
     * Caches one admin row's views so onBindViewHolder can fill them without repeated lookups.
     */
    private static class AdminViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView nameView;
        private SimpleDraweeView avatar;
        private LevelBgColorView level;
        private UserCenterIconListView badgeList;
        private SimpleDraweeView vipIcon;
        private ImageView onlineState;
        public AdminViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_common_avatar);
            badgeList = (UserCenterIconListView) itemView.findViewById(R.id.icon_list_msg);
            level = (LevelBgColorView) itemView.findViewById(R.id.tv_user_level);
            vipIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_common_vip);
            onlineState = (ImageView) itemView.findViewById(R.id.iv_admin_state);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * May stay null; onBindViewHolder checks it when a row is tapped, so a listener set later
     * still takes effect for rows that are already bound.
     */
    OnItemClickListener listener;

    /**
     * A single Badge instance serves every row as the helper for turning a user's badge data into
     * a list.
     */
    Badge badge = new Badge();

    RoomUserManager userService;

    /**
     * The list is kept as given, not copied, so later changes the caller makes to it show up on
     * the next bind.
     */
    public RoomAdminAdapter(Context ctx, List<RoomUser> users, RoomUserManager manager) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.users = users;
        this.userService = manager;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;

    }

    /**
     * Caps the row count at ten: 15 admins give 10 rows, 4 give 4, and a null list gives 0.
     * Because of this cap, onBindViewHolder never reads past the tenth user.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if(users == null){
            count = 0;
        }else if(users.size() > 10){
            count = 10;
        }else{
            count = users.size();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AdminViewHolder adminViewHolder = (AdminViewHolder) holder;
        RoomUser user = users.get(position);

        // The online icon depends only on whether the manager holds this user in its cache at bind
        // time.
        if (userService.isUserCached(user.getUserId())) {
            adminViewHolder.onlineState.setImageResource(R.drawable.icon_admin_online);
        } else {
            adminViewHolder.onlineState.setImageResource(R.drawable.icon_admin_offline);
        }
        adminViewHolder.nameView.setText(user.getUserName());
        FrescoHelper.displayImage(adminViewHolder.avatar, AppConstants.resourceAddress + user.getHeadPic(), 0);
        adminViewHolder.level.setLevel(user.getRichLevel());
        List<Badge> list = badge.queryUserBadgeList(context, user.getBadges());
        adminViewHolder.badgeList.setBadgeList(list);
        // A new listener is attached on every bind, replacing the one from the row's previous
        // user, and it captures this bind's position.
        adminViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        ViewHelper.setVipBadge(user.getVipValue(), adminViewHolder.vipIcon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, while the
        // parent still provides the layout parameters.
        View itemView = inflater.inflate(R.layout.item_live_room_admin_list, parent, false);
        return new AdminViewHolder(itemView);
    }
}
