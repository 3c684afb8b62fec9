/*
 * Adds one TextView for the online count next to the room id view, falling back to the status slot
 * when that view is missing or its parent is not a ViewGroup. The count changes only through
 * onChatEvent: ROOM_UPDATED reads the room from ChatRoomStore, and USERS_CHANGED takes the count
 * carried by a UserEvent. A tap sends PANEL_REFRESH, which ChatListPresenter answers by loading
 * the online users and sending PANEL_OPEN.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.UserEvent;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;

/**
 * The online count of the room in the header, under the room's name and id: from the room on
 * entering, then as users enter and leave. A tap opens the side panel with the online users.
 */
public class ChatHeaderPresenter implements ChatEventListener {

    private final TextView onlineView;

    public ChatHeaderPresenter(View contentView, final EventSender eventSender) {
        onlineView = new TextView(contentView.getContext());
        View idView = contentView.findViewById(R.id.tv_chat_room_id);
        // Taking the id view's parent puts the count in the same row as the id; the status slot is
        // used only when that fails.
        ViewGroup parent = idView != null && idView.getParent() instanceof ViewGroup
                ? (ViewGroup) idView.getParent() : ChatRoomViews.slot(contentView, ChatRoomViews.SLOT_STATUS);
        parent.addView(onlineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        onlineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventSender.send(com.sysadex.sevennujoom.chat.ChatEvent.create(ChatEvents.PANEL_REFRESH));
            }
        });
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        switch (event.getType()) {
            case ChatEvents.ROOM_UPDATED: {
                AudioRoom room = ChatRoomStore.getAudioRoom();
                if (room != null) {
                    // With no stored room the last count stays; until a first update arrives the
                    // view has no text.
                    showOnline(room.onlineNum);
                }
                break;
            }
            case ChatEvents.USERS_CHANGED:
                // A count of 0 or below is ignored, so a user event without a count leaves the
                // last one shown.
                if (event instanceof UserEvent && ((UserEvent) event).user.onlineNum > 0) {
                    showOnline(((UserEvent) event).user.onlineNum);
                }
                break;
        }
    }

    private void showOnline(int count) {
        onlineView.setText(onlineView.getContext().getString(R.string.chat_online_count, count));
    }
}
