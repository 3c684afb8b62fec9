/*
 * Each gift event becomes a runway entry. If GiftV3 finds the gift's gid on the device, the entry
 * joins the ready queue; otherwise it is held until onGiftResLoaded receives that gift. Entries in
 * the ready queue are shown one at a time: the runway slides in from the left over 400 ms and is
 * hidden SHOW_MILLIS after it appears, and hiding it starts the next entry. The showing flag keeps
 * runs from overlapping, and the released flag stops the chain after release().
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.GiftShownEvent;
import com.sysadex.sevennujoom.chat.chat.uibean.GiftRunwayBean;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

/**
 * The gift runway of the room: each gift sent in the room runs across the top of the room for a
 * while, one after the other. A gift whose resources are not on the device yet waits until they
 * are loaded (onGiftResLoaded).
 */
public class ChatGiftDisplay implements ChatEventListener {

    private static final long SHOW_MILLIS = 2500;

    private final FrameLayout frame;
    private final TextView runway;
    private final Queue<GiftRunwayBean> ready = new ArrayDeque<>();
    /**
     * Entries here keep their arrival order and are moved to the ready queue per gid.
     */
    private final List<GiftRunwayBean> waitingForRes = new ArrayList<>();
    private boolean showing;
    private boolean released;

    public ChatGiftDisplay(View contentView, EventSender eventSender) {
        frame = ChatRoomViews.overlay(contentView);
        runway = new TextView(contentView.getContext());
        runway.setBackgroundColor(0x99000000);
        runway.setTextColor(0xffffffff);
        runway.setVisibility(View.GONE);
        frame.addView(runway, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == ChatEvents.GIFT_SHOWN) {
            GiftRunwayBean bean = new GiftRunwayBean(((GiftShownEvent) event).gift);
            // A null result from the query is treated as the gift's resources not being on the
            // device yet.
            GiftV3 gift = new GiftV3().queryByGid(MyApplication.getContext(), String.valueOf(bean.gid));
            if (gift == null) {
                waitingForRes.add(bean);
            } else {
                ready.add(bean);
                showNext();
            }
        }
    }

    /**
     * The resources of the gift are on the device now: its waiting gifts run.
     */
    public void onGiftResLoaded(GiftV3 gift) {
        Iterator<GiftRunwayBean> it = waitingForRes.iterator();
        while (it.hasNext()) {
            GiftRunwayBean bean = it.next();
            // Every waiting entry with a matching gid is moved, in order. For example, two pending
            // sends of the same gift both run once it loads.
            if (bean.gid == gift.getGid()) {
                it.remove();
                ready.add(bean);
            }
        }
        // This is called even when no entry matched; showNext then does nothing unless something
        // was already ready.
        showNext();
    }

    private void showNext() {
        if (showing || released || ready.isEmpty()) {
            return;
        }
        GiftRunwayBean bean = ready.poll();
        showing = true;
        // The text shows sender, receiver and count, for example "Ann -> Bo  x3".
        runway.setText(bean.userName + " -> " + bean.toUserName + "  x" + bean.giftNum);
        runway.setVisibility(View.VISIBLE);
        // A negative offset of the frame's width starts the runway off the left edge.
        runway.setTranslationX(-frame.getWidth());
        runway.animate().translationX(0).setDuration(400).start();
        // Unlike the entrance banner, the hide timer starts together with the slide, so each run
        // lasts 2.5 s including the 400 ms slide.
        runway.postDelayed(hide, SHOW_MILLIS);
    }

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            runway.setVisibility(View.GONE);
            showing = false;
            showNext();
        }
    };

    public void release() {
        released = true;
        // Both queues are emptied, so neither a later onGiftResLoaded nor a pending hide can show
        // anything.
        ready.clear();
        waitingForRes.clear();
        runway.animate().cancel();
        runway.removeCallbacks(hide);
        frame.removeView(runway);
    }
}
