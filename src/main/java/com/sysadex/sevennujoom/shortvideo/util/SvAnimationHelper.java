/*
 * Runs a 300 ms entrance that fades alpha from 0 to 1 while translationY goes from above the
 * view's place back to 0.
 */
package com.sysadex.sevennujoom.shortvideo.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Entrance animations of the short-video screens.
 */
public final class SvAnimationHelper {
    public static final Companion Companion = new Companion();

    private SvAnimationHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Fades the view in while it slides down from above.
         */
        public void animateIn(View view) {
            // A null view is ignored.
            if (view == null) return;
            // It starts at least 48 dp up, because a view not yet laid out has height 0. At
            // density 2 that start is -96 px, and a 200 px view starts at -200.
            float from = -Math.max(view.getHeight(), DensityUtils.Companion.dp2px(48f));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(view, "translationY", from, 0f));
            set.setDuration(300L);
            set.start();
        }
    }
}
