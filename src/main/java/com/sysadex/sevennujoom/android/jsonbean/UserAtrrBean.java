/*
 * Holds a user's vip value and badge strings, which fastjson binds to the JSON keys "3" and "2",
 * along with checks that compare the value against TYPE_VIP and TYPE_SVIP.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;


public class UserAtrrBean {

    @JSONField(name = "3")
    protected int vipValue;

    @JSONField(name = "2")
    private List<String> badges;

    public static final int TYPE_VIP = 1;
    public static final int TYPE_SVIP = 2;


    public List<String> getBadges() {
        return badges;
    }

    public int getVipValue() {
        return vipValue;
    }

    public boolean isSvip() {
        return vipValue == TYPE_SVIP;
    }

    /**
     * Matches 1 only, so an SVIP value of 2 makes this false.
     */
    public boolean isVip() {
        return  vipValue == TYPE_VIP;
    }


    public void setBadges(List<String> badges) {
        this.badges = badges;
    }

    // Only ever raises the stored value, never lowers it.
    public void setVipValue(int vipValue) {
        // For example, setVipValue(2) followed by setVipValue(1) leaves 2.
        if (this.vipValue < vipValue) {
            this.vipValue = vipValue;
        }
    }



}
