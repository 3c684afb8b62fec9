/*
 * Contract for supplying the FloatingPath that a given FloatingTextView follows.
 */
package com.sysadex.sevennujoom.android.views.addone;

public interface FloatingPathEffect {

    public FloatingPath getFloatingPath(final FloatingTextView pFloatingTextView);

}
