/*
 * Listens for gift events and, when a gift's total value reaches the threshold and it has a
 * picture, plays a grow-then-fade animation on one image view centred in the room's overlay frame.
 * The view is created once in the constructor and kept hidden between plays. Each play cancels
 * whatever animation is running, so a new big gift restarts the effect instead of queueing behind
 * the last one. Once release() has run, the view is detached and later events are ignored.
 */
package com.sysadex.sevennujoom.chat.chat.effect;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.jsonbean.message.MsgSendGift;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.chat.event.GiftShownEvent;
import com.sysadex.sevennujoom.chat.chat.presenter.ChatRoomViews;

/**
 * The big-gift effect of the room: a gift worth BIG_GIFT_VALUE coins or more (price times count)
 * is shown large in the middle of the room, growing in and fading out.
 */
public class ChatEffectController implements ChatEventListener {

    public static final int BIG_GIFT_VALUE = 1000;
    private static final long EFFECT_MILLIS = 2000;

    private final FrameLayout frame;
    private final SimpleDraweeView effectView;
    private boolean released;

    public ChatEffectController(View contentView) {
        frame = ChatRoomViews.overlay(contentView);
        effectView = new SimpleDraweeView(contentView.getContext());
        effectView.setVisibility(View.GONE);
        // The effect is 200 dp converted to pixels; at a density of 2.0 that is 400 px square.
        int size = (int) (200 * contentView.getResources().getDisplayMetrics().density);
        frame.addView(effectView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == ChatEvents.GIFT_SHOWN && !released) {
            MsgSendGift gift = ((GiftShownEvent) event).gift;
            // The price is widened to long before multiplying, so price times count cannot
            // overflow int. For example, 250 coins times 4 is 1000 and plays, while 333 times 3 is
            // 999 and does not.
            if ((long) gift.gpce * gift.giftNum >= BIG_GIFT_VALUE && !TextUtils.isEmpty(gift.gpic)) {
                play(gift.gpic);
            }
        }
    }

    private void play(String picture) {
        effectView.animate().cancel();
        effectView.setImageURI(Uri.parse(AppConstants.getImageUrl(picture)));
        effectView.setVisibility(View.VISIBLE);
        // Alpha must be reset because the previous play ended with the view faded to 0.
        effectView.setAlpha(1f);
        effectView.setScaleX(0.3f);
        effectView.setScaleY(0.3f);
        // The effect grows from 30% to full size over half of EFFECT_MILLIS (1000 ms), fades out
        // over the other 1000 ms, and only then hides the view.
        effectView.animate().scaleX(1f).scaleY(1f).setDuration(EFFECT_MILLIS / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                effectView.animate().alpha(0f).setDuration(EFFECT_MILLIS / 2).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        effectView.setVisibility(View.GONE);
                    }
                }).start();
            }
        }).start();
    }

    public void release() {
        // The flag stops onChatEvent from playing on a view that is removed just below.
        released = true;
        effectView.animate().cancel();
        frame.removeView(effectView);
    }
}
