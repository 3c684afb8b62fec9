/*
 * Coupon read from JSON, with helpers that interpret its fields. supportAllMoney reads the
 * threshold, and typeForRate and typeForAdd read useType. canUse combines the isCurrentChannel
 * flag with a start-time check. That flag has no JSON annotation and defaults to false, so it must
 * be set before canUse can return true.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class Coupon {

    /**
     * These constants name the useType values that typeForRate and typeForAdd test as the literals
     * 1 and 2.
     */
    public final static int TYPE_ADD_RATE  = 1;

    public final static int TYPE_ADD_MOUNT = 2;

    /**
     * 优惠券id
     */
    @JSONField(name = "ticketId")
    public int              ticketId;

    /**
     * 优惠券名字
     */
    @JSONField(name = "ticketName")
    public String           ticketName;

    /**
     * 优惠券附加值（比率），只有在useType 为1时，rate才有用
     */
    @JSONField(name = "rate")
    public float            rate;

    /**
     * 优惠券门槛，大于这个金额时才可以使用优惠券，为0时表示没有门槛
     */
    @JSONField(name = "money")
    public int              money;

    /**
     * 优惠券开始生效时间
     */
    @JSONField(name = "beginTime")
    public long             beginTime;

    /**
     * 失效时刻
     */
    @JSONField(name = "endTime")
    public long             endTime;

    /**
     * 优惠券积分
     */
    @JSONField(name = "balance")
    public int              balance;

    /**
     * 优惠券类型：1商城，2钻石
     */
    @JSONField(name = "ticketType")
    public int              ticketType;

    /**
     * 底部图片
     */
    @JSONField(name = "pic")
    public String           pic;
    /**
     * 优惠券支持的渠道列表
     */
    @JSONField(name = "channel")
    public List<String>     channel;
    /**
     * 优惠券使用类型：1为rate（比例），2为add(增加数量)
     */
    @JSONField(name = "useType")
    public int              useType;

    /**
     * 是否在当前支付渠道.
     */
    public boolean          isCurrentChannel = false;

    /**
     * True only when the threshold is exactly 0. A threshold of 100, for example, returns false,
     * and the caller must then compare the amount itself.
     */
    public boolean supportAllMoney() {
        return money == 0;
    }

    public boolean typeForRate() {
        return useType == 1;
    }

    public boolean typeForAdd() {
        return useType == 2;
    }

    /**
     * Both conditions must hold. A coupon in the current channel whose beginTime lies in the
     * future returns false.
     */
    public boolean canUse() {
        return isCurrentChannel && timeCheck();
    }

    /**
     * Compares beginTime directly with the device clock in milliseconds, so beginTime must use the
     * same unit. A coupon with beginTime 1000 passes from clock time 1000 onward.
     */
    public boolean timeCheck() {
        return beginTime <= System.currentTimeMillis();
    }
}
