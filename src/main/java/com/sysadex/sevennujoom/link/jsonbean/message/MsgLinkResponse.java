/*
 * Carries one link message from the room channel, decoded by fastjson into the fields that
 * RoomMessage already has plus the link details of one user: identity, profile picture and
 * nickname, connection type, state and a token. It has no logic of its own, only accessors.
 */
package com.sysadex.sevennujoom.link.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

public class MsgLinkResponse extends RoomMessage {
    /**
     * Each name string is the key in the JSON payload, so changing it breaks decoding of that
     * value. When a key is absent, the int fields stay 0 and the String fields stay null.
     */
    @JSONField(name = "uid")
    private int userId;
    @JSONField(name = "isa")
    private int isApply;
    @JSONField(name = "hp")
    private String headPic;
    @JSONField(name = "nk")
    private String nickName;
    @JSONField(name = "lct")
    private int liveConnectionType;
    @JSONField(name = "st")
    private int state;
    /**
     * Only this field keeps the same name on the wire and in Java.
     */
    @JSONField(name = "token")
    private String token;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLiveConnectionType(int liveConnectionType) {
        this.liveConnectionType = liveConnectionType;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public int getLiveConnectionType() {
        return liveConnectionType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
