package com.sysadex.sevennujoom.shortvideo.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

/**
 * The short-video screens' view animations: sliding a button up or down, moving a dragged button
 * back home, and the count-down before a timed recording.
 */
public final class SvViewAnimator {
    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;

    private static final long DURATION_MS = 300L;
    private static final int COUNT_DOWN_SECONDS = 3;

    private SvViewAnimator() {
    }

    public interface AnimationCallback {
        void onFinish();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The view jumps to fromY first, wherever it was.
         */
        public void translateY(View view, float fromY, float toY) {
            if (view == null) return;
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", fromY, toY);
            animator.setDuration(DURATION_MS);
            animator.start();
        }

        public void animateTranslationY(View view, int fromY, int toY) {
            translateY(view, fromY, toY);
        }

        /**
         * The view, already laid out at home, is shown moving there from where it was dragged
         * (dx, dy away); downX and downY are where the drag began.
         */
        public void moveBack(View view, int dx, int dy, int downX, int downY) {
            if (view == null) return;
            // The pivot is the touch point in the view's own coordinates. It affects scaling and
            // rotation only, not these translations.
            view.setPivotX(downX - view.getLeft());
            view.setPivotY(downY - view.getTop());
            AnimatorSet set = new AnimatorSet();
            // Runs from the drag offset back to 0, so the view ends where layout placed it.
            set.playTogether(ObjectAnimator.ofFloat(view, "translationX", dx, 0f),
                    ObjectAnimator.ofFloat(view, "translationY", dy, 0f));
            set.setDuration(DURATION_MS);
            set.start();
        }

        /**
         * Shows the view pulsing once a second for three seconds, then hides it and tells callback.
         */
        public void countDown(final ImageView view, final AnimationCallback callback) {
            // view must not be null here, unlike in the other methods.
            view.setVisibility(View.VISIBLE);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.5f, 1f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.2f);
            for (ObjectAnimator animator : new ObjectAnimator[]{scaleX, scaleY, alpha}) {
                // The repeat count adds extra runs: 2 repeats give 3 runs of 1000 ms, 3 s in all.
                animator.setRepeatCount(COUNT_DOWN_SECONDS - 1);
                animator.setDuration(1000L);
            }
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, scaleY, alpha);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Alpha is reset because the last run ends at 0.2; scale already ends at 1.
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                    // callback may be null.
                    if (callback != null) callback.onFinish();
                }
            });
            set.start();
        }
    }
}
