package com.sysadex.sevennujoom.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.audio.request.MicJoinRequest;
import com.sysadex.sevennujoom.chat.audio.request.MicLeaveRequest;
import com.sysadex.sevennujoom.chat.chat.event.ChatMessage;
import com.sysadex.sevennujoom.chat.chat.event.SeatStateRequest;
import com.sysadex.sevennujoom.chat.chat.event.UserProfileRequest;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.chat.uibean.MickerState;

import java.util.ArrayList;
import java.util.List;

/**
 * The popup of a chat room's mic seat: the actions the tapped seat allows (the user's own seat:
 * leave it; a free seat: take it, and for the host and admins close it; another user's seat: see
 * the user, and for the host and admins take the user off; a closed seat: for the host and admins
 * open it). The chosen action goes to the room as an event.
 */
public class MickerStateStore {

    private final Activity activity;
    private AlertDialog dialog;

    public MickerStateStore(Activity activity) {
        this.activity = activity;
    }

    public void show(final MickerState seat, int target, final EventSender sender) {
        if (seat == null || sender == null || activity.isFinishing()) {
            return;
        }
        // The room id and the manager rights are read when the popup opens, not when an item is
        // chosen.
        final String roomId = ChatRoomStore.getRoomId();
        boolean manager = ChatRoomStore.isHost() || ChatRoomStore.isRoomAdmin();
        List<String> labels = new ArrayList<String>();
        // labels and events are filled in step: row i of the popup sends events.get(i), so the two
        // lists must stay parallel.
        final List<ChatEvents.ChatEvent> events = new ArrayList<ChatEvents.ChatEvent>();
        switch (target) {
            case ChatMessage.TARGET_SELF:
                labels.add(activity.getString(R.string.mic_leave_seat));
                events.add(new MicLeaveRequest(roomId, seat.micId));
                break;
            case ChatMessage.TARGET_EMPTY:
                labels.add(activity.getString(R.string.mic_take_seat));
                events.add(new MicJoinRequest(roomId, seat.micId));
                if (manager) {
                    labels.add(activity.getString(R.string.mic_close_seat));
                    events.add(new SeatStateRequest(seat.micId, MickerState.STATE_CLOSE));
                }
                break;
            case ChatMessage.TARGET_USER:
                labels.add(activity.getString(R.string.Profile));
                events.add(new UserProfileRequest(seat.userId, seat.micId));
                if (manager) {
                    labels.add(activity.getString(R.string.mic_remove_user));
                    // Taking a user off sends the same leave request as leaving one's own seat,
                    // for that seat's micId.
                    events.add(new MicLeaveRequest(roomId, seat.micId));
                }
                break;
            case ChatMessage.TARGET_CLOSED:
                if (manager) {
                    labels.add(activity.getString(R.string.mic_open_seat));
                    events.add(new SeatStateRequest(seat.micId, MickerState.STATE_OPEN));
                }
                break;
            default:
                break;
        }
        // Nothing is allowed (a closed seat for a plain user, or an unknown target): no popup is
        // shown.
        if (events.isEmpty()) {
            return;
        }
        // Only one seat popup is open at a time; an earlier one is closed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        sender.send(events.get(which));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
