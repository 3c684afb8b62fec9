package com.sysadex.fission_iroom.window;

import android.support.annotation.Keep;
import android.view.View;

/**
 * Window update listener interface<br>
 * <i>Jvm Version</i>
 */
@Keep
public interface UserWindowUpdateListener extends UserWindowUpdateListenerShared {
    /**
     * Window has one short click
     *
     * @param view View click happened to
     * @param uid  PeerID of window
     */
    void onWindowClick(View view, String uid);

    /**
     * Window has one long click
     *
     * @param view View click happened to
     * @param uid  PeerID of window
     */
    void onWindowLongPress(View view, String uid);
}
