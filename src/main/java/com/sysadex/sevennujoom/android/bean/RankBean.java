/*
 * Holds one row of a ranking list, mapped from short JSON keys. UnionRankInfo.bean2RankBean also
 * builds rows for guilds: it sets isUnionData, puts the guild id in userId, the badge in headPic,
 * the guild name in nickName and the score in affintyVal, and fills unionData and unionPhotoList.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.optimize.bean.FamilyInfo;

import java.util.List;

public class RankBean
{

    @JSONField(name = "rk") public int rank;        // 排名
    @JSONField(name = "nn") public String nickName; // 昵称
    @JSONField(name = "hp") public String headPic; // 头像
    /**
     * isLive (key bc) and live (key lv) both carry a live flag, and isLiving reads only live.
     */
    @JSONField(name = "bc") public int isLive; // 是否直播标志: 0：未直播 1：直播中
    @JSONField(name = "flv") public int fansLevel; // 粉丝等级
    @JSONField(name = "ri") public int roomId; // 直播房间ID
    @JSONField(name = "vip") public int vip; // VIP标志: 0：不是 1：是
    @JSONField(name = "lv") public int live; // 是否直播标志: 0：未直播 1：直播中
    @JSONField(name = "le") public int level; // 等级
    @JSONField(name = "ui") public int userId;
    @JSONField(name = "rp") public String roomPic; // 房间图片
    @JSONField(name = "rc") public String rtmpChannel;
    @JSONField(name = "ba") public List<String> ranBadge; // 勋章列表

    /**
     * 以下字段旧接口不用
     */
    @JSONField(name = "vs") public String version; // 版本
    @JSONField(name = "crk") public int currenRank; // 当前排行榜
    @JSONField(name = "bt") public int beforeTop;
    @JSONField(name = "fb") public String familybadgeUrl; // 家族标签
    @JSONField(name = "cc") public int consumeCoin; // 赠送钻石总数
    /**
     * A string, so the shown rank value can be text rather than a number.
     */
    @JSONField(name = "va") public String affintyVal; // 新版排行榜单，显示字段，可能为友好度,金额
    @JSONField(name = "sf") public int surfing; // 是否关注主播
    @JSONField(name = "fid") public int familyId; // 家族Id
    @JSONField(name = "ut") public int userType; // 用户类型
    @JSONField(name = "sfg") public int shineSign; // 闪光推荐标记
    @JSONField(name = "hg") public int headgearId; // 头饰id

    /***************** 公会相关************* */
    // 公会信息
    public FamilyInfo              unionData;
    // 是否是公会信息
    public boolean                 isUnionData    = false;
    // 公会成员勋章
    public List<UnionRankInfo.ThBean> unionPhotoList;

    /**
     * Checks live (key lv), not isLive (key bc), and is true only for exactly 1.
     */
    public boolean isLiving()
    {
        return this.live == 1;
    }

}
