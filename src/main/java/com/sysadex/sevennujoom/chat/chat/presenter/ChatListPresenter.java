/*
 * The constructor adds two tabs and a list to the panel from ChatRoomViews. showingWaitList
 * chooses which API load() calls, and open tracks whether the drawer is shown: DRAWER_OPENED sets
 * it, and onSlidePanelClosed, which the host must call, resets both flags and clears the list.
 * Each reply checks showingWaitList again, so a late reply for the other tab is dropped instead of
 * overwriting the list. PANEL_REFRESH switches to the online users and sends PANEL_OPEN.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.RoomPushEvent;
import com.sysadex.sevennujoom.chat.chat.event.UserProfileRequest;
import com.sysadex.sevennujoom.chat.chat.uibean.ApplyUser;
import com.sysadex.sevennujoom.chat.chat.uibean.OnlineUser;
import com.sysadex.sevennujoom.chat.jsonbean.ChatRoomUser;
import com.sysadex.sevennujoom.chat.jsonbean.MicroPhoneUser;
import com.sysadex.sevennujoom.chat.listener.BackPressHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The side panel of the room: its online users, or the users waiting for a mic seat, loaded when
 * the panel opens (and again when it is refreshed or the wait list changes while it is open). A
 * tap on a user closes the panel and opens the user's card; back on the wait list goes back to the
 * online users.
 */
public class ChatListPresenter implements ChatEventListener, BackPressHandler {

    private final EventSender eventSender;
    private final Activity activity;
    /**
     * Fixed at construction; every load uses this id.
     */
    private final String roomId;
    private final LinearLayout list;
    private boolean showingWaitList;
    private boolean open;

    public ChatListPresenter(View contentView, EventSender eventSender, Activity activity, String roomId) {
        this.eventSender = eventSender;
        this.activity = activity;
        this.roomId = roomId;
        LinearLayout panel = ChatRoomViews.panel(contentView);
        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        // The first tab lists online users and the second lists users waiting for a mic seat.
        tabs.addView(tab(activity.getString(R.string.chat_tab_online), false));
        tabs.addView(tab(activity.getString(R.string.chat_tab_waiting), true));
        panel.addView(tabs);
        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        panel.addView(list);
    }

    private Button tab(String title, final boolean waitList) {
        Button button = new Button(activity);
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab tap switches the list and loads at once, whatever the open flag says.
                showingWaitList = waitList;
                load();
            }
        });
        return button;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        switch (event.getType()) {
            case ChatEvents.DRAWER_OPENED:
                // Opening the drawer loads whichever list showingWaitList selects.
                open = true;
                load();
                break;
            case ChatEvents.PANEL_REFRESH:
                refreshPanel();
                // The list is reloaded on the online tab first, then the panel is asked to open.
                eventSender.send(ChatEvent.create(ChatEvents.PANEL_OPEN));
                break;
            case RoomPushEvent.TYPE:
                // Wait-list pushes reload only while the panel is open on the wait list; other
                // pushes and other tabs are ignored.
                if (open && showingWaitList && ((RoomPushEvent) event).getCommandId() == ChatRoomApi.COMMAND_APPLY) {
                    load();
                }
                break;
        }
    }

    /**
     * Shows the online users, loaded again.
     */
    public void refreshPanel() {
        // Switches to the online tab before loading, so the reply is not dropped by the check in
        // load().
        showingWaitList = false;
        load();
    }

    public void onSlidePanelClosed() {
        open = false;
        // Resetting the tab means the next open starts on the online users.
        showingWaitList = false;
        list.removeAllViews();
    }

    private void load() {
        if (showingWaitList) {
            ChatRoomApi.call(ChatRoomApi.applyList(roomId), new TypeReference<List<MicroPhoneUser>>() {
            }.getType(), new ChatRoomApi.Reply<List<MicroPhoneUser>>() {
                @Override
                public void onReply(int code, List<MicroPhoneUser> users) {
                    // Example: the user taps the wait list, then online before the reply; the
                    // wait-list reply finds the flag false and is dropped.
                    if (showingWaitList) {
                        List<OnlineUser> rows = new ArrayList<>();
                        // The reply code is not checked; a null list shows an empty panel.
                        if (users != null) {
                            for (MicroPhoneUser user : users) {
                                // ApplyUser.cover gives a row that fits the OnlineUser list, so
                                // both tabs share show().
                                rows.add(ApplyUser.cover(user));
                            }
                        }
                        show(rows);
                    }
                }
            });
        } else {
            ChatRoomApi.call(ChatRoomApi.users(roomId), new TypeReference<List<ChatRoomUser>>() {
            }.getType(), new ChatRoomApi.Reply<List<ChatRoomUser>>() {
                @Override
                public void onReply(int code, List<ChatRoomUser> users) {
                    if (!showingWaitList) {
                        List<OnlineUser> rows = new ArrayList<>();
                        if (users != null) {
                            for (ChatRoomUser user : users) {
                                rows.add(OnlineUser.cover(user));
                            }
                        }
                        show(rows);
                    }
                }
            });
        }
    }

    private void show(List<OnlineUser> users) {
        // The list is rebuilt from scratch on every reply.
        list.removeAllViews();
        for (final OnlineUser user : users) {
            TextView row = new TextView(activity);
            // Mic and admin marks are appended after the name, each preceded by two spaces.
            row.setText(user.userName + (user.isOnMic ? "  " + activity.getString(R.string.chat_list_on_mic) : "")
                    + (user.isRoomAdmin ? "  " + activity.getString(R.string.chat_list_admin) : ""));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is dismissed before the card is requested.
                    eventSender.send(ChatEvent.create(ChatEvents.PANEL_DISMISS));
                    eventSender.send(new UserProfileRequest(user.userId, 0));
                }
            });
            list.addView(row);
        }
    }

    @Override
    public boolean handleBackPress() {
        // Back on the wait list returns to the online tab; on the online tab back is not consumed.
        if (open && showingWaitList) {
            refreshPanel();
            return true;
        }
        return false;
    }
}
