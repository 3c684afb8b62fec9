package com.sysadex.sevennujoom.chat.chat.store;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;
import com.sysadex.sevennujoom.chat.listener.AvatarFrameCache;

/**
 * The room that the chat room screen shows: its id, the room the server gave on entering, and the
 * current user's standing in it. One room at a time: the screen calls init on create and release
 * on destroy.
 */
public class ChatRoomStore {

    /**
     * All state is static and guarded by the class lock. A second screen calling init would clear
     * the first screen's room.
     */
    private static String roomId;
    private static AudioRoom audioRoom;
    private static int headgearId;
    private static boolean roomAdmin;
    private static boolean followed;

    public static synchronized void init() {
        roomId = null;
        audioRoom = null;
        roomAdmin = false;
        followed = false;
        // The headgear starts as the one in use in the logged-in user's info. It is 0 without user
        // info or headgear.
        headgearId = MyApplication.getUserInfo() != null && MyApplication.getUserInfo().headGear != null
                ? MyApplication.getUserInfo().headGear.getUseId() : 0;
    }

    public static synchronized void release() {
        roomId = null;
        audioRoom = null;
        roomAdmin = false;
        followed = false;
        headgearId = 0;
    }

    public static synchronized void setRoomId(String id) {
        roomId = id;
    }

    public static synchronized String getRoomId() {
        return roomId;
    }

    public static synchronized void setAudioRoom(AudioRoom room) {
        audioRoom = room;
        if (room != null) {
            // The follow flag is taken from the room each time one arrives, overriding
            // setFollowed. A null room leaves the flag as it was.
            followed = room.isFavorite;
            AvatarFrameCache.put(room.userId, room.unionLevel);
        }
    }

    public static synchronized AudioRoom getAudioRoom() {
        return audioRoom;
    }

    /**
     * The host's user id, "" before the room arrived.
     */
    public static synchronized String getHostId() {
        // Never null, so isHost can call equals on it.
        return audioRoom == null || audioRoom.userId == null ? "" : audioRoom.userId;
    }

    public static synchronized String getHostAvatar() {
        return audioRoom == null ? null : audioRoom.headPic;
    }

    public static synchronized String getRoomName() {
        return audioRoom == null ? "" : audioRoom.roomName;
    }

    /**
     * The room's type (rtt), 0 before the room arrived.
     */
    public static synchronized int getRoomType() {
        return audioRoom == null ? 0 : audioRoom.roomType;
    }

    /**
     * The headgear that the current user wears in the room.
     */
    public static synchronized int getHeadgearId() {
        return headgearId;
    }

    public static synchronized void setHeadgearId(int id) {
        headgearId = id;
    }

    public static synchronized void setRoomAdmin(boolean admin) {
        roomAdmin = admin;
    }

    public static synchronized boolean isRoomAdmin() {
        return roomAdmin;
    }

    /**
     * Whether the current user is the room's host.
     */
    public static synchronized boolean isHost() {
        // A user who is not logged in is never the host.
        return MyApplication.isLogin() && getHostId().equals(MyApplication.getUserField(1));
    }

    public static synchronized boolean isFollowed() {
        return followed;
    }

    public static synchronized void setFollowed(boolean follow) {
        followed = follow;
    }

    /**
     * 1 when the room's management is hidden from the current user (neither host nor admin), else
     * 0.
     */
    public static synchronized int getHideFlag() {
        // Example: the host or an admin gets 0, anyone else 1.
        return isHost() || roomAdmin ? 0 : 1;
    }
}
