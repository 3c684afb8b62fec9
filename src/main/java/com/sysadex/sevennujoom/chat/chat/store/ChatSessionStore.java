package com.sysadex.sevennujoom.chat.chat.store;

/**
 * The current user's session in the chat room screen: the mic seat held (seats are numbered from 1; 0 for none), whether the
 * microphone is muted and whether the user applied for a seat. init on create, release on destroy.
 */
public class ChatSessionStore {

    private static int micId;
    private static boolean muted;
    /**
     * applied is a local flag that ChatSeatPresenter overwrites from the wait list on each load.
     */
    private static boolean applied;

    public static synchronized void init() {
        micId = 0;
        muted = false;
        applied = false;
    }

    public static synchronized void release() {
        // Release resets to the same start state as init.
        init();
    }

    public static synchronized int getMicId() {
        return micId;
    }

    public static synchronized void setMicId(int id) {
        micId = id;
    }

    public static synchronized boolean isOnMic() {
        // Seats count from 1, so 0 and any negative id mean off the mic.
        return micId > 0;
    }

    public static synchronized boolean isMuted() {
        return muted;
    }

    public static synchronized void setMuted(boolean mute) {
        muted = mute;
    }

    public static synchronized boolean hasApplied() {
        return applied;
    }

    public static synchronized void setApplied(boolean apply) {
        applied = apply;
    }
}
