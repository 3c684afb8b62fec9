/*
 * The cover view is chosen in the constructor. If live_bg is a SimpleDraweeView it is used;
 * otherwise a new view is put at index 0 of the overlay frame, beneath the other overlay children.
 * ROOM_UPDATED shows the room currently held in ChatRoomStore. ROOM_CHANGED shows its room only
 * when that room equals the stored one, so changes to other rooms leave the cover alone.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;
import com.sysadex.sevennujoom.chat.room.RoomChangedEvent;

/**
 * The room's cover behind the room: the layout's background view (live_bg) or, in a layout
 * without one, a view put under everything else of the room; it shows the room's picture when the
 * room arrives and when the room changes.
 */
public class ChatCoverPresenter implements ChatEventListener {

    private final SimpleDraweeView coverView;

    public ChatCoverPresenter(View contentView) {
        View background = contentView.findViewById(R.id.live_bg);
        if (background instanceof SimpleDraweeView) {
            coverView = (SimpleDraweeView) background;
        } else {
            coverView = new SimpleDraweeView(contentView.getContext());
            FrameLayout frame = ChatRoomViews.overlay(contentView);
            // Index 0 makes the cover the first child, so every view added to the overlay later is
            // drawn on top of it.
            frame.addView(coverView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == ChatEvents.ROOM_UPDATED) {
            show(ChatRoomStore.getAudioRoom());
        } else if (event.getType() == ChatEvents.ROOM_CHANGED && event instanceof RoomChangedEvent) {
            AudioRoom room = ((RoomChangedEvent) event).room;
            // The check uses AudioRoom.equals against the stored room; a change event with a null
            // room is ignored.
            if (room != null && room.equals(ChatRoomStore.getAudioRoom())) {
                show(room);
            }
        }
    }

    private void show(AudioRoom room) {
        // A room without a headPic keeps whatever picture the cover showed before, rather than
        // clearing it.
        if (room != null && !TextUtils.isEmpty(room.headPic)) {
            coverView.setImageURI(Uri.parse(AppConstants.getImageUrl(room.headPic)));
        }
    }
}
