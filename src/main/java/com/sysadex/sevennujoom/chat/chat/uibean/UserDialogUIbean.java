/*
 * Flattens a RoomUserInfo into the fields a user card dialog shows: identity, card pictures,
 * roles, follower and gift counts, union card, headgear and shineSign. cover copies each field
 * once. It derives isGuest from ut == 1 and takes isSuperAdmin from roomUserInfo.isSuperAdmin().
 */
package com.sysadex.sevennujoom.chat.chat.uibean;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.chat.jsonbean.RoomUserInfo;
import com.sysadex.sevennujoom.optimize.bean.FamilyInfo;

import java.util.List;

public class UserDialogUIbean {
    public String userName, userId, userPic;
    public String cardHeadPic;// 名牌大头像
    public String cardPic;// 名牌小头像
    public int userSex, userVip;
    public int micOderid;// mic位
    public int userType;
    public boolean isBan;
    public List<Badge> userBadge;
    public boolean isRoomAdmin;
    public boolean followState;
    public int userFollowers;
    public int userRecCoins;
    public int userRecGifts;
    public int userLevel;
    public boolean isOnMic;
    public int roomUserType;
    public boolean isSuperAdmin;
    public boolean isGuest;
    public int headgearId;
    public int shineSign;

    /**
     * 工会卡片
     */
    public FamilyInfo unionInfo;

    public static UserDialogUIbean cover(RoomUserInfo roomUserInfo) {
        UserDialogUIbean dialogUIbean = new UserDialogUIbean();
        dialogUIbean.userId = roomUserInfo.uid;
        dialogUIbean.userName = roomUserInfo.nn;
        dialogUIbean.userPic = roomUserInfo.hp;
        dialogUIbean.userSex = roomUserInfo.sex;
        dialogUIbean.userVip = roomUserInfo.vl;
        // When udcp is null, cardHeadPic and cardPic stay null, while every other field is still
        // filled.
        if (roomUserInfo.udcp != null) {
            dialogUIbean.cardHeadPic = roomUserInfo.udcp.cardHeadPic;
            dialogUIbean.cardPic = roomUserInfo.udcp.cardPic;
        }
        dialogUIbean.userType = roomUserInfo.ut;
        dialogUIbean.isBan = roomUserInfo.im;
        // Unlike OnlineUser and MsgUibean, this passes MyApplication.c() as an extra first
        // argument to queryUserBadgeList.
        dialogUIbean.userBadge = new Badge().queryUserBadgeList(MyApplication.c(), roomUserInfo.ba);
        dialogUIbean.isRoomAdmin = roomUserInfo.ia;
        dialogUIbean.followState = roomUserInfo.ifv;
        dialogUIbean.userFollowers = roomUserInfo.fsn;
        dialogUIbean.userRecCoins = roomUserInfo.tc;
        dialogUIbean.userRecGifts = roomUserInfo.tr;
        dialogUIbean.userLevel = roomUserInfo.ul;
        dialogUIbean.isOnMic = roomUserInfo.ow;
        // roomUserType keeps rut as is, without the == 2 test that OnlineUser applies for its
        // super admin flag.
        dialogUIbean.roomUserType = roomUserInfo.rut;
        dialogUIbean.isSuperAdmin = roomUserInfo.isSuperAdmin();
        // Applies the same rule as OnlineUser: a user type of 1 is a guest.
        dialogUIbean.isGuest = roomUserInfo.ut == 1;
        // Stores the same FamilyInfo reference, so later changes to that object show here too.
        dialogUIbean.unionInfo = roomUserInfo.family;
        dialogUIbean.headgearId = roomUserInfo.headgearId;
        dialogUIbean.shineSign=roomUserInfo.shineSign;
        return dialogUIbean;

    }
}
