/*
 * Contract for applying a floating animation to a FloatingTextView.
 */
package com.sysadex.sevennujoom.android.views.addone;

public interface FloatingAnimator {

    public void applyFloatingAnimation(FloatingTextView floatingTextView, FloatingText mFloatingText);

}
