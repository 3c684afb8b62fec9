/*
 * Keeps an ordered, duplicate-free list of chat event listeners and hands each handler message
 * coded -1024 to all of them as a ChatEvent until isDestroyed is set. onCreate turns union
 * first/leave callbacks for a branch into events sent through eventDispatcher, which wraps the
 * same handler. onDestroy drops queued -1024 messages and empties the list.
 */
package com.sysadex.sevennujoom.base;

import android.os.Bundle;
import android.os.Message;

import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.UnionManager;
import com.sysadex.sevennujoom.union.events.UnionFirstEvent;
import com.sysadex.sevennujoom.union.events.UnionLeaveEvent;

import java.util.ArrayList;
import java.util.List;

public class BaseEventActivity extends BaseActivity {

  private List<ChatEventListener> listeners = new ArrayList<ChatEventListener>();
  /**
   * Initialized after BaseActivity's construction has run, so it captures whatever handler holds
   * at that point.
   */
  protected EventSender eventDispatcher = new EventSender(handler);

  @Override
  protected void handlerMsg(Message msg) {
    super.handlerMsg(msg);
    switch (msg.what) {
      // events posted through the handler carry the event object
      case -1024:
        dispatchEvent((ChatEvents.ChatEvent) msg.obj);
        break;
    }
  }

  protected void addListeners(ChatEventListener... listeners) {
    for (ChatEventListener listener : listeners) {
      // The check uses equals, so re-adding a listener is ignored and dispatch follows
      // first-registration order.
      if (!this.listeners.contains(listener)) {
        this.listeners.add(listener);
      }
    }
  }

  protected void removeListener(ChatEventListener listener) {
    listeners.remove(listener);
  }

  protected void dispatchEvent(ChatEvents.ChatEvent event) {
    if (!isDestroyed) {
      // Listeners must not add or remove listeners from onChatEvent, because changing the
      // ArrayList mid-loop makes the iterator throw ConcurrentModificationException.
      for (ChatEventListener listener : listeners) {
        listener.onChatEvent(event);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    UnionManager.addListener(this, new UnionManager.UnionListener() {
      @Override
      public void onUnionFirst(int branch) {
        eventDispatcher.send(new UnionFirstEvent(branch));
      }

      @Override
      public void onUnionLeave(int branch) {
        eventDispatcher.send(new UnionLeaveEvent(branch));
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    handler.removeMessages(-1024);
    listeners.clear();
  }

}
