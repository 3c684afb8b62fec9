/*
 * One user's share of a coin bag, Serializable so that CoinBag's list of these can be serialized
 * with it. Unannotated fields such as robGold and robTime bind under their Java names.
 */
package com.sysadex.sevennujoom.chat.coinbag.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SubCoinBag implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String userName;
    public String userPic;

    @JSONField(name = "headGear")
    public int headgearId;

    // 用户VIP等级
    @JSONField(name = "currentVip")
    public int vip;


    public int robGold;

    public long robTime;

    // 用户昵名是否发光
    @JSONField(name = "surfing")
    public int shineSign;
}
