/*
 * Extends OnlineUser with a long time value. cover copies picture, name, time (from applyTime),
 * id, badges, VIP, headgear and shineSign from a MicroPhoneUser, and turns its badges into a list
 * through Badge.queryUserBadgeList.
 */
package com.sysadex.sevennujoom.chat.chat.uibean;

import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.chat.jsonbean.MicroPhoneUser;

public class ApplyUser extends OnlineUser {
    public long time;

    /**
     * Sets only time, to 1000, so every inherited field keeps its Java default.
     */
    public static ApplyUser test() {
        ApplyUser user = new ApplyUser();
        user.time=1000;
        return user;
    }

    public static ApplyUser cover(MicroPhoneUser chatRoomUser) {
        ApplyUser webUser = new ApplyUser();
        webUser.userPic=chatRoomUser.headPic;
        webUser.userName=chatRoomUser.nickName;
        webUser.time=chatRoomUser.applyTime;
        webUser.userId=chatRoomUser.userId;
      webUser.userBadge = new Badge().queryUserBadgeList(chatRoomUser.badges);
        webUser.userVip=chatRoomUser.vip;
        webUser.headgearId = chatRoomUser.headgearId;
        webUser.shineSign=chatRoomUser.shineSign;
        return webUser;
    }
}
