/*
 * Exchange settings read from JSON: coin costs for diamonds and for money, a bonus rate held as a
 * double, and a diamond limit.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ExchangeRule {

    /**
     * 兑换钻石需要的金币
     */
    @JSONField(name = "exchangeBalanceRate")
    public int    exchangeBalanceRate;

    /**
     * 兑换金额需要的金币
     */
    @JSONField(name = "exchangeMoneyRate")
    public int    exchangeMoneyRate;

    /**
     * 通过兑换获得金币加成
     */
    @JSONField(name = "addRate")
    public double addRate;
    // 当用户充值到这个大于这个值，就不再显示兑换入口
    @JSONField(name = "diamondLimit")
    public int    diamondLimit;

}
