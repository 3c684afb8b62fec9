/*
 * After a successful ROOM_INFO for a logged-in user, asks the server for that user's record in the
 * room. If either ra or ia is true, the user is stored as admin in ChatRoomStore, the status label
 * is shown, and ROOM_UPDATED is sent so that listeners such as BannerPresenter and
 * ChatCoverPresenter act on the room again. ADMIN_CHANGED pushes switch the label only when they
 * name the current user, but every such push adds a notice line to the chat. USER_REMOVED pushes
 * add a notice only when their room id matches this room.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.ChatLineEvent;
import com.sysadex.sevennujoom.chat.chat.event.notice.AdminChangeEvent;
import com.sysadex.sevennujoom.chat.chat.event.notice.RemoveSuccessEvent;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.chat.uibean.MsgUibean;
import com.sysadex.sevennujoom.chat.jsonbean.RoomUserInfo;
import com.sysadex.sevennujoom.chat.room.event.RoomInfoEvent;

/**
 * The admin right of the current user in the room: asked of the server once the room is entered
 * (kept in ChatRoomStore, shown as a label, and the room refreshed so that its management shows),
 * followed through the admin pushes; admin changes and removals of the room are told in its chat.
 */
public class ChatAdminPresenter implements ChatEventListener {

    private final Activity activity;
    private final EventSender eventSender;
    private final int roomId;
    private final TextView adminLabel;

    public ChatAdminPresenter(Activity activity, View contentView, EventSender eventSender, int roomId) {
        this.activity = activity;
        this.eventSender = eventSender;
        this.roomId = roomId;
        adminLabel = new TextView(activity);
        adminLabel.setText(R.string.chat_room_admin);
        adminLabel.setVisibility(View.GONE);
        ChatRoomViews.slot(contentView, ChatRoomViews.SLOT_STATUS).addView(adminLabel);
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        switch (event.getType()) {
            case ChatEvents.ROOM_INFO:
                if (((RoomInfoEvent) event).isSuccess() && MyApplication.isLogin()) {
                    loadMyRight();
                }
                break;
            case ChatEvents.ADMIN_CHANGED: {
                AdminChangeEvent change = (AdminChangeEvent) event;
                // Concatenating with "" turns the id into a string, so it can be compared with the
                // same user field 1 string that loadMyRight sends in its request.
                if (("" + change.data.getToUserId()).equals(MyApplication.getUserField(1))) {
                    showAdmin(change.data.isToRoomAdmin());
                }
                // The notice is added for every admin change in the room, not just one that
                // affects the current user.
                notice(activity.getString(change.data.isToRoomAdmin() ? R.string.chat_user_now_admin : R.string.chat_user_no_longer_admin,
                        change.data.getToUserId()));
                break;
            }
            case ChatEvents.USER_REMOVED: {
                RemoveSuccessEvent remove = (RemoveSuccessEvent) event;
                // Removal pushes with no data, or for another room id, add nothing to the chat.
                if (remove.data != null && remove.data.getRoomId() == roomId) {
                    notice(activity.getString(R.string.chat_user_removed, remove.data.getToUserId()));
                }
                break;
            }
        }
    }

    private void loadMyRight() {
        ChatRoomApi.call(ChatRoomApi.user(String.valueOf(roomId), MyApplication.getUserField(1)), RoomUserInfo.class,
                new ChatRoomApi.Reply<RoomUserInfo>() {
                    @Override
                    public void onReply(int code, RoomUserInfo info) {
                        // A reply that arrives after the screen has started finishing is dropped,
                        // so the store and label are left as they were.
                        if (code == 0 && info != null && !activity.isFinishing()) {
                            ChatRoomStore.setRoomAdmin(info.ra || info.ia);
                            // The label is set from the store's value, which the previous line
                            // just wrote.
                            showAdmin(ChatRoomStore.isRoomAdmin());
                            eventSender.send(ChatEvent.create(ChatEvents.ROOM_UPDATED));
                        }
                    }
                });
    }

    private void showAdmin(boolean admin) {
        adminLabel.setVisibility(admin ? View.VISIBLE : View.GONE);
    }

    private void notice(String text) {
        // Notices go out through the same sender as other chat lines, so the chat list receives
        // them as ChatLineEvents.
        eventSender.send(new ChatLineEvent(MsgUibean.newNotice(text)));
    }
}
