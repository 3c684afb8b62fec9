/*
 * Delivers chat events to registered ChatEventListeners: a message with what == -1024 arriving in
 * onMessage carries a ChatEvent in obj and is passed to each listener in insertion order, but only
 * while destroyed is unset. onDestroy removes pending -1024 messages from handler and clears the
 * listener list.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.os.Bundle;
import android.os.Message;

import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;

import java.util.ArrayList;
import java.util.List;

public class BaseEventFragment extends BaseFragment {
    private List<ChatEventListener> listeners = new ArrayList<>();

    @Override
    protected void onMessage(Message message) {
        super.onMessage(message);
        switch (message.what) {
            case -1024://收到一个聊天事件
                dispatchEvent((ChatEvents.ChatEvent) message.obj);
                break;
        }
    }

    /**
     * Skips listeners already registered, compared by equals, so repeated calls do not deliver one
     * event twice to the same listener.
     */
    protected void addListeners(ChatEventListener... listeners) {
        for (ChatEventListener listener : listeners) {
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    protected void removeListener(ChatEventListener listener) {
        listeners.remove(listener);
    }

    protected void dispatchEvent(ChatEvents.ChatEvent event) {
        if (!destroyed) {
            for (ChatEventListener listener : listeners) {
                listener.onEvent(event);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(-1024);
        listeners.clear();
    }
}
