/*
 * Holds one reward record for a host: host id, a day label kept as an unparsed string, an integer
 * amount and a reward name, with plain accessors and no validation.
 */
package com.sysadex.sevennujoom.android.bean;

public class HostReward {

    private int hostId;
    private String dayTime;
    /**
     * The amount is an int and stays 0 when never set.
     */
    private int rewardMoney;
    private String rewardName;

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public void setRewardMoney(int rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public int getHostId() {
        return hostId;
    }

    public String getDayTime() {
        return dayTime;
    }

    public int getRewardMoney() {
        return rewardMoney;
    }

    public String getRewardName() {
        return rewardName;
    }
}
