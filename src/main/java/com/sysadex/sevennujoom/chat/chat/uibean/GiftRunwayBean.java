/*
 * Holds one gift event for display: sender id, picture and name, recipient name and id, gift
 * count, picture and id. Both constructors set recTime from System.currentTimeMillis() when the
 * object is built, so it marks local receipt rather than any time carried in the message.
 */
package com.sysadex.sevennujoom.chat.chat.uibean;

import com.sysadex.sevennujoom.android.jsonbean.message.MsgSendGift;

public class GiftRunwayBean {
    public String userId;
    public String userPic;
    public String userName;
    public int giftNum;
    public String giftPic;
    public String toUserName;
    public int gid;
    public long recTime;
    public String toUserId;

    /**
     * Leaves gid at 0 and toUserId null, since neither is a parameter.
     */
    public GiftRunwayBean(String userId, String userPic, String userName,
            String toUserName, int giftNum, String giftPic) {
        this.userId = userId;
        this.userPic = userPic;
        this.userName = userName;
        this.toUserName = toUserName;
        this.giftNum = giftNum;
        this.giftPic = giftPic;
        this.recTime = System.currentTimeMillis();
    }

    public GiftRunwayBean(MsgSendGift msg) {
        this.userId = msg.userId;
        this.userPic = msg.hp;
        this.userName = msg.nn;
        this.toUserName = msg.tonn;
        this.giftNum = msg.giftNum;
        this.giftPic = msg.gpic;
        this.gid = msg.giftId;
        // Concatenating with "" turns toUserId into a String whatever type the message field has.
        this.toUserId = "" + msg.toUserId;
        this.recTime = System.currentTimeMillis();
    }
}
