package com.sysadex.sevennujoom.chat.chat;

import android.app.Activity;
import android.os.Handler;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.room.event.RoomInfoEvent;

/**
 * Tells the server that the user is still in the room: once the room is entered the screen's room
 * heartbeat loop is started (ROOM_HEARTBEAT_START) and each tick sends the room heartbeat; while
 * the user holds a mic seat the anchor heartbeat loop sends the anchor heartbeat. A heartbeat the
 * server refuses with 202 (the room is gone) or 52 (the user was removed) ends the loops. stop
 * ends them and tells the server the user left.
 */
public class ChatHeartbeatSender implements ChatEventListener {

    private static final String TAG = "ChatHeartbeatSender";

    private final Activity activity;
    private final EventSender eventSender;
    private final Handler handler;
    private final String roomId;
    private boolean entered;
    private boolean stopped;

    public ChatHeartbeatSender(Activity activity, EventSender eventSender, Handler handler, String roomId) {
        this.activity = activity;
        this.eventSender = eventSender;
        this.handler = handler;
        this.roomId = roomId;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // Only the first successful room info starts the loop, so a later one cannot start a
        // second; nothing starts after stop.
        if (event.getType() == ChatEvents.ROOM_INFO && ((RoomInfoEvent) event).isSuccess() && !entered && !stopped) {
            entered = true;
            eventSender.send(ChatEvent.create(ChatEvents.ROOM_HEARTBEAT_START));
        }
    }

    public void sendAnchorHeartbeat(String roomId) {
        send(ChatRoomApi.anchorHeartbeat(roomId), ChatEvents.ANCHOR_HEARTBEAT_STOP);
    }

    public void sendRoomHeartbeat(String roomId) {
        send(ChatRoomApi.roomHeartbeat(roomId), ChatEvents.ROOM_HEARTBEAT_STOP);
    }

    private void send(com.sysadex.sevennujoom.optimize.http.HttpRequest request, final int stopType) {
        // Without network the tick is skipped and no stop is sent, so the loops are left running.
        if (stopped || !MyApplication.networkAvailable) {
            return;
        }
        ChatRoomApi.call(request, null, new ChatRoomApi.Reply<Object>() {
            @Override
            public void onReply(int code, Object data) {
                // Other failures are ignored; each refusal ends only the loop of the heartbeat
                // that was refused.
                if (code == 202 || code == 52) {
                    Logger.w(TAG, "heartbeat refused " + code + ", room " + roomId);
                    eventSender.send(ChatEvent.create(stopType));
                }
            }
        });
    }

    /**
     * Ends the heartbeats and leaves the room on the server.
     */
    public void stop() {
        // stop may be called again; the leave goes out once.
        if (stopped) {
            return;
        }
        stopped = true;
        // Pending ticks on the screen's handler are dropped, so no heartbeat follows the leave.
        handler.removeMessages(ChatEvents.ANCHOR_HEARTBEAT_START);
        handler.removeMessages(ChatEvents.ROOM_HEARTBEAT_START);
        // Leave is sent only for an entered room, and its reply is not awaited.
        if (entered) {
            ChatRoomApi.call(ChatRoomApi.leave(roomId), null, null);
        }
        Logger.d(TAG, "left room " + roomId + " from " + activity.getClass().getSimpleName());
    }
}
