/*
 * Keeps the room's mic seats in step with the server. start loads the seat list once; after that,
 * seat requests (MIC_JOIN, MIC_LEAVE, SeatStateRequest) and room pushes (RoomPushEvent) both
 * arrive through onChatEvent. Each server reply or push changes one seat in the ChatMicPresenter,
 * and seatsChanged then sends the whole list as a SeatsEvent followed by SEATS_REFRESH. The user's
 * own seat is tracked as the mic id in ChatSessionStore: onMicTaken sets it and starts the anchor
 * heartbeat, and freeSeat clears it to 0 and stops the heartbeat.
 */
package com.sysadex.sevennujoom.chat.audio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.audio.request.MicJoinRequest;
import com.sysadex.sevennujoom.chat.audio.request.MicLeaveRequest;
import com.sysadex.sevennujoom.chat.chat.event.RoomPushEvent;
import com.sysadex.sevennujoom.chat.chat.event.SeatStateRequest;
import com.sysadex.sevennujoom.chat.chat.event.SeatsEvent;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatMicPresenter;
import com.sysadex.sevennujoom.chat.chat.store.ChatSessionStore;
import com.sysadex.sevennujoom.chat.chat.uibean.MickerState;
import com.sysadex.sevennujoom.chat.jsonbean.MsgEndMicBean;
import com.sysadex.sevennujoom.chat.jsonbean.MsgInviteStartMic;
import com.sysadex.sevennujoom.chat.jsonbean.MsgMicroPhoneUser;
import com.sysadex.sevennujoom.chat.jsonbean.MsgSeatState;

import java.util.ArrayList;
import java.util.List;

/**
 * The mic seats of the room on the server side: loads them (start), takes and leaves a seat, opens
 * and closes seats, and follows the seat pushes of the room; each change goes to the
 * ChatMicPresenter and out as a SeatsEvent. Taking a seat needs the microphone: without the
 * permission it is asked for first, and the seat is asked for again once given. While the user
 * holds a seat the anchor heartbeat runs.
 */
public class ChatMicController implements ChatEventListener {

    private static final String TAG = "ChatMicController";

    private final Activity activity;
    private final EventSender eventSender;
    private final String roomId;
    private final ChatMicPresenter micPresenter;

    public ChatMicController(Activity activity, EventSender eventSender, String roomId, ChatMicPresenter micPresenter) {
        this.activity = activity;
        this.eventSender = eventSender;
        this.roomId = roomId;
        this.micPresenter = micPresenter;
    }

    /**
     * Loads the seats of the room.
     */
    public void start() {
        // The reply is read as raw JSON objects, not as beans, so that each item's "state" field
        // can be read next to the MickerState mapped from it. On a non-zero code or a null list,
        // the failure is logged and the presenter keeps its seats.
        ChatRoomApi.call(ChatRoomApi.seats(roomId), new TypeReference<List<JSONObject>>() {
        }.getType(), new ChatRoomApi.Reply<List<JSONObject>>() {
            @Override
            public void onReply(int code, List<JSONObject> items) {
                if (code != 0 || items == null) {
                    Logger.w(TAG, "seats of room " + roomId + " not loaded: " + code);
                    return;
                }
                List<MickerState> seats = new ArrayList<>();
                for (JSONObject item : items) {
                    // a loaded seat is open unless the server marked it closed (state -1) or taken
                    MickerState seat = item.toJavaObject(MickerState.class);
                    // A seat with a userId counts as taken whatever its state field says. Only a
                    // seat with no user is checked for the closed state, and any other state value
                    // gives STATE_OPEN.
                    seat.curState = seat.userId != null ? MickerState.STATE_ING
                            : item.getIntValue("state") == MickerState.STATE_CLOSE ? MickerState.STATE_CLOSE : MickerState.STATE_OPEN;
                    seats.add(seat);
                }
                // The list is set before the lookup below, because getMickerState searches the
                // presenter's seats.
                micPresenter.setSeats(seats);
                // User field 1 is compared with the seat user ids, so a seat the server already
                // gives the current user is adopted: onMicTaken records its id and starts the
                // anchor heartbeat.
                MickerState mine = micPresenter.getMickerState(MyApplication.getUserField(1));
                if (mine != null) {
                    onMicTaken(mine.micId);
                }
                seatsChanged();
            }
        });
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // Each cast assumes its type code is only sent with the matching event class. Other event
        // types are ignored.
        switch (event.getType()) {
            case ChatEvents.MIC_JOIN:
                join(((MicJoinRequest) event).micId);
                break;
            case ChatEvents.MIC_LEAVE:
                leave(((MicLeaveRequest) event).micId);
                break;
            case SeatStateRequest.TYPE:
                setSeatState((SeatStateRequest) event);
                break;
            case RoomPushEvent.TYPE:
                onPush((RoomPushEvent) event);
                break;
        }
    }

