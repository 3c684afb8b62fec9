package com.sysadex.sevennujoom.chat.room.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks RoomPresenter to follow (or unfollow) the host of the room; with showResult a toast tells
 * how it went.
 */
public class ReqFollow extends ChatEvents.ChatEvent {

    public final String hostId;
    /**
     * True to follow, false to unfollow. RoomPresenter picks FOLLOW_HIDE or FOLLOW_SHOW from this
     * together with the outcome.
     */
    public final boolean follow;
    public final boolean showResult;

    public ReqFollow(String hostId, boolean follow, boolean showResult) {
        super(ChatEvents.FOLLOW);
        this.hostId = hostId;
        this.follow = follow;
        this.showResult = showResult;
    }
}
