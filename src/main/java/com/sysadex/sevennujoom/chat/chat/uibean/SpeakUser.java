/*
 * An OnlineUser with an isSpeaking flag that starts false. cover copies the same MicroPhoneUser
 * fields as ApplyUser.cover except applyTime, and leaves the online, mic and admin flags at their
 * defaults.
 */
package com.sysadex.sevennujoom.chat.chat.uibean;

import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.chat.jsonbean.MicroPhoneUser;

public class SpeakUser extends OnlineUser {
    public boolean isSpeaking = false;

    /**
     * Sets only a name and a picture path; isSpeaking stays false.
     */
    public static SpeakUser test() {
        SpeakUser user = new SpeakUser();
        user.userName = "test Speak";
        user.userPic = "face/emoji_smile.png";
        return user;
    }

    public static SpeakUser cover(MicroPhoneUser chatRoomUser) {
        SpeakUser webUser = new SpeakUser();
        webUser.userPic=chatRoomUser.headPic;
        webUser.userName=chatRoomUser.nickName;
        webUser.userId=chatRoomUser.userId;
      webUser.userBadge = new Badge().queryUserBadgeList(chatRoomUser.badges);
        webUser.userVip=chatRoomUser.vip;
        webUser.headgearId = chatRoomUser.headgearId;
        webUser.shineSign=chatRoomUser.shineSign;
        return webUser;
    }
}
