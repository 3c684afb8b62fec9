/*
 * Describes one sign-in result: the sign type, which day was signed, the reward pool id and the
 * rewards granted, each read from its same-named key.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.models.Rewards;

import java.util.List;

public class SignData {
    @JSONField(name = "signType")
    public int signType;// 签到类型
    @JSONField(name = "signIndex")
    public int signIndex;// 签到的第几天
    @JSONField(name = "poolId")
    public int poolId;// 签到的奖池id
    @JSONField(name = "awards")
    public List<Rewards> awards;// 签到获得的奖励
}
