package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 充值历史
 */

public class HistoryPurchaseBean {

    @JSONField(name = "pi")
    public long price; //	金额

    @JSONField(name = "bal")
    public long costBalance; //	整数	钻石数量

    @JSONField(name = "tm")
    public long costTime; //	long	购买时间

    /**
     * 1 is game coin and 2 is diamond.
     */
    @JSONField(name = "ct")
    public int payType; //	整数	游戏币1，钻石 2

    @JSONField(name = "num")
    public int number; //	整数	数量

    @JSONField(name = "img")
    public String pic; //	字符串	图片路径
}
