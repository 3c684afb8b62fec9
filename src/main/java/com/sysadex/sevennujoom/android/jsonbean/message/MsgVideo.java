/*
 * Room message about a live stream starting or stopping, holding the video address, prompt text,
 * stop reason and group, stop time and counts. The TYPE_* constants give the notice kinds as
 * shorts: 0 for a start, 1 for the host ending the stream and 2 for an admin ending it. Most
 * fields are bound through @JSONField keys. stopType has no annotation, so fastjson maps it by its
 * Java name.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgVideo extends RoomMessage {

    /** 第一次启动，更新 **/
    public static final short TYPE_START_LIVE = 0;
    /** 主播关闭直播发出通知 **/
    public static final short TYPE_END_LIVE = 1;
    /** GM or 后台管理员关闭直播发出通知 **/
    public static final short TYPE_END_LIVE_BY_ADMIN = 2;

    /** 屏幕方向 **/
    @JSONField(name = "fs")
    private short screenDirection;

    /** 直播关闭类型 1：主播取消 2：管理员取消 **/
    private int stopType;

    /** 视频地址 */
    @JSONField(name = "rc")
    private String videoAddr;

    /** 视频相关提示 */
    @JSONField(name = "pm")
    private String prompt;

    /** 关闭直播原因 */
    @JSONField(name = "rs")
    private String reason;

    /** 关闭直播编号 */
    @JSONField(name = "id")
    private int id;

    /** 房间类型 */
    @JSONField(name = "rmt")
    private int roomType;

    /** 被直播主播停止播放的人数 */
    @JSONField(name = "num")
    private int stopNum;

    /** 关闭直播原因分组 */
    @JSONField(name = "gp")
    private int reasonGroup;

    /** 直播结束时间 */
    @JSONField(name = "tm")
    private long stopLiveTime;

    /** 禁言主播是否直播页面 1禁言 */
    @JSONField(name = "dsa")
    private boolean disable;
    
    /** 红心数 */
    @JSONField(name = "st")
    private int star;
    
    /** 直播间是否可以连麦 **/
    @JSONField(name = "lca")
    private boolean isLink;
    
    /**
     * The lca key is bound on the isLink field, while the accessors use the setLink and isLink
     * boolean naming.
     */
    public void setLink(boolean isLink) {
        this.isLink = isLink;
    }

    public boolean isLink() {
        return isLink;
    }
    
    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    /**
     * Screen direction from the fs key, kept as a short.
     */
    public short getScreenDirection() {
        return screenDirection;
    }

    public void setScreenDirection(short screenDirection) {
        this.screenDirection = screenDirection;
    }

    /**
     * stopType is an int, while the TYPE_* constants are shorts; its documented values 1 and 2
     * match TYPE_END_LIVE and TYPE_END_LIVE_BY_ADMIN.
     */
    public int getStopType() {
        return stopType;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    public String getVideoAddr() {
        return videoAddr;
    }

    public void setVideoAddr(String videoAddr) {
        this.videoAddr = videoAddr;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Stop-live number from the id key, not a room or user id.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Overrides the RoomMessage accessor so that the room type comes from this class's roomType
     * field, bound to rmt.
     */
    @Override
    public int getRoomType() {
        return roomType;
    }

    @Override
    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * Count from the num key, returned as received.
     */
    public int getStopNum() {
        return stopNum;
    }

    public void setStopNum(int stopNum) {
        this.stopNum = stopNum;
    }

    public int getReasonGroup() {
        return reasonGroup;
    }

    public void setReasonGroup(int reasonGroup) {
        this.reasonGroup = reasonGroup;
    }

    /**
     * Stop time from the tm key, returned as a long with no unit conversion.
     */
    public long getStopLiveTime() {
        return stopLiveTime;
    }

    public void setStopLiveTime(long stopLiveTime) {
        this.stopLiveTime = stopLiveTime;
    }

    /**
     * The dsa value is held as a boolean; its field comment names 1 as the muted value.
     */
    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

}
