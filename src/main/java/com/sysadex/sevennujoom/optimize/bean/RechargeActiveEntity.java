/*
 * Time window, bonus diamonds and pre-activity price of a recharge promotion attached to a
 * ChargeItem.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 充值的活动
 */

public class RechargeActiveEntity implements Serializable {


    //	Long 	活动开启时间


    @JSONField(name = "b")
    public long beginTime;
    //	Long 	活动结束时间

    @JSONField(name = "e")
    public long endTime;
    //	活动额外增送的钻石

    @JSONField(name = "ab")
    public long addBalance;
    //	活动前价格

    @JSONField(name = "am")
    public long activePreMoney;

    /**
     * Follows the same rule as ChargeItem.getShowRmb(): values below 1 pass through, and others
     * are divided by 100, so 1299 becomes 12.99.
     */
    public float getActivePreMoney() {
        return activePreMoney < 1 ? activePreMoney : activePreMoney / 100f;
    }
}
