/*
 * The detail view of one bonus bag. "rd" reuses BonusCoinHomeData.BonusBagData, so changing that
 * nested class changes this response too, and "rl" lists one BonusBagDetailData per claim. Each
 * claim entry may carry a "ubs" list of BonusMedalData.
 */
package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BonusBagDetailResult implements Serializable {

    @JSONField(name = "rd")
    public BonusCoinHomeData.BonusBagData bonusBagData;      //公会页面红包
    /**
     * Declared as ArrayList rather than List, so fastjson builds an ArrayList and callers may use
     * ArrayList-only methods on it.
     */
    @JSONField(name = "rl")
    public ArrayList<BonusBagDetailData> bonusBagDetailList;     //红包记录列表


    public static class BonusBagDetailData implements Serializable {
        @JSONField(name = "rt")
        public long time;           //领取时间

        @JSONField(name = "un")
        public String userName;     //用户名

        @JSONField(name = "ul")
        public int userLevel;       //用户等级


        @JSONField(name = "al")
        public int userTitle;

        @JSONField(name = "uhp")
        public String headPic;      //头像

        @JSONField(name = "ui")
        public int userId;          //用户id

        @JSONField(name = "g")
        public int getCoinNum;      //领取金币数

        @JSONField(name = "cg")
        public int isSure;


        @JSONField(name = "uv")
        public int vip;          //vip

        @JSONField(name = "hg")
        public int headgearId;      //头饰


        @JSONField(name = "fd")
        public int userduty;      //公会地位
        @JSONField(name = "sfg")
        public int shineSign;      //闪光标识
        @JSONField(name = "ubs")
        public List<BonusMedalData> medals;      //联盟勋章


    }

    /**
     * Unlike the other beans here, its JSON keys equal the field names, and level is read as a
     * String rather than an int.
     */
    public static class BonusMedalData implements Serializable {
        @JSONField(name = "userId")
        public int userId;
        @JSONField(name = "badgeType")
        public int badgeType;
        @JSONField(name = "level")
        public String level;

    }


}
