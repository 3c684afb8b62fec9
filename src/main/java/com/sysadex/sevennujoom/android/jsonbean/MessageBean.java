/*
 * Models one chat-room message and also builds outgoing socket commands as hand-assembled JSON
 * strings. parserSocketMsg reads an incoming fastjson JSONObject into a new instance, filling only
 * the sender, admin and text fields. clone copies every instance field into a fresh object. The
 * static wrap methods never touch instance state: each appends a fixed command number and its
 * arguments to a StringBuffer and returns the text. vip and isVip are linked through setVip(int),
 * which can turn isVip on but never off.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.helper.StringUtil;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements Serializable {

    public static final int TYPE_PUBLIC_CHAT = 2;

    public static final int TYPE_PRIVATE_CHAT = 1;

    public static final int STATUS_PROGRESS = 0;

    public static final int STATUS_SUCCESS = 1;

    public static final int STATUS_FAILED = 2;

    /**
     * These public fields can be written directly with no setter involved; unlike vip, none of
     * them has coupled state.
     */
    public int status;

    public String statuesKey;

    public int totalGood;

    public int totalDiamond;

    public int coins;

    public int level;
    public int fansLevel;
    public String hostName;

    String adminType;

    String commandId;

    String userName;

    String headPic;

    String userId;

    String toUserId;

    private String toUserName;

    String message;

    int messageType;

    /**
     * Public and false by default, as are roomAdmin and loginUserSend; of these three,
     * parserSocketMsg sets only roomAdmin.
     */
    public boolean hasReported = false;

    int msgShowType;

    String faceCanUseIcon;

    String faceCode;

    int type;

    List<Badge> userBadges;

    /**
     * Normally written through setVip(int), which also updates isVip; assigning the field directly
     * from same-package code skips that coupling.
     */
    int vip;
    public boolean roomAdmin = false;
    boolean isRoomNotice = false;

    public long recTime;

    String giftNum;
    GiftV3 gift;

    boolean isVip;

    int diamondNum;


    public boolean loginUserSend = false;

    /**
     * Builds a fresh instance from one socket payload; keys it does not read, such as headPic or
     * gift, leave those fields at their defaults.
     */
    public static MessageBean parserSocketMsg(JSONObject jsonObject) {
        MessageBean messages = new MessageBean();
        // getBooleanValue gives false when the "roomAdmin" key is missing.
        messages.setRoomAdmin(jsonObject.getBooleanValue("roomAdmin"));
        messages.setAdminType(jsonObject.getString("adminType"));
        // Overwritten at the "message" step below only when that key carries a value.
        messages.setMessage(jsonObject.getString("msg"));
        messages.setUserName(jsonObject.getString("userName"));
        // getIntValue yields 0 for a missing messageType, so afterwards an absent key looks the
        // same as an explicit 0.
        messages.setMessageType(jsonObject.getIntValue("messageType"));
        messages.setUserId(jsonObject.getString("userId"));
        // For {"msg":"a","message":"b"} the result is "b"; for {"msg":"a"} it stays "a".
        if (jsonObject.getString("message") != null) {
            messages.setMessage(jsonObject.getString("message"));
        }
        return messages;
    }

    /**
     * Builds a command string with tp fixed at 0; for to 5, gid 12 and num 3 it returns
     * {"cmd":6,"to":5,"tp":0,"gid":12,"num":3}.
     */
    public static String wrapGiftMsg(int to, int gid, int num) {
        StringBuffer sb = new StringBuffer();
        sb.append("{\"cmd\":6");

        sb.append(",\"to\":" + to);
        sb.append(",\"tp\":" + 0);
        sb.append(",\"gid\":" + gid);
        sb.append(",\"num\":" + num);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Same layout as wrapGiftMsg except for the command number, so a layout change made to one has
     * to be made to the other separately.
     */
    public static String wrapFaceuGiftMsg(int to, int gid, int num) {
        StringBuffer sb = new StringBuffer();
        sb.append("{\"cmd\":36");

        sb.append(",\"to\":" + to);
        sb.append(",\"tp\":" + 0);
        sb.append(",\"gid\":" + gid);
        sb.append(",\"num\":" + num);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Sends only the count: an argument of 100 gives {"cmd":35,"num":100}.
     */
    public static String wrapDiamondMsg(int tiamond) {
        StringBuffer sb = new StringBuffer();
        sb.append("{\"cmd\":35");

        sb.append(",\"num\":" + tiamond);
        sb.append("}");
        return sb.toString();
    }

    /**
     * userId and userType are appended without quotes, so they land in the JSON exactly as passed.
     * A state of true writes 0 and false writes 1: userId "9", roomId 3, userType "1" and state
     * true give {"commandId":4,"userId":9,"userType":1,"roomId":3,"state": 0}.
     */
    public static String wrapperMuteMessage(String userId, int roomId, String userType, boolean state) {

        StringBuffer sb = new StringBuffer();

        sb.append("{");
        sb.append("\"commandId\":4,");
        sb.append("\"userId\":");
        sb.append(userId + ",");
        sb.append("\"userType\":");
        sb.append(userType + ",");
        sb.append("\"roomId\":");
        sb.append(roomId + ",");
        sb.append("\"state\": ");
        if (state) {
            sb.append("0");
        } else {
            sb.append("1");

        }
        sb.append("}");
        return sb.toString();

    }

    /**
     * Like wrapperMuteMessage, this uses the commandId key rather than cmd and writes its
     * arguments unquoted: removeUserId "9", userType "1" and roomId 3 give
     * {"commandId":2,"userId":9,"userType":1,"roomId":3}.
     */
    public static String wrapperRemoveMessage(String removeUserId, String userType, int roomId) {

        StringBuffer sb = new StringBuffer();

        sb.append("{");

        sb.append("\"commandId\":2,");
        sb.append("\"userId\":");
        sb.append(removeUserId + ",");
        sb.append("\"userType\":");
        sb.append(userType + ",");
        sb.append("\"roomId\":" + roomId);
        sb.append("}");

        return sb.toString();
    }

    /**
     * Only message is quoted and passed through StringUtil.escape; toUid, tp and messageType are
     * appended as they are.
     */
    public static String wrapperSendMessage(String message, int messageType, String toUid, int tp,
                                            int privateTo) {

        StringBuffer sb = new StringBuffer();

        sb.append("{");

        sb.append("\"cmd\":5,");

        sb.append("\"msg\":");
        sb.append("\"" + StringUtil.escape(message) + "\",");

        sb.append("\"to\":");
        sb.append(toUid + ",");

        sb.append("\"tp\":");
        sb.append(tp + ",");

        sb.append("\"mtype\":");
        sb.append(messageType+"");

        sb.append("}");

        // Turns every newline left in the finished text, including any inside the escaped message,
        // into a space so the command stays on one line.
        return sb.toString().replace("\n", " ");

    }

    /**
     * Copies each instance field one by one without calling super.clone, so MessageBean does not
     * need to implement Cloneable. userBadges and gift are copied by reference, so the copy shares
     * that list and GiftV3 object with the original. vip and isVip are assigned directly, which
     * keeps the pair exactly as in the source. Any new field must be added here by hand, or the
     * copy will keep that field's default.
     */
    @Override
    public MessageBean clone() {

        MessageBean other = new MessageBean();

        other.msgShowType = this.msgShowType;

        other.faceCode = this.faceCode;
        other.faceCanUseIcon = this.faceCanUseIcon;

        other.adminType = this.adminType;

        other.commandId = this.commandId;

        other.headPic = this.headPic;

        other.messageType = this.messageType;

        other.message = this.message;

        other.userName = this.userName;

        other.userId = this.userId;

        other.toUserId = this.toUserId;

        other.roomAdmin = this.roomAdmin;

        other.userBadges = this.userBadges;

        other.vip = this.vip;

        other.type = this.type;

        other.totalGood = this.totalGood;
        other.totalDiamond = this.totalDiamond;
        other.coins = this.coins;
        other.level = this.level;
        other.hasReported = this.hasReported;
        other.isVip = this.isVip;
        other.isRoomNotice = this.isRoomNotice;
        other.giftNum = this.giftNum;
        other.gift = this.gift;
        other.recTime = this.recTime;
        other.status = this.status;
        other.statuesKey = this.statuesKey;
        other.loginUserSend = this.loginUserSend;
        other.hostName = this.hostName;
        other.fansLevel = this.fansLevel;
        other.toUserName = this.toUserName;

        other.diamondNum = this.diamondNum;


        return other;

    }

    public String getAdminType() {
        return adminType;
    }

    public String getCommandId() {
        return commandId;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public String getFaceCanUseIcon() {
        return faceCanUseIcon;
    }

    public String getFaceCode() {
        return faceCode;
    }

    public GiftV3 getGift() {
        return gift;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getMsgShowType() {
        return msgShowType;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public int getTotalDiamond() {
        return totalDiamond;
    }

    public int getType() {
        return type;
    }

    public List<Badge> getUserBadges() {
        return userBadges;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {

        return userName;
    }

    public int getVip() {
        return vip;
    }

    public boolean isHasReported() {
        return hasReported;
    }

    public boolean isRoomAdmin() {
        return roomAdmin;
    }

    public boolean isRoomNotice() {
        return isRoomNotice;
    }

    /**
     * Checks the int vip for 2 alone, while isVip() reads the separate boolean that setVip(int)
     * turns on for both 1 and 2.
     */
    public boolean isSvip() {
        return vip == 2;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setAdminType(String adminMsg) {
        this.adminType = adminMsg;
    }

    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setFaceCanUseIcon(String faceicon) {
        this.faceCanUseIcon = faceicon;
    }

    public void setFaceCode(String faceCode) {
        this.faceCode = faceCode;
    }

    public void setGift(GiftV3 gift) {
        this.gift = gift;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public void setHasReported(boolean hasReported) {
        this.hasReported = hasReported;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMsgShowType(int msgShowType) {
        this.msgShowType = msgShowType;
    }

    public void setRoomAdmin(boolean roomAdmin) {
        this.roomAdmin = roomAdmin;
    }

    public void setRoomNotice(boolean isRoomNotice) {
        this.isRoomNotice = isRoomNotice;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setTotalDiamond(int totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserBadges(List<Badge> userBadges) {
        this.userBadges = userBadges;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Values 1 and 2 set isVip to true, and any other value leaves isVip as it was: setVip(2)
     * followed by setVip(0) ends with vip 0 but isVip() still true.
     */
    public void setVip(int vip) {
        this.vip = vip;
        if (vip == 1 || vip == 2) {
            setVip(true);
        }
    }

    /**
     * Sets only the boolean; vip keeps its old number, so isSvip() is unaffected.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }
}
