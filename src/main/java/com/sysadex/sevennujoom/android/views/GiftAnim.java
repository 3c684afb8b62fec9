/*
 * Builds a gift banner in code and plays it in one lane. The constructor creates the banner
 * (avatar, name, gift image and count) and adds it, invisible, to the lane. play resets the lane,
 * fills the banner from the item's first message and slides it in from the start side. When the
 * slide ends, a tick runnable polls every POLL_MILLIS on the main thread, bumping the count when
 * it changes and fading the banner out once HOLD_MILLIS pass with no change. The fade marks the
 * item played and calls the listener. The fields playing, shownCount, lastHitTime and
 * runningAnimator are shared by play, tick and the animator callbacks.
 */
package com.sysadex.sevennujoom.android.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.android.chat.ChatItem;
import com.sysadex.sevennujoom.android.chat.ChatMessage;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.gift.ComboInfo;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;

/**
 * One gift lane of the live room. play(item) slides a banner into the lane with the sender's
 * avatar and name, the gift picture and the count "x N"; while the same sender keeps sending the
 * same gift (the item's combo count grows) the count bumps and the banner stays. Three seconds
 * after the last hit the banner fades out and the dismiss listener is called, so the room can
 * play the next queued gift in this lane.
 */
public class GiftAnim {

    /**
     * Called when a fade-out ends, and, through a posted runnable, when play gets a null item or
     * one with no messages. onDestory never calls it.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * The hold is measured from the last count change, not from when the banner appeared.
     */
    private static final long SLIDE_MILLIS = 300L;
    private static final long HOLD_MILLIS = 3000L;
    private static final long FADE_MILLIS = 300L;
    private static final long POLL_MILLIS = 100L;

    private final ViewGroup lane;
    private final LinearLayout banner;
    private final SimpleDraweeView avatarView;
    private final TextView nameView;
    private final SimpleDraweeView giftView;
    private final TextView countView;
    /**
     * Bound to the main looper, so tick and the posted dismiss run on the UI thread, where the
     * views are touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnDismissListener onDismissListener;
    private ChatItem item;
    /**
     * Set true by play for an item with a message and cleared at the end of the fade or by
     * onDestory; tick and the slide-end callback check it before doing anything.
     */
    private boolean playing;
    /**
     * The count the banner shows at present; tick compares it with currentCount() to detect new
     * hits.
     */
    private int shownCount;
    private long lastHitTime;
    /**
     * Holds the slide set or the fade so cancelRunning can stop it; the short bump animations are
     * not tracked.
     */
    private Animator runningAnimator;

