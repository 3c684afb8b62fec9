package com.sysadex.sevennujoom.link.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Shakes the background of a link window (the linker's picture while the video is hidden) and its
 * icon once: the background sways sideways by {@code distanceDp}, the icon turns by
 * {@code degrees}. The callback then gets 0 (it shook; the caller may shake it again later), or 1
 * when the views no longer show, so there is nothing to shake.
 */
public class ShakeAnimation {

    public interface Callback {
        void onShakeEnd(int result);
    }

    private static final long DURATION = 600;
    private static final float CYCLES = 3f;

    private ShakeAnimation() {
    }

    public static void start(View background, View icon, float distanceDp, float degrees, final Callback callback) {
        // A hidden or detached background would not run the animation, so onAnimationEnd would
        // never come; 1 is reported at once instead.
        if (background.getVisibility() != View.VISIBLE || background.getWindowToken() == null) {
            callback.onShakeEnd(1);
            return;
        }
        // dp to pixels: 4 dp at density 2.0 sways 8 px.
        float distance = distanceDp * background.getResources().getDisplayMetrics().density;
        TranslateAnimation sway = new TranslateAnimation(-distance, distance, 0, 0);
        sway.setDuration(DURATION);
        // Three cycles within the 600 ms make a quick back-and-forth rather than one slide.
        sway.setInterpolator(new CycleInterpolator(CYCLES));
        sway.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the background's end is reported; the icon runs for the same time.
                callback.onShakeEnd(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The icon is optional; a missing or hidden one leaves the background to shake alone.
        if (icon != null && icon.getVisibility() == View.VISIBLE) {
            RotateAnimation turn = new RotateAnimation(-degrees, degrees, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(DURATION);
            turn.setInterpolator(new CycleInterpolator(CYCLES));
            icon.startAnimation(turn);
        }
        background.startAnimation(sway);
    }
}
