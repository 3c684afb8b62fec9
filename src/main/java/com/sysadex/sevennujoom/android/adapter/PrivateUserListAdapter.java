/*
 * Lists the users of a private chat, each row with a name, an unread-count badge and an avatar
 * whose loading path depends on whether the user is online. Rows reuse a UserListHolder kept in
 * the view's tag and are fully rebound on each call. The adapter holds the caller's list by
 * reference, so changes to it appear after notifyDataSetChanged.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;

import java.util.List;

/**
 * private chat user list
 */
public class PrivateUserListAdapter extends BaseAdapter {

    private Context context;
    private List<RoomUser> users;

    public PrivateUserListAdapter(Context context, List<RoomUser> users) {
        super();
        this.users = users;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pri_chat_user_list, null);
            UserListHolder holder = new UserListHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_pri_name);
            holder.unreadText = (TextView) convertView.findViewById(R.id.tv_pri_unread_num);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.sdv_pri_head_pic);
            convertView.setTag(holder);
        }
        UserListHolder holder = (UserListHolder) convertView.getTag();
        RoomUser bindUser = users.get(position);
        holder.nameText.setText(bindUser.getUserName());
        // A count of zero or below hides the badge; the number is only written when the badge is
        // shown.
        if (bindUser.unReadMsgCount < 1) {
            holder.unreadText.setVisibility(View.GONE);
        } else {
            holder.unreadText.setVisibility(View.VISIBLE);
            holder.unreadText.setText(bindUser.unReadMsgCount + "");
        }
        // Online users load through displayAvatar, offline ones through
        // displayWithSharedPostprocessor, both with the same URL built from resourceAddress and
        // the user's head picture; one of the two runs on every bind, so a recycled row always
        // gets the path matching its current user.
        if(bindUser.onLine) {
            FrescoHelper.displayAvatar(holder.avatar, AppConstants.resourceAddress + bindUser.getHeadPic());
        } else {
            FrescoHelper.displayWithSharedPostprocessor(context, AppConstants.resourceAddress + bindUser.getHeadPic(), holder.avatar);
        }
        return convertView;
    }

    private static class UserListHolder {
        TextView nameText;
        TextView unreadText;
        SimpleDraweeView avatar;
    }

}
