/*
 * Profile block of the user-center payload; most fields bind by their own names, while hg, sfg and
 * family map to headgearId, shineSign and familyInfo.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.optimize.bean.FamilyInfo;

import java.util.List;

public class UserCenterInfo {
    /** 0:男，1:女 */
    public int      sex;
    public List<UserCenterBadges> badges;
    public List<String>           badgeLevels;
    public int      currentVip;
    public String   richLevel;
    /** 0:注册用户 1:游客 2:启用的主播 */
    public int      userType;
    public String   nickName;
    /** 10:美国 20:巴西 */
    public int      fromType;
    /** 1:手机直播  2:电脑直播  3:放映模式 */
    public int      roomType;
    /**
     * A String here, whereas UserCenterInfoChat.userId is an int.
     */
    public String   userId;
    public int      surfing;
    public String   headPic;
    @JSONField(name = "hg")
    public int      headgearId;
    @JSONField(name = "sfg")
    public int      shineSign;
    @JSONField(name = "family")
    public FamilyInfo familyInfo;
}
