/*
 * Builds a horizontal bar (wait count text plus apply button) into the room's wait slot and keeps
 * it current from server calls. Room info, seat changes and apply pushes each call refresh(false);
 * the reply records in ChatSessionStore whether the current user is on the list, then redraws the
 * count. A tap on apply posts the apply request, and on success marks the user applied and forces
 * a reload. The button's visibility is read from ChatSessionStore on each redraw, so it follows
 * seat and apply state only when showCount runs.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.RoomPushEvent;
import com.sysadex.sevennujoom.chat.chat.store.ChatSessionStore;
import com.sysadex.sevennujoom.chat.jsonbean.MicroPhoneUser;

import java.util.List;

/**
 * The mic wait list of the room: how many users wait for a seat, and an apply button for a user
 * who neither holds a seat nor waits. The count is loaded on refresh and when the wait list
 * changes (a push); a tap on the count opens the side panel.
 */
public class ChatSeatPresenter implements ChatEventListener {

    private final Activity activity;
    private final EventSender eventSender;
    private final String roomId;
    private final TextView countView;
    private final Button applyButton;
    /**
     * Set when a wait list request goes out and cleared in its reply whatever the code; it keeps
     * refresh(false) from stacking requests.
     */
    private boolean loading;

    public ChatSeatPresenter(View contentView, Activity activity, EventSender eventSender, String roomId) {
        this.activity = activity;
        this.eventSender = eventSender;
        this.roomId = roomId;
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        countView = new TextView(activity);
        countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the count only posts a PANEL_REFRESH event to the screen's other
                // listeners; this presenter does nothing more with it.
                ChatSeatPresenter.this.eventSender.send(ChatEvent.create(ChatEvents.PANEL_REFRESH));
            }
        });
        // Zero width with weight 1 lets the count take all the width the button leaves.
        bar.addView(countView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        applyButton = new Button(activity);
        applyButton.setText(R.string.chat_apply_mic);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        bar.addView(applyButton);
        // Slot 4 lands after the status slot and before the messages slot whatever order the
        // presenters are built in; with no toolbar column, slot returns a detached layout and the
        // bar stays off screen.
        ChatRoomViews.slot(contentView, ChatRoomViews.SLOT_WAIT).addView(bar);
        // Shows 0 and sets the button's first visibility before any reply arrives.
        showCount(0);
    }

    /**
     * Loads the wait list; without force, not while a load is on its way.
     */
    public void refresh(boolean force) {
        if (loading && !force) {
            return;
        }
        loading = true;
        // The TypeReference's generic type lets the reply be parsed as a list of MicroPhoneUser.
        ChatRoomApi.call(ChatRoomApi.applyList(roomId), new TypeReference<List<MicroPhoneUser>>() {
        }.getType(), new ChatRoomApi.Reply<List<MicroPhoneUser>>() {
            @Override
            public void onReply(int code, List<MicroPhoneUser> users) {
                // Cleared before the checks so a failed reply does not block later non-forced
                // refreshes.
                loading = false;
                if (code != 0 || users == null) {
                    return;
                }
                // The user counts as waiting if any entry's userId matches user field 1; for
                // example three entries with one match give waiting true and a count of 3.
                boolean waiting = false;
                for (MicroPhoneUser user : users) {
                    if (MyApplication.getUserField(1).equals(user.userId)) {
                        waiting = true;
                    }
                }
                // Overwrites the flag so it follows the server's list, and can clear a flag that
                // apply set.
                ChatSessionStore.setApplied(waiting);
                showCount(users.size());
            }
        });
    }

    private void apply() {
        if (!MyApplication.isLogin()) {
            RechargeNavigator.openLogin(activity);
            return;
        }
        ChatRoomApi.call(ChatRoomApi.apply(roomId), null, new ChatRoomApi.Reply<Object>() {
            @Override
            public void onReply(int code, Object data) {
                if (code == 0) {
                    ChatSessionStore.setApplied(true);
                    // Forced so the reload runs even while another load is on its way.
                    refresh(true);
                } else {
                    // The server's code is passed into the message string.
                    Toast.makeText(activity, activity.getString(R.string.chat_apply_not_taken, code), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showCount(int count) {
        countView.setText(activity.getString(R.string.chat_waiting_count, count));
        // Hidden while the user holds a seat or has applied.
        applyButton.setVisibility(ChatSessionStore.isOnMic() || ChatSessionStore.hasApplied() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        switch (event.getType()) {
            case ChatEvents.ROOM_INFO:
            case ChatEvents.SEATS_CHANGED:
                refresh(false);
                break;
            case RoomPushEvent.TYPE:
                if (((RoomPushEvent) event).getCommandId() == ChatRoomApi.COMMAND_APPLY) {
                    refresh(false);
                }
                break;
        }
    }
}
