package com.sysadex.sevennujoom.chat.room;

import android.os.Handler;
import android.os.Looper;

import com.sysadex.peas.PeasCallback;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.android.listener.MessageReceiveAdapter;
import com.sysadex.sevennujoom.android.parser.MessageParser;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;
import com.sysadex.socket.GlobalSocketListener;

/**
 * Turns the global socket's room pushes (ChatRoomApi.COMMAND_ROOM_INFO: a room changed) into
 * RoomChangedEvents for the screen, so that a room list shows the rooms as they are now. It listens
 * for as long as the app runs (its screen keeps it to the end).
 */
public class RoomMessagePresenter implements ChatEventListener {

    private final EventSender eventSender;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final MessageReceiveAdapter socketListener = new MessageReceiveAdapter() {
        @Override
        public void onMessageReceive(String text) {
            // Parsing happens on whatever thread the socket calls back on. Only the send is posted
            // to the main looper, where listeners may touch views.
            final BaseMessage message = MessageParser.getInstance().parse(text);
            // Every push of the global socket comes here, and all but room info are dropped.
            if (message == null || message.getCommandId() != ChatRoomApi.COMMAND_ROOM_INFO) {
                return;
            }
            final AudioRoom room = ChatRoomApi.parseInfo(message.getInformation(), AudioRoom.class);
            if (room != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventSender.send(new RoomChangedEvent(room));
                    }
                });
            }
        }
    };

    public RoomMessagePresenter(EventSender eventSender) {
        this.eventSender = eventSender;
        // The cast assumes this MessageReceiveAdapter is a PeasCallback. Otherwise construction
        // fails.
        GlobalSocketListener.getInstance().onAddPeasCallBack((PeasCallback) socketListener);
    }

    /**
     * This presenter only produces events and reacts to none.
     */
    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
    }
}
