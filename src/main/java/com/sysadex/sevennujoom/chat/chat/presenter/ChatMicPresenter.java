package com.sysadex.sevennujoom.chat.chat.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.audio.request.MicJoinRequest;
import com.sysadex.sevennujoom.chat.chat.event.ChatMessage;
import com.sysadex.sevennujoom.chat.chat.event.SeatsEvent;
import com.sysadex.sevennujoom.chat.chat.uibean.MickerState;

import java.util.ArrayList;
import java.util.List;

/**
 * The mic seats of the room (numbered from 1), shown as a grid of four seats a row: who sits on each, or that it is
 * free or closed. A tap on a seat asks for its popup (a ChatMessage with the seat and whose it is).
 * ChatMicController gives it the seats and their changes.
 */
public class ChatMicPresenter implements ChatEventListener {

    /**
     * Four seats a row, e.g. six seats give rows of 4 and 2. Each seat has weight 1, so the two
     * seats of a short row share its whole width.
     */
    private static final int SEATS_PER_ROW = 4;

    private final Activity activity;
    private final EventSender eventSender;
    private final String roomId;
    private final LinearLayout grid;
    private final List<MickerState> seats = new ArrayList<>();
    /** The seat that the user asked for while the microphone permission was not yet given. */
    private int pendingMicId;

    public ChatMicPresenter(Activity activity, View contentView, EventSender eventSender, String roomId) {
        this.activity = activity;
        this.eventSender = eventSender;
        this.roomId = roomId;
        this.grid = ChatRoomViews.slot(contentView, ChatRoomViews.SLOT_SEATS);
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // An event that carries this presenter's own list, such as one from getSeats, is skipped
        // rather than rendered again.
        if (event.getType() == ChatEvents.SEATS_CHANGED && event instanceof SeatsEvent
                && ((SeatsEvent) event).seats != seats) {
            setSeats(((SeatsEvent) event).seats);
        }
    }

    /**
     * Replaces all seats, ordered by their number.
     */
    public void setSeats(List<MickerState> newSeats) {
        // The copy is taken before clearing, since newSeats may be the seats list itself. Null
        // gives no seats.
        List<MickerState> copy = new ArrayList<>(newSeats == null ? new ArrayList<MickerState>() : newSeats);
        seats.clear();
        // Insertion by micId, e.g. 3, 1, 2 become 1, 2, 3. A seat whose number is already there
        // goes before the equal seat, and both are kept.
        for (MickerState seat : copy) {
            int at = 0;
            while (at < seats.size() && seats.get(at).micId < seat.micId) {
                at++;
            }
            seats.add(at, seat);
        }
        render();
    }

    public List<MickerState> getSeats() {
        // This is the live list, not a copy: changes made through it are not rendered.
        return seats;
    }

    /**
     * The seat that the user sits on, null when the user holds none.
     */
    public MickerState getMickerState(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        for (MickerState seat : seats) {
            if (userId.equals(seat.userId)) {
                return seat;
            }
        }
        return null;
    }

    /**
     * Puts the seat in place of the seat with its number (or adds it).
     */
    public void updateMickerState(MickerState state) {
        // The match is by MickerState.equals. With no match the seat is added, and all seats are
        // ordered and rendered again.
        int index = seats.indexOf(state);
        if (index >= 0) {
            seats.set(index, state);
            render();
        } else {
            List<MickerState> all = new ArrayList<>(seats);
            all.add(state);
            setSeats(all);
        }
    }

    public void setPendingMic(int micId) {
        pendingMicId = micId;
    }

    /**
     * The microphone permission was given: the seat asked for before is asked for again.
     */
    public void onLiveShowPermission() {
        // The number is cleared before the request, so the seat is asked for once per grant.
        if (pendingMicId > 0) {
            int micId = pendingMicId;
            pendingMicId = 0;
            eventSender.send(new MicJoinRequest(roomId, micId));
        }
    }

    private void render() {
        grid.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < seats.size(); i++) {
            if (i % SEATS_PER_ROW == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row);
            }
            row.addView(seatView(seats.get(i)), new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private View seatView(final MickerState seat) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        String name;
        // A closed seat shows as closed even if it has a user.
        if (seat.close()) {
            name = activity.getString(R.string.chat_seat_closed);
        } else if (TextUtils.isEmpty(seat.userId)) {
            name = activity.getString(R.string.chat_seat_free);
        } else {
            name = seat.userName;
        }
        view.setText(seat.micId + "\n" + name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventSender.send(new ChatMessage(seat, targetOf(seat)));
            }
        });
        return view;
    }

    /**
     * Checked in order closed, empty, then self or other user, so a closed seat never counts as a
     * user's seat.
     */
    static int targetOf(MickerState seat) {
        if (seat.close()) {
            return ChatMessage.TARGET_CLOSED;
        }
        if (TextUtils.isEmpty(seat.userId)) {
            return ChatMessage.TARGET_EMPTY;
        }
        return seat.userId.equals(MyApplication.getUserField(1)) ? ChatMessage.TARGET_SELF : ChatMessage.TARGET_USER;
    }
}
