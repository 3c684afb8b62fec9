package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 类描述: 判断用户是否是VIP
 */
public class CheckUserVip {
    /**
     * 用户的Vip类型 0 非vip,
     * 1 是年费（停用）,
     * 2是到期提醒,
     * 3是超过一天,
     * 4 时间到了，
     * 5一个月
     * 6 一周
     * 7.，一天
     * 8.一小时
     */
    @JSONField(name = "vipType")
    public int vipType;
    /**
     * Keys match the Java names exactly, so the server payload uses full names here rather than
     * short codes.
     */
    @JSONField(name = "userId")
    public int userId;
    @JSONField(name = "createTime")
    public long createTime;
    @JSONField(name = "expireTime")
    public long expireTime;
}
