/*
 * A user's sign-in status: whether today is signed, the count of sign-ins so far and the last
 * sign-in time.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserSignInfo {
    @JSONField(name = "isSign")
    public boolean isSign;// 当天是否签到
    @JSONField(name = "sch")
    public int sch;// 已签到次数
    @JSONField(name = "tm")
    public long tm;// 上次签到时间
}
