/*
 * The bonus home data: the union user id, a BonusCoinData progress block under "fe", a count and a
 * difference value, and the "al" list of BonusBagData. BonusBagData is also reused by
 * BonusBagDetailResult under key "rd", so its keys must fit both responses.
 */
package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class BonusCoinHomeData implements Serializable {
    @JSONField(name = "ui")
    public int unionUserId;     //我的UnionId

    @JSONField(name = "fe")
    public BonusCoinData bonusCoinData;//金币进度详情


    @JSONField(name = "dg")
    public int differNum;      //差值

    @JSONField(name = "an")
    public int bonusBagNumber;      //公会红包数

    @JSONField(name = "al")
    public ArrayList<BonusBagData> bonusBagList;      //红包列表


    public static class BonusCoinData implements Serializable {


        @JSONField(name = "fi")
        public int unionId;     //我的公会id

        @JSONField(name = "tgold")
        public int todayBonusCoin;  //今日金币总数

        @JSONField(name = "tnum")
        public int bonusTimes;       //今日套到金币次数

        @JSONField(name = "gt")
        public int totalBonusCoin;      //总金币


    }

    public static class BonusBagData implements Serializable {


        @JSONField(name = "ri")
        public int bonusBagId;     //红包id

        @JSONField(name = "tn")
        public int bonusBagNum;  //红包数

        /**
         * Held as a long, and the code gives no unit, so check what the server sends before
         * formatting it as a countdown.
         */
        @JSONField(name = "lt")
        public long leftTime;       //剩余时间

        @JSONField(name = "tg")
        public int bagTotalCoins;      //金币总数
    }


}
