/*
 * Turns raw socket text into typed room events in three stages. First, onChatEvent records the
 * room id from a successful ROOM_INFO event and registers socketListener. Second, each push is
 * moved onto the main looper and handed to onPush. Third, onPush checks that the room is still the
 * store's current room and keeps only command ids in the room's block of 100 whose "rid", when
 * present, matches; it then maps each kept push to one or two eventSender events. roomId and
 * listening are the state these steps share: roomId is set before listening starts, and listening
 * keeps the callback from being added or removed twice.
 */
package com.sysadex.sevennujoom.chat.chat;

import android.os.Handler;
import android.os.Looper;

import com.sysadex.peas.PeasCallback;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.android.jsonbean.message.MsgChatMessage;
import com.sysadex.sevennujoom.android.jsonbean.message.MsgSendGift;
import com.sysadex.sevennujoom.android.listener.MessageReceiveAdapter;
import com.sysadex.sevennujoom.android.parser.MessageParser;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.ChatLineEvent;
import com.sysadex.sevennujoom.chat.chat.event.GiftShownEvent;
import com.sysadex.sevennujoom.chat.chat.event.RoomPushEvent;
import com.sysadex.sevennujoom.chat.chat.event.UserEvent;
import com.sysadex.sevennujoom.chat.chat.event.notice.AdminChangeEvent;
import com.sysadex.sevennujoom.chat.chat.event.notice.RemoveSuccessEvent;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.chat.uibean.MsgUibean;
import com.sysadex.sevennujoom.chat.coinbag.CoinBagEvent;
import com.sysadex.sevennujoom.chat.jsonbean.MsgAdminChange;
import com.sysadex.sevennujoom.chat.jsonbean.MsgCoinBag;
import com.sysadex.sevennujoom.chat.jsonbean.MsgRemoveUser;
import com.sysadex.sevennujoom.chat.jsonbean.MsgRoomUser;
import com.sysadex.sevennujoom.chat.room.event.RoomInfoEvent;
import com.sysadex.socket.GlobalSocketListener;

/**
 * Brings the server's socket pushes for the room into the room screen: once the room is entered it
 * listens on the global socket, and each push of the room (the COMMAND_ ids of ChatRoomApi) is
 * posted as the screen's event (a chat line, a user entering or leaving, an admin change, a
 * removal, a gift, a coin bag; the others as a RoomPushEvent). It stops listening when the screen
 * has released its room, or is itself released.
 */
public class ChatRoomEventHandler implements ChatEventListener {

    private static final String TAG = "ChatRoomEventHandler";

    /**
     * Receives every event this handler makes; a gift push sends two events to it, one after the
     * other.
     */
    private final EventSender eventSender;
    /**
     * Only appears in the debug log line in onPush; it changes no routing.
     */
    private final int chatMode;
    /**
     * Bound to the main looper so that onPush, and so every eventSender.send call, runs on the
     * main thread whatever thread the socket delivers on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until a successful ROOM_INFO event; while null, onPush drops any push and stops
     * listening.
     */
    private String roomId;
    /**
     * True between startListening and stopListening. Repeated ROOM_INFO events therefore register
     * the listener only once, and a release after onPush has already stopped removes nothing
     * twice.
     */
    private boolean listening;

