/*
 * Keeps a row of up to six user pictures in the room's status slot, rebuilt from the users request
 * when the room updates and on each users change. A users change that marks an entry also posts a
 * notice line through the event sender, ahead of the reload. Each picture tap posts a
 * UserProfileRequest for that user, leaving the card to whichever listener handles it.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.ChatLineEvent;
import com.sysadex.sevennujoom.chat.chat.event.UserEvent;
import com.sysadex.sevennujoom.chat.chat.event.UserProfileRequest;
import com.sysadex.sevennujoom.chat.chat.uibean.MsgUibean;
import com.sysadex.sevennujoom.chat.chat.uibean.OnlineUser;
import com.sysadex.sevennujoom.chat.jsonbean.ChatRoomUser;

import java.util.List;

/**
 * The audience of the room: the first online users' pictures in a row (loaded when the room
 * arrives and again as users come and go; a tap opens the user's card), and a line in the chat
 * for each user who enters.
 */
public class ChatUserPresenter implements ChatEventListener {

    /**
     * Cap on pictures; with 10 users online, only the first 6 of the server's list are drawn.
     */
    private static final int SHOWN = 6;

    private final Activity activity;
    private final EventSender eventSender;
    private final String roomId;
    private final LinearLayout audience;

    public ChatUserPresenter(Activity activity, View contentView, EventSender eventSender, String roomId) {
        this.activity = activity;
        this.eventSender = eventSender;
        this.roomId = roomId;
        audience = new LinearLayout(activity);
        audience.setOrientation(LinearLayout.HORIZONTAL);
        // Appended below any view already in the status slot, so with ChatStatusPresenter built
        // first this row sits under its bar.
        ChatRoomViews.slot(contentView, ChatRoomViews.SLOT_STATUS).addView(audience);
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        switch (event.getType()) {
            case ChatEvents.ROOM_UPDATED:
                load();
                break;
            case ChatEvents.USERS_CHANGED:
                // The type check guards the cast: a USERS_CHANGED event of another class is
                // ignored, with no reload.
                if (event instanceof UserEvent) {
                    UserEvent userEvent = (UserEvent) event;
                    if (userEvent.entered) {
                        // Posted before the reload, so the line shows even if the users request
                        // fails.
                        eventSender.send(new ChatLineEvent(MsgUibean.newNotice(activity.getString(R.string.chat_user_entered, userEvent.user.nickName))));
                    }
                    // Reloads on leaving too, since the row must drop users who left.
                    load();
                }
                break;
        }
    }

    private void load() {
        ChatRoomApi.call(ChatRoomApi.users(roomId), new TypeReference<List<ChatRoomUser>>() {
        }.getType(), new ChatRoomApi.Reply<List<ChatRoomUser>>() {
            @Override
            public void onReply(int code, List<ChatRoomUser> users) {
                // A reply after the activity began finishing is dropped, so no views are built for
                // a closing screen.
                if (code == 0 && users != null && !activity.isFinishing()) {
                    show(users);
                }
            }
        });
    }

    private void show(List<ChatRoomUser> users) {
        // Cleared first so each reply replaces the row rather than adding to it.
        audience.removeAllViews();
        // 32 dp in pixels; at density 3.0 this gives 96, with any fraction cut off by the cast.
        int size = (int) (32 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < users.size() && i < SHOWN; i++) {
            // Final so the click listener can capture this user.
            final OnlineUser user = OnlineUser.cover(users.get(i));
            SimpleDraweeView picture = new SimpleDraweeView(activity);
            // With no picture path the view stays without an image but still takes its square and
            // its tap.
            if (!TextUtils.isEmpty(user.userPic)) {
                picture.setImageURI(Uri.parse(AppConstants.getImageUrl(user.userPic)));
            }
            // The user name serves as the picture's description for accessibility services.
            picture.setContentDescription(user.userName);
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventSender.send(new UserProfileRequest(user.userId, 0));
                }
            });
            audience.addView(picture, new LinearLayout.LayoutParams(size, size));
        }
    }
}
