/*
 * Serializable model of one coin bag as shown in the UI, filled by fastjson. Each @JSONField maps
 * a short server key to a readable field, while robGold, userGold, status and subCoinBagList have
 * no annotation and bind under their own names.
 */
package com.sysadex.sevennujoom.chat.coinbag.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CoinBag implements Serializable {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "redId")
    public String id;

    @JSONField(name = "sendUserId")
    public String senderId;

    @JSONField(name = "sendName")
    private String senderName;

    @JSONField(name = "sendPic")
    public String senderPic;

    @JSONField(name = "hg")
    public int headgearId;

    // 贵族VIP等级
    @JSONField(name = "sendVip")
    public int vip;

    @JSONField(name = "gold")
    public int amount;

    @JSONField(name = "num")
    public int quantity;

    // 发送者昵名是否发光
    @JSONField(name = "sfg")
    public int shineSign;

    // 我抢到的金币数
    public int robGold;

    // 我拥有的金币
    public int userGold;

    public short status;

    public List<SubCoinBag> subCoinBagList;

    /**
     * Null-safe getter: callers get an empty string instead of null when no sender name arrived.
     */
    public String getSenderName() {
        return senderName == null ? "" : senderName;
    }


    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

}
