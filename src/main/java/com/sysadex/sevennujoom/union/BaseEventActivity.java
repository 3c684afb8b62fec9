/*
 * Gives union screens an in-activity event bus: listeners kept in an ordered list receive each
 * ChatEvent that arrives on the activity's handler as a message with what -1024. On create it
 * subscribes to UnionManager and sends union-first and union-leave notifications, each with its
 * union id, as events through mEventSender. Subclasses build presenters and services around
 * mEventSender, or around their own sender on the same handler, and then register them with
 * addListeners. On destroy, queued event messages are dropped and the list is emptied.
 */
package com.sysadex.sevennujoom.union;

import android.os.Bundle;
import android.os.Message;

import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventReceiver;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.events.UnionFirstEvent;
import com.sysadex.sevennujoom.union.events.UnionLeaveEvent;

import java.util.ArrayList;
import java.util.List;

public class BaseEventActivity extends BaseActivity {
    private List<ChatEventListener> listeners = new ArrayList<>();
    /**
     * Built during construction with the handler that BaseActivity holds at that point.
     */
    protected EventSender mEventSender = new EventSender(handler);

    @Override
    protected void handlerMsg(Message msg) {
        super.handlerMsg(msg);
        switch (msg.what) {
            // message that carries an event for the registered listeners
            case -1024:
                // The cast expects msg.obj to be a ChatEvent whenever what is -1024.
                dispatchEvent((ChatEvents.ChatEvent) msg.obj);
                break;
        }
    }

    protected void addListeners(ChatEventListener... listenerArray) {
        for (ChatEventListener listener : listenerArray) {
            // contains uses equals, so registering the same listener twice keeps one entry; the
            // order of registration is the dispatch order.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    protected void addEventListeners(ChatEventListener[] listenerArray) {
        addListeners(listenerArray);
    }

    protected void registerEventReceivers(EventReceiver[] receivers) {
        addListeners(receivers);
    }

    protected void removeListener(ChatEventListener listener) {
        listeners.remove(listener);
    }

    protected void dispatchEvent(ChatEvents.ChatEvent event) {
        if (!isDestroyed) {
            for (ChatEventListener listener : listeners) {
                // A listener must not add or remove listeners from inside onEvent, because the
                // for-each iterator over the ArrayList would throw
                // ConcurrentModificationException.
                listener.onEvent(event);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnionManager.register(this, new UnionManager.UnionListener() {
            @Override
            public void onUnionFirst(int unionId) {
                mEventSender.send(new UnionFirstEvent(unionId));
            }

            @Override
            public void onUnionLeave(int unionId) {
                mEventSender.send(new UnionLeaveEvent(unionId));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops -1024 messages still in the queue, so none of them is dispatched after the
        // listeners are cleared.
        handler.removeMessages(-1024);
        listeners.clear();
    }
}
