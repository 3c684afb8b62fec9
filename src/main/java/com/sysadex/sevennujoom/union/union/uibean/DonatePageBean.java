/*
 * The donate page amounts, each an int read from its own key, so a missing key reads as 0.
 */
package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DonatePageBean implements Serializable {
    @JSONField(name = "ba")
    public int userMoney;
    @JSONField(name = "da")
    public int donateMoney;
    @JSONField(name = "fs")
    public int unionExp;
    @JSONField(name = "us")
    public int userExp;
    @JSONField(name = "dg")
    public int distanceMoney;//距离下级别经验值
}
