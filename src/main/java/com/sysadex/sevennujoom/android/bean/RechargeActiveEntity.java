/*
 * Serializable holder for begin and end times and two amounts, read by fastjson under the short
 * keys b, e, am and ab.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RechargeActiveEntity implements Serializable {

    @JSONField(name="b")
    private long beginTime;

    @JSONField(name="e")
    private long endTime;

    @JSONField(name="am")
    private long activePreMoney;

    /**
     * 满赠比
     */
    @JSONField(name="ab")
    private long addBalance;

    /**
     * Values below 1 come back unchanged; otherwise the stored figure is divided by 100, e.g. 1500
     * becomes 15.0 and 1 becomes 0.01.
     */
    public float getActivePreMoney() {
        if (activePreMoney < 1){
            return activePreMoney;
        }

        return activePreMoney / 100.0f;

    }

    public long getAddBalance() {
        return addBalance;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setActivePreMoney(long activePreMoney) {
        this.activePreMoney = activePreMoney;
    }

    public void setAddBalance(long addBalance) {
        this.addBalance = addBalance;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
