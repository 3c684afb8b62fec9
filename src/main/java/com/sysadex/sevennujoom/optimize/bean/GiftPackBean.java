package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 礼包信息
 */

public class GiftPackBean {

    @JSONField(name = "luckId")
    public int luckId; //	整数	礼包id

    /**
     * The remaining time is an int, with units set by the server.
     */
    @JSONField(name = "timeNum")
    public int timeNum; //	整数	礼包剩余时间

    @JSONField(name = "balance")
    public int balance; //	整数	价值
}
