/*
 * Extends BaseMessage with roomId, userId, fansLevel, fansScore and an isFirst flag, so one object
 * carries the inherited commandId along with these values. levelIsTen reads only fansLevel and
 * tests it with a remainder.
 */
package com.sysadex.sevennujoom.android.jsonbean.socketMsg;

public class S2CFansLevelMessage extends BaseMessage {
    private static final long serialVersionUID = 4781453814298314650L;

    /**
     * 房间号
     */
    private int  roomId;
    /**
     * 用户ID
     */
    private int  userId;
    /**
     * 粉丝等级
     */
    private int  fansLevel;
    /**
     * 粉丝积分
     */
    private int  fansScore;
    /**
     * 是否第一次
     */
    private boolean isFirst;

    public int getFansLevel() {
        return fansLevel;
    }

    public int getFansScore() {
        return fansScore;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * The getter is named isIsFirst while the setter is setIsFirst; both read and write the same
     * isFirst field.
     */
    public boolean isIsFirst() {
        return isFirst;
    }

    /**
     * 判断等级是否为10的整数倍
     */
    public boolean levelIsTen() {
        // Level 0 counts as a multiple, since 0 % 10 is 0. For example, 20 gives true and 25 gives
        // false, and -10 also gives true because Java's remainder is 0 there.
        return fansLevel % 10 == 0;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setFansScore(int fansScore) {
        this.fansScore = fansScore;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