    /**
     * Reposts itself every POLL_MILLIS until it starts the fade. For example, if "x 3" is shown
     * and the combo count reaches 5 between two polls, the banner jumps to "x 5", lastHitTime
     * resets, and the fade begins on the first tick at least 3000 ms later.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that was already queued when the lane stopped ends the loop here.
            if (!playing) {
                return;
            }
            int count = currentCount();
            if (count != shownCount) {
                shownCount = count;
                lastHitTime = System.currentTimeMillis();
                countView.setText("x " + count);
                bumpCount();
            }
            if (System.currentTimeMillis() - lastHitTime >= HOLD_MILLIS) {
                fadeOut();
            } else {
                handler.postDelayed(this, POLL_MILLIS);
            }
        }
    };

    /**
     * @param root the lane container the banner is placed in
     */
    public GiftAnim(View root) {
        // root must be a ViewGroup, or this cast throws a ClassCastException.
        this.lane = (ViewGroup) root;
        Context context = root.getContext();
        float density = context.getResources().getDisplayMetrics().density;

        banner = new LinearLayout(context);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (4 * density);
        banner.setPadding(pad, pad, (int) (12 * density), pad);
        GradientDrawable bg = new GradientDrawable();
        // Black at an alpha of 110 out of 255, so the banner is semi-transparent.
        bg.setColor(Color.argb(110, 0, 0, 0));
        bg.setCornerRadius(24 * density);
        banner.setBackground(bg);

        int avatarSize = (int) (36 * density);
        avatarView = new SimpleDraweeView(context);
        banner.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));

        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        nameView.setSingleLine(true);
        nameView.setMaxWidth((int) (120 * density));
        nameView.setPadding(pad * 2, 0, pad * 2, 0);
        banner.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        int giftSize = (int) (40 * density);
        giftView = new SimpleDraweeView(context);
        banner.addView(giftView, new LinearLayout.LayoutParams(giftSize, giftSize));

        countView = new TextView(context);
        countView.setTextColor(Color.rgb(255, 214, 0));
        countView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.ITALIC);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        countView.setPadding(pad * 2, 0, 0, 0);
        banner.addView(countView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // INVISIBLE keeps the banner's space in the lane's layout while hiding it until play.
        banner.setVisibility(View.INVISIBLE);
        lane.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnDismissListner(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public boolean playing() {
        return playing;
    }

    public ChatItem getItem() {
        return item;
    }

    /**
     * Shows the item's first message; an item with no message is dismissed at once.
     */
    public void play(ChatItem item) {
        // Clears any slide, fade or pending tick left by the previous item, so it cannot act on
        // the new one.
        cancelRunning();
        handler.removeCallbacks(tick);
        this.item = item;
        if (item == null || item.getMessages().isEmpty()) {
            playing = false;
            // Posted, so a listener that plays the next item from onDismiss does not recurse.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissed();
                }
            });
            return;
        }
        playing = true;
        ChatMessage message = item.getMessages().get(0);
        // LiveShow's queue keeps the sender's name in the message's user id slot and the gift
        // picture in its content (see addLocalMessage/addHistoryMessage).
        nameView.setText(message.getUserId());
        FrescoHelper.displayAvatar(avatarView, fullUrl(message.getPic()));
        FrescoHelper.displayImage(giftView, fullUrl(message.getContent()), 0);
        // Seeding shownCount with the current count means tick bumps only on later increases.
        shownCount = currentCount();
        countView.setText("x " + shownCount);
        lastHitTime = System.currentTimeMillis();

        // Alpha is reset because a previous fade leaves the banner at 0.
        banner.setAlpha(1f);
        banner.setVisibility(View.VISIBLE);
        // Before the lane is laid out its width is 0, so the screen width is used as the slide
        // distance.
        float width = lane.getWidth() > 0 ? lane.getWidth() : banner.getResources().getDisplayMetrics().widthPixels;
        // In RTL layouts the banner enters from the right and otherwise from the left; with a
        // width of 1080 in LTR, the banner starts at -1080 and the gift at -540. The gift's slide
        // takes twice as long, so it settles after the banner.
        float from = banner.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? width : -width;
        ObjectAnimator slide = ObjectAnimator.ofFloat(banner, View.TRANSLATION_X, from, 0f);
        slide.setDuration(SLIDE_MILLIS);
        ObjectAnimator giftIn = ObjectAnimator.ofFloat(giftView, View.TRANSLATION_X, from / 2, 0f);
        giftIn.setDuration(SLIDE_MILLIS * 2);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(slide, giftIn);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimator = null;
                if (playing) {
                    bumpCount();
                    // The first poll runs 100 ms after the slide has finished.
                    handler.postDelayed(tick, POLL_MILLIS);
                }
            }
        });
        runningAnimator = set;
        set.start();
    }

    /**
     * Stops the lane at once without telling the listener; used when the room closes.
     */
    public void onDestory() {
        playing = false;
        // A null token removes tick and any posted dismiss, so the listener is not called
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        cancelRunning();
        banner.setVisibility(View.INVISIBLE);
        item = null;
    }

    /**
     * Source of the count: the combo info's count when present, otherwise the first message's
     * subType; 0 when there is no item or no message.
     */
    private int currentCount() {
        if (item == null) {
            return 0;
        }
        ComboInfo combo = item.getComboInfo();
        if (combo != null) {
            return combo.getCount();
        }
        return item.getMessages().isEmpty() ? 0 : item.getMessages().get(0).getSubType();
    }

    private void bumpCount() {
        // Pops the count from 1.8 times its size back to normal over 200 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(countView, View.SCALE_X, 1.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(countView, View.SCALE_Y, 1.8f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200L);
        set.playTogether(scaleX, scaleY);
        set.start();
    }

    private void fadeOut() {
        ObjectAnimator fade = ObjectAnimator.ofFloat(banner, View.ALPHA, 1f, 0f);
        fade.setDuration(FADE_MILLIS);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is cleared before the listener runs, so a play() called from onDismiss
                // does not cancel this finished fade.
                runningAnimator = null;
                banner.setVisibility(View.INVISIBLE);
                playing = false;
                if (item != null) {
                    item.setPlayed(true);
                }
                dismissed();
            }
        });
        runningAnimator = fade;
        fade.start();
    }

    private void dismissed() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    /**
     * Listeners are removed before cancel because cancelling fires onAnimationEnd, which would
     * otherwise start ticking or dismiss on behalf of the interrupted animation.
     */
    private void cancelRunning() {
        if (runningAnimator != null) {
            Animator animator = runningAnimator;
            runningAnimator = null;
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Returns "" for null or empty input. Paths starting with "http" (which also covers https),
     * "file:" or "res:" are returned as they are. Any other path is prefixed with
     * AppConstants.resourceAddress, so "gift/1.png" becomes resourceAddress + "gift/1.png".
     */
    private static String fullUrl(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }
        if (path.startsWith("http") || path.startsWith("file:") || path.startsWith("res:")) {
            return path;
        }
        return AppConstants.resourceAddress + path;
    }
}
