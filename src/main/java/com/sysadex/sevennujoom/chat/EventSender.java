package com.sysadex.sevennujoom.chat;

import android.os.Handler;
import android.os.Message;

/**
 * Posts events on a screen's handler as message -1024; the screen (BaseEventActivity,
 * BaseEventFragment) hands each one to its listeners on the handler's thread, in the order they
 * were sent. It also keeps the chat mode of the room screen that made it (2 chat room, 4 guild
 * room).
 */
public class EventSender {

    /**
     * The screen's handler must dispatch this what code as an event; change both together.
     */
    public static final int MSG_EVENT = -1024;

    private final Handler handler;
    /**
     * 0 until setChatMode is called.
     */
    private short chatMode;

    public EventSender(Handler handler) {
        this.handler = handler;
    }

    public void send(ChatEvents.ChatEvent event) {
        // Without a handler, or for a null event, nothing is sent.
        if (handler != null && event != null) {
            Message message = handler.obtainMessage(MSG_EVENT, event);
            handler.sendMessage(message);
        }
    }

    public void sendEvent(ChatEvents.ChatEvent event) {
        send(event);
    }

    public void setChatMode(short chatMode) {
        this.chatMode = chatMode;
    }

    public short getChatMode() {
        return chatMode;
    }
}
