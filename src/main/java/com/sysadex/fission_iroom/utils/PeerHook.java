package com.sysadex.fission_iroom.utils;

import com.google.j2objc.annotations.ObjectiveCName;

/**
 * Client's hook interface to PeerID joined events
 */
public interface PeerHook {
    /**
     * A user has joined with given PeerID
     *
     * @param roomID The RoomID
     * @param peerID The PeerID
     */
    @ObjectiveCName("onPeerJoinedWithRoomId:uid:")
    boolean onPeerJoined(long roomID, String peerID);
}