    /**
     * Kept in a field so the very instance that was added is the one removed.
     */
    private final MessageReceiveAdapter socketListener = new MessageReceiveAdapter() {
        @Override
        public void onMessageReceive(final String message) {
            // pushes arrive on the binder thread; events are made on the main thread
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPush(message);
                }
            });
        }
    };

    public ChatRoomEventHandler(EventSender eventSender, int chatMode) {
        this.eventSender = eventSender;
        this.chatMode = chatMode;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // A second successful room info with another id replaces roomId but keeps the existing
        // registration.
        if (event.getType() == ChatEvents.ROOM_INFO && event instanceof RoomInfoEvent) {
            RoomInfoEvent info = (RoomInfoEvent) event;
            if (info.isSuccess()) {
                roomId = info.roomId;
                startListening();
            }
        }
    }

    private void startListening() {
        if (!listening) {
            listening = true;
            GlobalSocketListener.getInstance().onAddPeasCallBack((PeasCallback) socketListener);
        }
    }

    private void stopListening() {
        if (listening) {
            listening = false;
            GlobalSocketListener.getInstance().onRemovePeasCallBack((PeasCallback) socketListener);
        }
    }

    /** The screen is gone: its pushes stop here. */
    public void release() {
        stopListening();
    }

    void onPush(String text) {
        // Checked against the store on every push rather than once, so leaving the room
        // unregisters at the next push without any call from the screen.
        if (roomId == null || !roomId.equals(ChatRoomStore.getRoomId())) {
            // the screen has let its room go
            stopListening();
            return;
        }
        BaseMessage message = MessageParser.getInstance().parse(text);
        // Accepts ids from COMMAND_CHAT to COMMAND_CHAT + 99 inclusive. A parse that gives null,
        // or an id outside that block, is ignored, and listening goes on.
        if (message == null || message.getCommandId() < ChatRoomApi.COMMAND_CHAT
                || message.getCommandId() > ChatRoomApi.COMMAND_CHAT + 99) {
            return;
        }
        Object info = message.getInformation();
        // a push that names another room is not for this one
        if (message.getInformation() != null && message.getInformation().containsKey("rid")
                && !roomId.equals(message.getInformation().getString("rid"))) {
            return;
        }
        Logger.d(TAG, "room push " + message.getCommandId() + " in mode " + chatMode);
        switch (message.getCommandId()) {
            case ChatRoomApi.COMMAND_CHAT: {
                MsgChatMessage chat = ChatRoomApi.parseInfo(info, MsgChatMessage.class);
                // the user's own lines are shown when sent (ChatInputPresenter)
                if (chat != null && !MyApplication.getUserField(1).equals(chat.getUserId())) {
                    eventSender.send(new ChatLineEvent(MsgUibean.newNormalMsg(chat)));
                }
                break;
            }
            case ChatRoomApi.COMMAND_USER_ENTER:
            // Both ids share one parse; the flag passed to UserEvent is true only for
            // COMMAND_USER_ENTER.
            case ChatRoomApi.COMMAND_USER_LEAVE: {
                MsgRoomUser user = ChatRoomApi.parseInfo(info, MsgRoomUser.class);
                if (user != null) {
                    eventSender.send(new UserEvent(user, message.getCommandId() == ChatRoomApi.COMMAND_USER_ENTER));
                }
                break;
            }
            case ChatRoomApi.COMMAND_ADMIN: {
                MsgAdminChange change = ChatRoomApi.parseInfo(info, MsgAdminChange.class);
                if (change != null) {
                    eventSender.send(new AdminChangeEvent(change));
                }
                break;
            }
            case ChatRoomApi.COMMAND_REMOVE: {
                MsgRemoveUser remove = ChatRoomApi.parseInfo(info, MsgRemoveUser.class);
                if (remove != null) {
                    eventSender.send(new RemoveSuccessEvent(remove));
                }
                break;
            }
            case ChatRoomApi.COMMAND_GIFT: {
                MsgSendGift gift = ChatRoomApi.parseInfo(info, MsgSendGift.class);
                if (gift != null) {
                    // Two events in this order: the gift display, then a chat line for the same
                    // gift built by newGiftMsg.
                    eventSender.send(new GiftShownEvent(gift));
                    eventSender.send(new ChatLineEvent(MsgUibean.newGiftMsg(gift)));
                }
                break;
            }
            case ChatRoomApi.COMMAND_COIN_BAG: {
                MsgCoinBag bag = ChatRoomApi.parseInfo(info, MsgCoinBag.class);
                if (bag != null) {
                    eventSender.send(new CoinBagEvent(bag));
                }
                break;
            }
            // Any command in the block without its own case goes out whole as a RoomPushEvent,
            // even one with null information; in the named cases a null parse sends nothing.
            default:
                eventSender.send(new RoomPushEvent(message));
                break;
        }
    }
}
