/*
 * Keeps an ordered, duplicate-free list of chat event listeners and delivers each handler message
 * coded -1024, cast to a ChatEvent, to all of them. Delivery stops once isDestroyed is set, and
 * onDestroy removes queued -1024 messages before clearing the list.
 */
package com.sysadex.sevennujoom.chat;

import android.os.Bundle;
import android.os.Message;

import com.sysadex.sevennujoom.android.activities.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseEventActivity extends BaseActivity {

    private List<ChatEventListener> listeners = new ArrayList<ChatEventListener>();

    @Override
    protected void handlerMsg(Message msg) {
        super.handlerMsg(msg);
        // super runs first so base handling still applies, and other what values are ignored here.
        switch (msg.what) {
            // events posted through the handler carry the event object
            case -1024:
                dispatchEvent((ChatEvents.ChatEvent) msg.obj);
                break;
        }
    }

    protected void addListeners(ChatEventListener... listeners) {
        for (ChatEventListener listener : listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    protected void removeListener(ChatEventListener listener) {
        // Removes the first equal entry, and an unregistered listener leaves the list unchanged.
        listeners.remove(listener);
    }

    protected void dispatchEvent(ChatEvents.ChatEvent event) {
        if (!isDestroyed) {
            for (ChatEventListener listener : listeners) {
                listener.onChatEvent(event);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(-1024);
        listeners.clear();
    }

}
