package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A chat (or dice) message of an audio chat room, with what the row shows of its sender. The
 * sender keys follow the chat room user ("ui", "nk", "hp", "vip", "ba", "utp", "fid", "flv",
 * "hg"); historyType marks a message replayed from the room's history.
 */
public class MsgChatMessage extends RoomMessage {

    @JSONField(name = "ui")
    private String userId;
    @JSONField(name = "nk")
    private String nickName;
    @JSONField(name = "hp")
    private String pic;
    @JSONField(name = "ms")
    private String message;
    @JSONField(name = "utp")
    private int userType;
    /**
     * False when "sa" is missing, so only an explicit true marks a super admin.
     */
    @JSONField(name = "sa")
    private boolean superAdmin;
    /**
     * null when "ba" is missing, so check for null before iterating.
     */
    @JSONField(name = "ba")
    private List<String> badges;

    /**
     * The fields from here on are public, so fastjson fills them without setters and code reads
     * them directly.
     */
    @JSONField(name = "vip")
    public int vipLevel;
    @JSONField(name = "rl")
    public int userLevel;
    @JSONField(name = "hg")
    public int headgearId;
    @JSONField(name = "fbg")
    public String familyBadge;
    @JSONField(name = "flv")
    public int familyLevel;
    @JSONField(name = "fid")
    public int familyIdentity;
    @JSONField(name = "fmid")
    public int familyId;
    /**
     * True for a message replayed from the room's history rather than newly sent.
     */
    @JSONField(name = "his")
    public boolean historyType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isSuperAdmin() {
        return superAdmin;
    }

    public void setSuperAdmin(boolean superAdmin) {
        this.superAdmin = superAdmin;
    }

    public List<String> getBadges() {
        return badges;
    }

    public void setBadges(List<String> badges) {
        this.badges = badges;
    }
}
