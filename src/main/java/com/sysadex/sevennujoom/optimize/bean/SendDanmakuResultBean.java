/*
 * Result of sending a danmaku, parsed from keys p, bi and msg into a level-change flag, barrage id
 * and message.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SendDanmakuResultBean {
    @JSONField(name = "p")
    public int changeFlag;// 是否等级有变化

    @JSONField(name = "bi")
    public int barrageId;// 弹幕id

    @JSONField(name = "msg")
    public String msg;
}
