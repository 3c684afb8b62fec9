/*
 * A purchasable diamond package parsed from short keys, whose getters turn the stored price and
 * currency into display form.
 */
package com.sysadex.sevennujoom.optimize.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 充值类
 */

public class ChargeItem implements Serializable {

    @JSONField(name="id")
    public int balanceId; // 	整数	id

    @JSONField(name="m")
    public int rmb; // 	钻石价格

    @JSONField(name="n")
    public String balanceName; // 	字符串	钻石名称

    @JSONField(name="b")
    public int balance; // 	整数	钻石数量

    @JSONField(name="rb")
    public int otherBalance; // 	整数	获得的其他钻石数量

    /**
     * Must stay Serializable, as it is, or serializing a ChargeItem with an activity attached
     * would fail.
     */
    @JSONField(name="a")
    public RechargeActiveEntity rechargeActive;

    @JSONField(name="c")
    public String currency="USD"; // 	币种

    static final String USD="USD";
    static final  String TRY="TRY";

    /**
     * Replaces a null or empty currency with USD in the field itself, so later reads see USD.
     */
    public String getCurrency() {
        if(TextUtils.isEmpty(currency)){
            currency=USD;
        }
        return currency;
    }
//string(1) - ₺ or $
    public String getShowSymbol() {
        // Checks the raw field, so only an exact "TRY" gets the lira sign. Every other value,
        // including null, shows $.
        if(TRY.equals(currency)){
            return "\u20ba";
        }
        return "$";
    }

    public float getShowRmb(){
        // Values below 1 pass through unchanged and others are divided by 100, so 499 shows as
        // 4.99.
        return rmb<1?rmb:rmb/100f;
    }
}
