package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.optimize.bean.FamilyInfo;

import java.util.List;

public class RoomUserInfo {

    /**
     * Every field without an annotation binds to the JSON key of the same name, so these short
     * names must match the server.
     */
    public String uid;

    public String nn; // 昵称

    public String hp; // 头像

    public String ua; // 用户头像

    public int sex;

    public int vl; // VIP等级

    public int tr; // 总排名

    public int rtc; // 房间类型计数

    @JSONField(name = "sfg")
    public int shineSign;

    @JSONField(name = "hg")
    public int headgearId;

    public int rid; // 房间号

    public int rt; // 房间类型

    public UserCardBgInfo udcp;

    public int ul; // 用户等级

    public int uls; // 用户子等级

    public int hl; // 主播等级

    public int hls; // 主播子等级

    public int fl; // 家族等级

    public int fls; // 家族子等级

    public FamilyInfo family;

    public List<String> ba; // 徽章

    public int cls; // 类别等级

    public int tc; // 标签数

    public int sf; // 发光标记

    public int mt; // 麦类型

    public int tfr; // 粉丝总排名

    public int tfc; // 粉丝总数

    public int rtfc; // 房间类型粉丝数

    public boolean ifv; // 是否收藏

    public boolean ia; // 是否管理员

    public boolean ra; // 房间管理员

    public boolean iho; // 是否主播

    public boolean isc; // 是否超级卡

    public boolean ow; // 是否在麦上

    public boolean im; // 是否禁言

    public int ut; // 用户类型

    public int rut; // 房间用户类型

    public int cid;   // 渠道号

    /**
     * An int can hold a time in seconds; a millisecond value would overflow it.
     */
    public int jt;   // 用户进入房间时间

    public int fsn;  // 公会号

    /**
     * Only room user type 2 counts as super admin.
     */
    public boolean isSuperAdmin() {
        return rut == 2;
    }

    public static class UserCardBgInfo {
        public String cardPic;

        public String cardHeadPic;

    }

}
