package com.sysadex.sevennujoom.home;

import android.os.Handler;

import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.android.listener.MessageReceiveAdapter;
import com.sysadex.sevennujoom.android.parser.MessageParser;
import com.sysadex.sevennujoom.android.usercenter.data.UserStatus;
import com.sysadex.sevennujoom.chat.SignalEvent;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.optimize.ActionBroadcaster;
import com.sysadex.socket.GlobalSocketListener;

/**
 * Takes the news pushes of the global socket for the home: a message to the user (command 500001:
 * a comment, a like, a letter) or a system message (500002). Each raises the unread count of its
 * message center tab, is broadcast ("rec_new_you_msg", "system_news_message") for the screens that
 * show the counts, and is sent to the home's listeners as a NEWS signal (1 to the user, 2
 * system). One home listens at a time: a new one replaces the one before.
 */
public class HomeMessageHandler {

    public static final int CMD_YOU_MESSAGE = 500001;
    public static final int CMD_SYSTEM_MESSAGE = 500002;
    /** The signal sent to the home's listeners; its value is 1 (to the user) or 2 (system). */
    public static final int NEWS = 3120;

    private static HomeMessageHandler current;

    private final Handler handler;
    private final EventSender eventSender;

    /**
     * Text that does not parse, or that carries another command, is ignored.
     */
    private final MessageReceiveAdapter socketListener = new MessageReceiveAdapter() {
        @Override
        public void onMessageReceive(String text) {
            BaseMessage message = MessageParser.getInstance().parse(text);
            if (message == null) {
                return;
            }
            if (message.getCommandId() == CMD_YOU_MESSAGE) {
                post(1, "rec_new_you_msg");
            } else if (message.getCommandId() == CMD_SYSTEM_MESSAGE) {
                post(2, "system_news_message");
            }
        }
    };

    public HomeMessageHandler(Handler handler, EventSender eventSender) {
        this.handler = handler;
        this.eventSender = eventSender;
        synchronized (HomeMessageHandler.class) {
            // Only the latest home listens. The one before is removed, so a push is not counted
            // twice.
            if (current != null) {
                GlobalSocketListener.getInstance().onRemovePeasCallBack(current.socketListener);
            }
            current = this;
        }
        GlobalSocketListener.getInstance().onAddPeasCallBack(socketListener);
    }

    private void post(final int kind, final String action) {
        // The count, the broadcast and the signal run on handler's thread, in that order, so
        // screens that read the counts on the broadcast see the new value.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // kind 1 is a message to the user; any other kind counts as system.
                if (kind == 1) {
                    UserStatus.youMsgCount++;
                } else {
                    UserStatus.systemMsgCount++;
                }
                ActionBroadcaster.send(action);
                eventSender.send(new SignalEvent(NEWS, kind));
            }
        });
    }
}
