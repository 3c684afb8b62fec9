/*
 * Screen for creating a chat room: it builds one EventSender on the base activity's handler, gives
 * it to a RoomViewController and a RoomPresenter, and registers both plus itself as event
 * listeners. When an event of type 1003 arrives, it marks the current user as having a chat room,
 * opens ChatRoomActivity for the entered room and closes itself. Type 1004 only closes it.
 */
package com.sysadex.sevennujoom.chat.room.activities;

import android.content.Intent;
import android.os.Bundle;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.chat.BaseEventActivity;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.ChatRoomActivity;
import com.sysadex.sevennujoom.chat.room.RoomPresenter;
import com.sysadex.sevennujoom.chat.room.events.RoomEnterEvent;
import com.sysadex.sevennujoom.chat.room.views.RoomViewController;

/**
 * 创建房间的Activity
 */
public class CreateRoomActivity extends BaseEventActivity implements ChatEventListener {

    RoomViewController viewController;
    EventSender dataManager;
    RoomPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_room);
        initComponents();
    }

    void initComponents() {
        // The sender must exist first because both the view controller and the presenter take it
        // in their constructors.
        dataManager = new EventSender(handler);
        viewController = new RoomViewController(getWindow().getDecorView(), this, dataManager);
        presenter = new RoomPresenter(dataManager);
        addListeners(presenter);
        addListeners(viewController);
        addListeners(this);
    }


    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected boolean needTranslucenStatus() {
        return false;
    }


    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        switch (event.getType()) {
            // Events of this type are cast to RoomEnterEvent, so any other class sent with type
            // 1003 throws ClassCastException here.
            case 1003:
                // With no logged-in user, the flag is skipped but the room is still entered.
                if (MyApplication.getCurrentUser() != null) {
                    MyApplication.getCurrentUser().haveChatRoom = true;
                }
                onRoomEvent((RoomEnterEvent) event);
                break;
            case 1004:
                finish();
                break;
        }
    }

    void onRoomEvent(RoomEnterEvent event) {
        Intent enterRoom = new Intent(this, ChatRoomActivity.class);
        // An event with no room passes an empty string as roomId, not null.
        enterRoom.putExtra("roomId", event.room != null ? event.room.roomId : "");
        startActivity(enterRoom);
        // Finishing here removes this screen from the back stack, so Back in the chat room does
        // not return to room creation.
        finish();
    }

}
