/*
 * Renders private chat messages in a ListView, putting the current user's messages on the right
 * and everyone else's on the left. setMessages replaces the list, redraws and, after a delay,
 * scrolls to the last row. Each getView reuses a ChatMessageHolder stored in the row's tag, picks
 * the side, then loads avatar and content through FrescoHelper. A status icon appears for status
 * 2, and tapping it passes the message to resendListener.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.jsonbean.MessageBean;
import com.sysadex.sevennujoom.android.servicies.PrivateChatService;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatAdapter extends BaseAdapter {

    private Context context;
    private List<MessageBean> messages;
    private ListView listView;

    private PrivateChatService.Listener resendListener;

    public PrivateChatAdapter(Context context, ListView listView, PrivateChatService.Listener resendListener) {
        messages = new ArrayList<MessageBean>();
        this.context = context;
        this.listView = listView;
        this.resendListener = resendListener;
    }

    /**
     * True only when userId is non-empty, a user is logged in, a current user exists and its id
     * equals userId; a null or empty id always counts as another user's message.
     */
    private boolean isSelfMessage(String userId) {
        return TextUtils.isEmpty(userId) == false && MyApplication.isLoggedIn() && MyApplication.getCurrentUser() != null && userId.equals(MyApplication
                .getCurrentUser().getUserId());
    }

    public void setMessages(List<MessageBean> messages) {
        // Keeps the caller's list by reference; null is accepted because getCount treats it as
        // empty.
        this.messages = messages;
        notifyDataSetChanged();
        // The scroll is posted 300 ms after the redraw is requested and reads getCount()-1 when it
        // runs, so it targets the last row of whatever list is set then.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollToPosition(getCount() - 1);
            }
        }, 300);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter: getItem always returns null and getItemId
        // always 0, so callers read messages from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageBean message = messages.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the root of the row layout are
            // not applied against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pri_chat_layout, null);
            ChatMessageHolder holder = new ChatMessageHolder();
            holder.leftLayout = convertView.findViewById(R.id.view_pri_chat_msg_left);
            holder.rightLayout = convertView.findViewById(R.id.view_pri_chat_msg_right);
            holder.rightText = (TextView) convertView.findViewById(R.id.text_pri_chat_content_right);
            holder.leftText = (TextView) convertView.findViewById(R.id.text_pri_chat_content_left);
            holder.leftFace = (SimpleDraweeView) convertView.findViewById(R.id.img_face_view_left);
            holder.rightFace = (SimpleDraweeView) convertView.findViewById(R.id.img_face_view_right);
            holder.leftAvatar = (SimpleDraweeView)convertView.findViewById(R.id.iv_head_pic_left);
            holder.rightAvatar = (SimpleDraweeView)convertView.findViewById(R.id.iv_head_pic_right);
            holder.statusIcon = convertView.findViewById(R.id.img_pri_chat_status);
            holder.resendIcon = convertView.findViewById(R.id.img_pri_chat_resend_status);
            // Both icons start hidden; each bind then decides the status icon from the message
            // status and hides the resend icon.
            holder.statusIcon.setVisibility(View.GONE);
            holder.resendIcon.setVisibility(View.GONE);
            convertView.setTag(holder);
        }

        final ChatMessageHolder finalHolder = (ChatMessageHolder) convertView.getTag();

        // bound on every call so a recycled row resends its own message
        finalHolder.statusIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finalHolder.resendIcon.setVisibility(View.VISIBLE);
                finalHolder.statusIcon.setVisibility(View.GONE);
                resendListener.onMessageReceived(message);
            }
        });

        final SimpleDraweeView contentFace;
        final TextView contentText;
        // contentFace and contentText point at the chosen side's views so the content switch below
        // fills whichever side is shown.
        if (isSelfMessage(message.getUserId())) {
            finalHolder.rightLayout.setVisibility(View.VISIBLE);
            finalHolder.leftLayout.setVisibility(View.GONE);
            contentFace = finalHolder.rightFace;
            contentText = finalHolder.rightText;
        } else {
            finalHolder.leftLayout.setVisibility(View.VISIBLE);
            finalHolder.rightLayout.setVisibility(View.GONE);
            contentFace = finalHolder.leftFace;
            contentText = finalHolder.leftText;
        }

        if(isSelfMessage(message.getUserId())){
            FrescoHelper.displayImageAutoPlay(finalHolder.rightAvatar, AppConstants.resourceAddress + message.getHeadPic(), 0, false);
        }else{
            // Another user's message with commandId "-1" shows no avatar; any other message from
            // someone else shows and loads it, which also undoes a hide left by a recycled row.
            if("-1".equals(message.getCommandId())){
                finalHolder.leftAvatar.setVisibility(View.GONE);
            }else{
                finalHolder.leftAvatar.setVisibility(View.VISIBLE);
                FrescoHelper.displayImageAutoPlay(finalHolder.leftAvatar, AppConstants.resourceAddress + message.getHeadPic(), 0, false);
            }
        }

        // Type 0 shows text through StringUtil and type 1 an auto-playing face image; any other
        // type leaves both views as the recycled row had them.
        switch (message.getMsgShowType()) {
            case 0:
                contentText.setVisibility(View.VISIBLE);
                contentFace.setVisibility(View.GONE);
                StringUtil.setMessageText(context, contentText, message.getMessage());
                break;
            case 1:
                contentText.setVisibility(View.GONE);
                contentFace.setVisibility(View.VISIBLE);
                FrescoHelper.displayImageAutoPlay(contentFace, AppConstants.resourceAddress + message.getFaceCanUseIcon(), 0, true);
                break;
            default:
                break;
        }

        // Status 2 shows the tappable status icon and 0 or 1 hide it; any other value leaves it as
        // the previous bind set it.
        switch (message.status) {
            case 0:
            case 1:
                finalHolder.statusIcon.setVisibility(View.GONE);
                break;
            case 2:
                finalHolder.statusIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Hidden on every bind, so the resend icon is only visible between a tap on the status
        // icon and the next rebind of that row.
        finalHolder.resendIcon.setVisibility(View.GONE);

        return convertView;
    }

    private static class ChatMessageHolder {
        View leftLayout;
        View rightLayout;
        TextView leftText;
        TextView rightText;
        SimpleDraweeView leftFace;
        SimpleDraweeView rightFace;
        SimpleDraweeView leftAvatar;
        SimpleDraweeView rightAvatar;
        View statusIcon;
        View resendIcon;
    }

}
