/*
 * Entering users with a VIP level or a shine sign are queued in arrival order and shown one at a
 * time. The banner slides in from the right edge over 500 ms and stays for SHOW_MILLIS after the
 * slide ends. Hiding it clears the showing flag and starts the next user, so the queue drains in a
 * chain through the hide runnable. release() empties the queue and stops the chain.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.UserEvent;
import com.sysadex.sevennujoom.chat.jsonbean.MsgRoomUser;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The entrance effect of the room: a user with a VIP level or a shine sign who enters is announced
 * by a banner that slides across the room, one after the other.
 */
public class ChatEffectPresenter implements ChatEventListener {

    private static final long SHOW_MILLIS = 3000;

    private final FrameLayout frame;
    private final TextView banner;
    /**
     * Users wait here until the current banner has been hidden.
     */
    private final Queue<MsgRoomUser> waiting = new ArrayDeque<>();
    private boolean showing;
    private boolean released;

    public ChatEffectPresenter(View contentView, EventSender eventSender) {
        frame = ChatRoomViews.overlay(contentView);
        banner = new TextView(contentView.getContext());
        banner.setBackgroundColor(0x99000000);
        banner.setTextColor(0xffffd700);
        banner.setVisibility(View.GONE);
        frame.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == ChatEvents.USERS_CHANGED && event instanceof UserEvent) {
            UserEvent userEvent = (UserEvent) event;
            // A user who leaves, or who has both vip and shineSign at 0 or below, gets no banner.
            if (userEvent.entered && (userEvent.user.vip > 0 || userEvent.user.shineSign > 0)) {
                waiting.add(userEvent.user);
                showNext();
            }
        }
    }

    private void showNext() {
        if (showing || released || waiting.isEmpty()) {
            return;
        }
        MsgRoomUser user = waiting.poll();
        showing = true;
        banner.setText(banner.getContext().getString(R.string.chat_vip_entered, user.vip, user.nickName));
        banner.setVisibility(View.VISIBLE);
        // Starting at the frame's width places the banner off the right edge. If the frame has not
        // been laid out yet, its width is 0 and the banner appears in place without sliding.
        banner.setTranslationX(frame.getWidth());
        banner.animate().translationX(0).setDuration(500).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The hide timer starts only after the slide ends, so each banner occupies about
                // 3.5 s in total.
                banner.postDelayed(hide, SHOW_MILLIS);
            }
        }).start();
    }

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            banner.setVisibility(View.GONE);
            // Showing must be cleared before showNext, which otherwise returns at once and the
            // queue stalls.
            showing = false;
            showNext();
        }
    };

    public void release() {
        // The flag also stops a hide that is already running from starting another banner.
        released = true;
        waiting.clear();
        banner.animate().cancel();
        banner.removeCallbacks(hide);
        frame.removeView(banner);
    }
}
