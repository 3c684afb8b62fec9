/*
 * Maps server user records onto one display model. cover reads a ChatRoomUser and derives
 * isSuperAdmin from rut == 2, isGuest from userType == 1 and isGuildSuperAdmin from utp == 3.
 * coverGuildRoomUser reads a GuildChatRoomUser and fills fewer fields. ApplyUser and SpeakUser
 * extend this class and fill its shared fields from a MicroPhoneUser.
 */
package com.sysadex.sevennujoom.chat.chat.uibean;

import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.chat.jsonbean.ChatRoomUser;
import com.sysadex.sevennujoom.chat.jsonbean.GuildChatRoomUser;

import java.util.List;

public class OnlineUser {
    public String userName;
    public String userId;
    public String userPic;
    public int userVip;
    public int headgearId;
    public boolean isOnMic;
    public int userType;// 用户类型 1-游客
    public boolean isOnline;
    public boolean isRoomAdmin;// 是否为房间管理员
    public boolean isSuperAdmin;// 是否为超管
    public boolean isGuest;
    public int familyIdentity;
    public int familyLevel;
    public List<Badge> userBadge;
    public boolean isMute;
    public boolean isPGC;
    public boolean isGuildSuperAdmin; //是否是公会超管
    public int shineSign;

    /**
     * Sets only userName; for example, i = 3 gives "3 test". All other fields keep their defaults.
     */
    public static OnlineUser test(int i) {
        OnlineUser user = new OnlineUser();
        user.userName = i + " test";
        return user;
    }

    public static OnlineUser cover(ChatRoomUser chatRoomUser) {
        OnlineUser webUser = new OnlineUser();
        webUser.userPic = chatRoomUser.hp;
        webUser.userName = chatRoomUser.nk;
        webUser.userId = chatRoomUser.ui;
        webUser.userBadge = new Badge().queryUserBadgeList(chatRoomUser.ba);
        webUser.userType = chatRoomUser.utp;
        webUser.userVip = chatRoomUser.vip;
        webUser.isOnMic = chatRoomUser.ow;
        webUser.isOnline = chatRoomUser.online;
        webUser.isRoomAdmin = chatRoomUser.ra;
        webUser.isSuperAdmin = chatRoomUser.rut == 2;
        // isGuest reads userType after it is copied from utp. utp 1 makes a guest, and utp 3 sets
        // isGuildSuperAdmin below, so one user never has both flags.
        webUser.isGuest = webUser.userType == 1;
        webUser.familyIdentity = chatRoomUser.familyIdentity;
        webUser.familyLevel = chatRoomUser.familyLevel;
        webUser.isMute = chatRoomUser.isMute;
        webUser.isPGC = chatRoomUser.isPGC;
        webUser.isGuildSuperAdmin = chatRoomUser.utp == 3; //3：公会超管
        webUser.headgearId = chatRoomUser.headgearId;
        webUser.shineSign=chatRoomUser.shineSign;
        return webUser;
    }

    /**
     * isRoomAdmin, isSuperAdmin, isGuildSuperAdmin, isPGC, family fields, headgearId and shineSign
     * are not set here. They keep false or 0 for every user built by this method.
     */
    public static OnlineUser coverGuildRoomUser(GuildChatRoomUser user) {
        OnlineUser webUser = new OnlineUser();
        webUser.userPic = user.headPic;
        webUser.userName = user.userName;
        webUser.userId = user.userId;
        webUser.userBadge = new Badge().queryUserBadgeList(user.badgeList);
        webUser.userType = user.userType;
        webUser.userVip = user.currenVip;
        webUser.isOnMic = user.onWheat;
        webUser.isOnline = user.online;
        webUser.isGuest = webUser.userType == 1;
        webUser.isMute = user.isMute;
        return webUser;
    }
}
