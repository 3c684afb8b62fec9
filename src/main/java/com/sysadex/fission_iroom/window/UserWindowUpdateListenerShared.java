package com.sysadex.fission_iroom.window;

import com.google.j2objc.annotations.ObjectiveCName;

/**
 * Callbacks for changes to the window layout.
 */
public interface UserWindowUpdateListenerShared {
    /**
     * New window has arrived
     *
     * @param window New window
     */
    @ObjectiveCName("onWindowAdded:")
    void onWindowAdded(UserWindow window);

    /**
     * Window has changed either position or size
     *
     * @param previous Previous window
     * @param current  Current window
     */
    @ObjectiveCName("onWindowMoved:After:")
    void onWindowMoved(UserWindow previous, UserWindow current);

    /**
     * An existing window has been removed
     *
     * @param window Removed window
     */
    @ObjectiveCName("onWindowRemoved:")
    void onWindowRemoved(UserWindow window);
}
