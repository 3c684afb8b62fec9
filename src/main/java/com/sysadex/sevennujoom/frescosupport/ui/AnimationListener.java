package com.sysadex.sevennujoom.frescosupport.ui;

/**
 * Told when a WEBPImage starts and stops playing its animation.
 */
public interface AnimationListener {

    /**
     * Called as the animation begins; onAnimationStopped follows when it stops.
     */
    void onAnimationStarted();

    void onAnimationStopped();
}
