package com.sysadex.sevennujoom.android.views.listviewanimations.appearance;

import android.animation.Animator;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;

/**
 * Plays the appearance animation of list items, each item once: the first items start after the
 * initial delay, and items that appear together start one after another.
 */
public class ViewAnimator {

    private static final int DEFAULT_DELAY_MILLIS = 100;
    private static final int DEFAULT_DURATION_MILLIS = 300;

    private int initialDelayMillis = 150;
    /**
     * -1 means nothing has animated yet; it is set by the first calculateDelay.
     */
    private long firstAnimationStartMillis = -1;
    private int lastAnimatedPosition = -1;
    private int firstAnimatedPosition = -1;
    private long lastAnimationStartMillis = -1;
    /**
     * Entries are keyed by the view's hashCode, so a reused view finds the animation it was last
     * given.
     */
    private final SparseArray<Animator> running = new SparseArray<Animator>();

    public void setInitialDelayMillis(int delayMillis) {
        this.initialDelayMillis = delayMillis;
    }

    /** Cancels a running animation on a view about to be reused. */
    void cancelAnimating(View view) {
        int key = view.hashCode();
        Animator animator = running.get(key);
        if (animator != null) {
            animator.end();
            running.remove(key);
        }
    }

    /** Whether this position has not been animated yet. */
    boolean shouldAnimate(int position) {
        // Only positions beyond the highest animated one qualify. Scrolling back never animates
        // again, and positions skipped over stay unanimated.
        return position > lastAnimatedPosition;
    }

    /** Animates the view of this position, when that position has not been animated before. */
    void animateViewIfNecessary(int position, View view, Animator animator) {
        if (!shouldAnimate(position)) {
            return;
        }
        if (firstAnimatedPosition == -1) {
            firstAnimatedPosition = position;
        }
        animator.setStartDelay(calculateDelay(position));
        animator.setDuration(DEFAULT_DURATION_MILLIS);
        running.put(view.hashCode(), animator);
        animator.start();
        // This only rises, because the shouldAnimate check above lets only higher positions
        // through.
        lastAnimatedPosition = position;
    }

    private long calculateDelay(int position) {
        long now = SystemClock.uptimeMillis();
        if (firstAnimationStartMillis == -1) {
            firstAnimationStartMillis = now;
        }
        // Each item starts DEFAULT_DELAY_MILLIS after the one before it, counted from the first start,
        // and never before now.
        long due = firstAnimationStartMillis + initialDelayMillis
                + (long) (position - firstAnimatedPosition) * DEFAULT_DELAY_MILLIS;
        // E.g. with initial delay 150: position 0 at t=0 is due at 150, and position 1 at the same
        // moment at 250. Position 10 arriving at t=5000 would be due at 1150, which is raised to
        // 5000, so its delay is 0.
        due = Math.max(due, Math.max(now, lastAnimationStartMillis + DEFAULT_DELAY_MILLIS));
        lastAnimationStartMillis = due;
        return due - now;
    }
}
