/*
 * Holds a response with a status code, a loginKey string and a nested DataInfoBean of activity
 * values, each exposed through a plain getter and setter pair.
 */
package com.sysadex.sevennujoom.android.jsonbean;

public class ActivityConfig {

    /**
     * code : 1
     * loginKey : <login-key>
     * dataInfo : {"activityState":2,"hostRankNum":20,"topType":1,"curHostNum":27112,"currentTime":1483771748,"activityId":7}
     */

    private int code;
    private String loginKey;
    /**
     * activityState : 2
     * hostRankNum : 20
     * topType : 1
     * curHostNum : 27112
     * currentTime : 1483771748
     * activityId : 7
     */

    private DataInfoBean dataInfo;

    public int getCode() {
        return code;
    }

    public String getLoginKey() {
        return loginKey;
    }

    /**
     * Returns null until setDataInfo is called with an object.
     */
    public DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void setDataInfo(DataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    /**
     * Carries the activity values listed in the sample above. Its six fields have the same names
     * and types as the matching fields of ActivityRankBean, so both can be read the same way.
     */
    public static class DataInfoBean {
        private int activityState;
        private int hostRankNum;
        private int topType;
        private int curHostNum;
        /**
         * currentTime is the only long field here, so values beyond the int range fit. The other
         * five fields are int.
         */
        private long currentTime;
        private int activityId;

        public int getActivityState() {
            return activityState;
        }

        public int getHostRankNum() {
            return hostRankNum;
        }

        public int getTopType() {
            return topType;
        }

        public int getCurHostNum() {
            return curHostNum;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityState(int activityState) {
            this.activityState = activityState;
        }

        public void setHostRankNum(int hostRankNum) {
            this.hostRankNum = hostRankNum;
        }

        public void setTopType(int topType) {
            this.topType = topType;
        }

        public void setCurHostNum(int curHostNum) {
            this.curHostNum = curHostNum;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }
    }
}
