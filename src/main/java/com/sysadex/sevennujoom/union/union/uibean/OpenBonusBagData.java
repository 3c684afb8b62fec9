/*
 * Coins from opening a bag; bagId is unannotated, so it binds from key "bagId".
 */
package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OpenBonusBagData implements Serializable {
    @JSONField(name = "g")
    public int getCoinNum;      //领取金币数
    public int bagId;      //红包id
}
