/*
 * A plain mutable holder whose fields start as zero, null or false until set. ChatItem builds its
 * combo from the type, sub type and time of the first message it holds.
 */
package com.sysadex.sevennujoom.android.chat;

/**
 * One message of the live room's gift and chat queue: who sent it, when, and what. For a gift
 * the type holds the gift id and the sub type the number sent.
 */
public class ChatMessage {

    /**
     * Handed to ComboInfo along with the type and sub type, so a combo carries the time of its
     * item's first message.
     */
    private long time;
    private String userId;
    private int type;
    private int subType;
    private String nickname;
    private String content;
    private String pic;
    private int level;
    private int vipLevel;
    private boolean self;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Only the first message of a ChatItem feeds its combo, so messages added later never change
     * the gift id it reports.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
