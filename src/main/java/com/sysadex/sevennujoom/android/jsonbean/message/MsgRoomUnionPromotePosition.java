/*
 * Carries a room notice that a user was given a duty position by an operator, with the target
 * user, the operator, the duty and a time. Fastjson fills it by matching the short JSON keys in
 * each field's @JSONField annotation, such as rid, uid, puid and ud, to the getters and setters
 * below.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgRoomUnionPromotePosition extends RoomMessage {

    /** 房间id */
    @JSONField(name = "rid")
    private int roomId;
    /** 用户id */
    @JSONField(name = "uid")
    private int userId;
    /** 用户昵称 */
    @JSONField(name = "unk")
    private String nickName;
    /** 操作人id */
    @JSONField(name = "puid")
    private int promotionUserId;
    /** 操作人昵称 */
    @JSONField(name = "punk")
    private String promotionUserNickName;
    /** 职务id */
    @JSONField(name = "ud")
    private int duties;
    /** 职务名称 */
    @JSONField(name = "udn")
    private String dutiesName;
    /** 提升时间 */
    @JSONField(name = "ct")
    private long time;

    /**
     * Overrides the RoomMessage accessor so that room id reads and writes go through this class's
     * own roomId field, which is bound to the rid key.
     */
    @Override
    public int getRoomId() {
        return roomId;
    }

    @Override
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns the operator from the puid key, not the promoted user; getUserId returns the
     * promoted user from uid.
     */
    public int getPromotionUserId() {
        return promotionUserId;
    }

    public void setPromotionUserId(int promotionUserId) {
        this.promotionUserId = promotionUserId;
    }

    public String getPromotionUserNickName() {
        return promotionUserNickName;
    }

    public void setPromotionUserNickName(String promotionUserNickName) {
        this.promotionUserNickName = promotionUserNickName;
    }

    /**
     * Numeric duty id from the ud key; getDutiesName holds the matching display text from udn.
     */
    public int getDuties() {
        return duties;
    }

    public void setDuties(int duties) {
        this.duties = duties;
    }

    public String getDutiesName() {
        return dutiesName;
    }

    public void setDutiesName(String dutiesName) {
        this.dutiesName = dutiesName;
    }

    /**
     * Returns the ct value as received; nothing here converts or checks its unit.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
