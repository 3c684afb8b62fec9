/*
 * Holds one played user with its player, and tracks whether a recording is running so that only a
 * recording that actually started gets stopped.
 */
package com.sysadex.fission_iroom.core;

/**
 * Another user of a room whose stream is played: the room, the user and the player.
 */
public class RoomUser {

    private final long roomId;
    private final String uid;
    private final PlayerHolder playerHolder;
    private boolean recording;

    public RoomUser(long roomId, String uid, PlayerHolder playerHolder) {
        this.roomId = roomId;
        this.uid = uid;
        this.playerHolder = playerHolder;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getUid() {
        return uid;
    }

    public PlayerHolder getPlayerHolder() {
        return playerHolder;
    }

    public boolean startRecord(String path) {
        // recording takes the player's answer, so a failed start leaves it false and a later
        // stopRecord does nothing.
        recording = playerHolder.startRecord(path);
        return recording;
    }

    public void stopRecord() {
        if (recording) {
            playerHolder.stopRecord();
            recording = false;
        }
    }

    /**
     * Stops any recording before stopping the player itself.
     */
    public void release() {
        stopRecord();
        playerHolder.stop();
    }
}
