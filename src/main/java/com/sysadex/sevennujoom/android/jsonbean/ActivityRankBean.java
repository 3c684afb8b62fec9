/*
 * Holds an activity ranking snapshot: scalar counters and state values, plus a host list and a
 * user list that both use the nested HostRankBean type. Every field has a plain getter and setter
 * with no checks and no derived values.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import java.util.List;

public class ActivityRankBean {

    /**
     * units : 2
     * userDisparity : 46
     * hostDisparity : 5800
     * currentTime : 1483771748
     * activityId : 7
     * hostRankNum : 20
     * userRankNum : 20
     * curHostNum : 27112
     * curUserNum : 57657
     * topType : 1
     * activityState : 1
     */

    private int units;
    /**
     * Both disparity values are stored as given. Nothing here computes them from the lists.
     */
    private int userDisparity;
    private int hostDisparity;
    /**
     * The only long among the scalars, matching currentTime in ActivityConfig.DataInfoBean.
     */
    private long currentTime;
    private int activityId;
    /**
     * hostRankNum and userRankNum are stored separately from the lists. Nothing here checks that
     * hostRank or userRank holds that many entries.
     */
    private int hostRankNum;
    private int userRankNum;
    private int curHostNum;
    private int curUserNum;
    private int topType;
    private int activityState;

    /**
     * Not listed in the sample above. It stays null until setHostRank is called, so readers should
     * handle a missing list.
     */
    private List<HostRankBean> hostRank;

    /**
     * Uses the same HostRankBean element type as hostRank, so host and user entries carry the same
     * fields.
     */
    private List<HostRankBean> userRank;

    public int getUnits() {
        return units;
    }

    public int getUserDisparity() {
        return userDisparity;
    }

    public int getHostDisparity() {
        return hostDisparity;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getHostRankNum() {
        return hostRankNum;
    }

    public int getUserRankNum() {
        return userRankNum;
    }

    public int getCurHostNum() {
        return curHostNum;
    }

    public int getCurUserNum() {
        return curUserNum;
    }

    public int getTopType() {
        return topType;
    }

    public int getActivityState() {
        return activityState;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * bean.
     */
    public List<HostRankBean> getHostRank() {
        return hostRank;
    }

    public List<HostRankBean> getUserRank() {
        return userRank;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public void setUserDisparity(int userDisparity) {
        this.userDisparity = userDisparity;
    }

    public void setHostDisparity(int hostDisparity) {
        this.hostDisparity = hostDisparity;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setHostRankNum(int hostRankNum) {
        this.hostRankNum = hostRankNum;
    }

    public void setUserRankNum(int userRankNum) {
        this.userRankNum = userRankNum;
    }

    public void setCurHostNum(int curHostNum) {
        this.curHostNum = curHostNum;
    }

    public void setCurUserNum(int curUserNum) {
        this.curUserNum = curUserNum;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    public void setActivityState(int activityState) {
        this.activityState = activityState;
    }

    public void setHostRank(List<HostRankBean> hostRank) {
        this.hostRank = hostRank;
    }

    public void setUserRank(List<HostRankBean> userRank) {
        this.userRank = userRank;
    }

    /**
     * One list entry with a nickName, a headPic string and four int values. The same class serves
     * both the host list and the user list.
     */
    public static class HostRankBean {
        private String nickName;
        private int surfing;
        private String headPic;
        /**
         * Stored as given. The order of entries in a list is not derived from this value here.
         */
        private int number;
        private int trendValue;
        private int vip;

        public String getNickName() {
            return nickName;
        }

        public int getSurfing() {
            return surfing;
        }

        public String getHeadPic() {
            return headPic;
        }

        public int getNumber() {
            return number;
        }

        public int getTrendValue() {
            return trendValue;
        }

        public int getVip() {
            return vip;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSurfing(int surfing) {
            this.surfing = surfing;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setTrendValue(int trendValue) {
            this.trendValue = trendValue;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }
}