    private void join(final int micId) {
        // A user who is not logged in is sent to the login screen, and no seat request is made.
        if (!MyApplication.isLogin()) {
            com.sysadex.sevennujoom.android.navigation.RechargeNavigator.openLogin(activity);
            return;
        }
        // Only a BaseActivity can request the permission. The wanted seat is parked in the
        // presenter until the permission result comes back. For any other activity the check falls
        // through and the seat is requested directly.
        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                && activity instanceof BaseActivity) {
            micPresenter.setPendingMic(micId);
            ((BaseActivity) activity).requestLiveShowPermission();
            return;
        }
        // On success the seat is filled in locally from the current user's fields (1 id, 2 name, 5
        // picture), without waiting for a push.
        ChatRoomApi.call(ChatRoomApi.micUp(roomId, micId), null, new ChatRoomApi.Reply<Object>() {
            @Override
            public void onReply(int code, Object data) {
                if (code == 0) {
                    MickerState seat = new MickerState(MickerState.STATE_ING, MyApplication.getUserField(1),
                            MyApplication.getUserField(2), MyApplication.getUserField(5), micId);
                    micPresenter.updateMickerState(seat);
                    // The session mic id is set before seatsChanged, so the listeners of the
                    // SeatsEvent already see the user as seated.
                    onMicTaken(micId);
                    seatsChanged();
                } else {
                    // A refusal shows its server code in the toast; the seats are left as they
                    // were.
                    Toast.makeText(activity, activity.getString(R.string.chat_seat_not_taken, code), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The seat is freed only when the server returns code 0; a failed leave changes nothing and
     * shows nothing.
     */
    private void leave(final int micId) {
        ChatRoomApi.call(ChatRoomApi.micDown(roomId, micId), null, new ChatRoomApi.Reply<Object>() {
            @Override
            public void onReply(int code, Object data) {
                if (code == 0) {
                    freeSeat(micId);
                }
            }
        });
    }

    /**
     * On success the seat is replaced by one holding only the requested state and micId, with no
     * user. On failure nothing changes.
     */
    private void setSeatState(final SeatStateRequest request) {
        ChatRoomApi.call(ChatRoomApi.seatState(roomId, request.micId, request.state), null, new ChatRoomApi.Reply<Object>() {
            @Override
            public void onReply(int code, Object data) {
                if (code == 0) {
                    MickerState seat = new MickerState(request.state);
                    seat.micId = request.micId;
                    micPresenter.updateMickerState(seat);
                    seatsChanged();
                }
            }
        });
    }

    /**
     * Each push is decoded by its command id. A null result from getInfo skips the push, and
     * unknown commands are ignored.
     */
    private void onPush(RoomPushEvent push) {
        switch (push.getCommandId()) {
            case ChatRoomApi.COMMAND_MIC_UP: {
                MsgMicroPhoneUser user = push.getInfo(MsgMicroPhoneUser.class);
                if (user != null) {
                    // A mic-up push carries the user's full card, so vip, headgear and shine sign
                    // are copied onto the seat as well.
                    MickerState seat = new MickerState(MickerState.STATE_ING, user.userId, user.nickName, user.userPic,
                            user.microphoneId);
                    seat.vip = user.vip;
                    seat.headgearId = user.headgearId;
                    seat.shineSign = user.shineSign;
                    micPresenter.updateMickerState(seat);
                    seatsChanged();
                }
                break;
            }
            case ChatRoomApi.COMMAND_MIC_DOWN: {
                MsgEndMicBean end = push.getInfo(MsgEndMicBean.class);
                if (end != null) {
                    freeSeat(end.micId);
                }
                break;
            }
            case ChatRoomApi.COMMAND_SEAT_STATE: {
                MsgSeatState state = push.getInfo(MsgSeatState.class);
                if (state != null) {
                    MickerState seat = new MickerState(state.state);
                    seat.micId = state.micId;
                    micPresenter.updateMickerState(seat);
                    seatsChanged();
                }
                break;
            }
            // An application push changes no seat; it only asks the listeners to refresh.
            case ChatRoomApi.COMMAND_APPLY:
                eventSender.send(ChatEvent.create(ChatEvents.SEATS_REFRESH));
                break;
            case ChatRoomApi.COMMAND_INVITE_MIC: {
                final MsgInviteStartMic invite = push.getInfo(MsgInviteStartMic.class);
                // The invite is offered only when it names the current user and that user holds no
                // seat. Accepting sends a MicJoinRequest back through the event sender, so it goes
                // through join with its login and permission checks.
                if (invite != null && MyApplication.getUserField(1).equals(invite.userId) && !ChatSessionStore.isOnMic()) {
                    new AlertDialog.Builder(activity)
                            .setMessage(activity.getString(R.string.chat_seat_invite, invite.micOrder))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    eventSender.send(new MicJoinRequest(roomId, invite.micOrder));
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
                break;
            }
        }
    }

    /**
     * Shared by the leave reply and the mic-down push. The seat always goes back to open with no
     * user. Example: the user sits on seat 3 and a push frees seat 5; seat 5 is reset and the
     * heartbeat keeps running.
     */
    private void freeSeat(int micId) {
        MickerState seat = new MickerState(MickerState.STATE_OPEN);
        seat.micId = micId;
        micPresenter.updateMickerState(seat);
        if (ChatSessionStore.getMicId() == micId) {
            ChatSessionStore.setMicId(0);
            eventSender.send(ChatEvent.create(ChatEvents.ANCHOR_HEARTBEAT_STOP));
        }
        seatsChanged();
    }

    private void onMicTaken(int micId) {
        // The guard stops a repeated report of the same seat (for example start after join) from
        // sending a second heartbeat start. It also clears the applied flag once a seat is held.
        if (ChatSessionStore.getMicId() != micId) {
            ChatSessionStore.setMicId(micId);
            ChatSessionStore.setApplied(false);
            eventSender.send(ChatEvent.create(ChatEvents.ANCHOR_HEARTBEAT_START));
        }
    }

    /**
     * The full seat list goes out first, then the refresh signal.
     */
    private void seatsChanged() {
        eventSender.send(new SeatsEvent(micPresenter.getSeats()));
        eventSender.send(ChatEvent.create(ChatEvents.SEATS_REFRESH));
    }
}
