/*
 * Holds a response with a status code, a loginKey string and a DataInfoBean of int counters, all
 * set and read through plain accessors. Nothing here computes or checks the values; they are kept
 * exactly as set.
 */
package com.sysadex.sevennujoom.android.jsonbean;

/**
 * 结束直播返回的数据
 */
public class EndLiveBean {

    /**
     * code : 1
     * loginKey : <login-key>
     * dataInfo : {"activityId":0,"audienceNum":2,"dateFlag":0,"diamond":10,"giftBalance":1,"mActivityId":0,"mDiamond":24,"mStarNum":9,"mOnlineTime":2,"newFansNum":1,"onlineTime":1,"starNum":4,"zeroCrossFlag":0,"mGiftBalance":3}
     */

    private int code;
    private String loginKey;
    /**
     * activityId : 0
     * audienceNum : 2
     * dateFlag : 0
     * diamond : 10
     * giftBalance : 1
     * mActivityId : 0
     * mDiamond : 24
     * mStarNum : 9
     * mOnlineTime : 2
     * newFansNum : 1
     * onlineTime : 1
     * starNum : 4
     * zeroCrossFlag : 0
     * mGiftBalance : 3
     */

    private DataInfoBean dataInfo;

    public int getCode() {
        return code;
    }

    public String getLoginKey() {
        return loginKey;
    }

    /**
     * Null until setDataInfo is called.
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
     * Keeps twelve int values. The sample above also lists activityId and mActivityId, which have
     * no field here and so cannot be read from this bean.
     */
    public static class DataInfoBean {
        private int audienceNum;
        /**
         * dateFlag and zeroCrossFlag are plain ints, and no set of allowed values is enforced
         * here. The sample shows 0 for both.
         */
        private int dateFlag;
        private int diamond;
        private int giftBalance;
        /**
         * Four fields carry an m prefix and pair by name with unprefixed ones: mDiamond with
         * diamond, mStarNum with starNum, mOnlineTime with onlineTime, and mGiftBalance with
         * giftBalance.
         */
        private int mDiamond;
        private int mStarNum;
        private int mOnlineTime;
        private int newFansNum;
        private int onlineTime;
        private int starNum;
        private int zeroCrossFlag;
        private int mGiftBalance;

        public int getAudienceNum() {
            return audienceNum;
        }

        public int getDateFlag() {
            return dateFlag;
        }

        public int getDiamond() {
            return diamond;
        }

        public int getGiftBalance() {
            return giftBalance;
        }


        /**
         * The accessor names capitalize the m prefix, so they read getMDiamond and setMDiamond
         * rather than getmDiamond.
         */
        public int getMDiamond() {
            return mDiamond;
        }

        public int getMStarNum() {
            return mStarNum;
        }

        public int getMOnlineTime() {
            return mOnlineTime;
        }

        public int getNewFansNum() {
            return newFansNum;
        }

        public int getOnlineTime() {
            return onlineTime;
        }

        public int getStarNum() {
            return starNum;
        }

        public int getZeroCrossFlag() {
            return zeroCrossFlag;
        }

        /**
         * Declared last, apart from the other m-prefixed fields, but accessed in the same way.
         */
        public int getMGiftBalance() {
            return mGiftBalance;
        }


        public void setAudienceNum(int audienceNum) {
            this.audienceNum = audienceNum;
        }

        public void setDateFlag(int dateFlag) {
            this.dateFlag = dateFlag;
        }

        public void setDiamond(int diamond) {
            this.diamond = diamond;
        }

        public void setGiftBalance(int giftBalance) {
            this.giftBalance = giftBalance;
        }


        public void setMDiamond(int mDiamond) {
            this.mDiamond = mDiamond;
        }

        public void setMStarNum(int mStarNum) {
            this.mStarNum = mStarNum;
        }

        public void setMOnlineTime(int mOnlineTime) {
            this.mOnlineTime = mOnlineTime;
        }

        public void setNewFansNum(int newFansNum) {
            this.newFansNum = newFansNum;
        }

        public void setOnlineTime(int onlineTime) {
            this.onlineTime = onlineTime;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }

        public void setZeroCrossFlag(int zeroCrossFlag) {
            this.zeroCrossFlag = zeroCrossFlag;
        }

        public void setMGiftBalance(int mGiftBalance) {
            this.mGiftBalance = mGiftBalance;
        }

    }
}
