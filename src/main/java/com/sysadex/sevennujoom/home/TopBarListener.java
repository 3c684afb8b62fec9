package com.sysadex.sevennujoom.home;

/**
 * A home page with a top bar: the home tells it whether its message dot is to show (and whether
 * there are unread notices and chats). Each page shows the dot its own way; the other names are
 * the same call under the names the pages and the home use.
 */
public interface TopBarListener {

    /**
     * Shows or hides the message dot. A page without one ignores it.
     */
    default void setMsgDotVisible(boolean visible, boolean hasNotice, boolean hasChat) {
    }

    /**
     * Same call as setMsgDotVisible, so a page that overrides only that method answers to this
     * name too.
     */
    default void updateRedDot(boolean visible, boolean hasNotice, boolean hasChat) {
        setMsgDotVisible(visible, hasNotice, hasChat);
    }

    /**
     * Same call as setMsgDotVisible, under the name the home uses.
     */
    default void setTopBarVisible(boolean visible, boolean hasNotice, boolean hasChat) {
        setMsgDotVisible(visible, hasNotice, hasChat);
    }

    /**
     * Same call as setMsgDotVisible; nothing here depends on the mic.
     */
    default void onMicChanged(boolean visible, boolean hasNotice, boolean hasChat) {
        setMsgDotVisible(visible, hasNotice, hasChat);
    }
}
