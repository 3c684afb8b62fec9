/*
 * Turns three screen requests into ChatRoomApi calls and answers each one through the same
 * EventSender once the server replies. The three are entering a room, creating the user's room,
 * and following or unfollowing the host. The presenter holds no state of its own; following reads
 * the current room id from ChatRoomStore and writes the new follow state back to it. Other event
 * types are ignored.
 */
package com.sysadex.sevennujoom.chat.room;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;
import com.sysadex.sevennujoom.chat.room.event.ReqFollow;
import com.sysadex.sevennujoom.chat.room.event.RoomInfoEvent;
import com.sysadex.sevennujoom.chat.room.event.RoomJoinRequest;
import com.sysadex.sevennujoom.chat.room.events.RoomCreateRequest;
import com.sysadex.sevennujoom.chat.room.events.RoomEnterEvent;

/**
 * The room requests of a screen: entering a room (the reply is a RoomInfoEvent), creating the
 * user's own room (a RoomEnterEvent, or a ResultEvent of type ROOM_CREATE on failure), leaving,
 * and following the host (FOLLOW_HIDE on success, FOLLOW_SHOW when it failed).
 */
public class RoomPresenter implements ChatEventListener {

    private final EventSender eventSender;

    public RoomPresenter(EventSender eventSender) {
        this.eventSender = eventSender;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        switch (event.getType()) {
            case ChatEvents.ROOM_JOIN:
                join(((RoomJoinRequest) event).roomId);
                break;
            case ChatEvents.ROOM_CREATE:
                // ROOM_CREATE is also the type of the failure ResultEvent this class sends, so the
                // type check alone would match that reply too; only a RoomCreateRequest starts a
                // creation.
                if (event instanceof RoomCreateRequest) {
                    create((RoomCreateRequest) event);
                }
                break;
            case ChatEvents.FOLLOW:
                follow((ReqFollow) event);
                break;
        }
    }

    private void join(final String roomId) {
        ChatRoomApi.call(ChatRoomApi.enter(roomId), JSONObject.class, new ChatRoomApi.Reply<JSONObject>() {
            @Override
            public void onReply(int code, JSONObject data) {
                AudioRoom room = null;
                long duration = 0;
                // On code 0 the room is parsed from data and duration stays 0. On any other code
                // the room stays null and duration is the "time" value of data, or 0 when data is
                // null.
                if (code == 0) {
                    room = ChatRoomApi.parseInfo(data, AudioRoom.class);
                } else if (data != null) {
                    duration = data.getLongValue("time");
                }
                eventSender.send(new RoomInfoEvent(roomId, code, room, duration));
            }
        });
    }

    private void create(RoomCreateRequest request) {
        ChatRoomApi.call(ChatRoomApi.create(request.name, request.description), AudioRoom.class,
                new ChatRoomApi.Reply<AudioRoom>() {
                    @Override
                    public void onReply(int code, AudioRoom room) {
                        // A code 0 reply with no room body goes out as a ROOM_CREATE result
                        // carrying code 0, not as a RoomEnterEvent.
                        if (code == 0 && room != null) {
                            eventSender.send(new RoomEnterEvent(room));
                        } else {
                            eventSender.send(new ChatEvents.ResultEvent<AudioRoom>(ChatEvents.ROOM_CREATE, code, room));
                        }
                    }
                });
    }

    private void follow(final ReqFollow request) {
        String roomId = ChatRoomStore.getRoomId();
        // With no current room, no call is made and no event or toast follows.
        if (roomId == null) {
            return;
        }
        ChatRoomApi.call(ChatRoomApi.follow(roomId, request.follow), null, new ChatRoomApi.Reply<Object>() {
            @Override
            public void onReply(int code, Object data) {
                boolean done = code == 0;
                if (done) {
                    // The store changes only on success, so a failed call leaves the follow state
                    // it had.
                    ChatRoomStore.setFollowed(request.follow);
                }
                // FOLLOW_HIDE goes out when the user now follows the host, FOLLOW_SHOW otherwise.
                // A follow that works (true == true) or an unfollow that fails (false == false)
                // gives FOLLOW_HIDE. A follow that fails or an unfollow that works gives
                // FOLLOW_SHOW.
                eventSender.send(ChatEvent.create(done == request.follow ? ChatEvents.FOLLOW_HIDE : ChatEvents.FOLLOW_SHOW));
                if (request.showResult) {
                    if (done) {
                        Toast.makeText(MyApplication.getContext(), R.string.followed_success_msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.getContext(), MyApplication.getResString(R.string.niguanzhulshibia) + " (" + code + ")", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
