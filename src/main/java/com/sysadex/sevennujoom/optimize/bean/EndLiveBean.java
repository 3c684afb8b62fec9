/*
 * Maps the end-of-live response: a result code, a login key and a nested DataInfoBean of summary
 * counters. fastjson binds each from the exact key name in its annotation.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 结束直播
 */
public class EndLiveBean {

    /**
     * dataInfo : {"zeroCrossFlag":0,"dateFlag":0,"audienceNum":0,"starNum":0,"diamond":0,"newFansNum":0,"giftBalance":0,"onlineTime":0,"deductionStarNum":0,"mStarNum":0,"mDiamond":0,"mOnlineTime":0,"mGiftBalance":0}
     * code : 1
     * loginKey : xxxxxxxxx
     */

    @JSONField(name = "dataInfo")
    public DataInfoBean dataInfo;
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "loginKey")
    public String loginKey;

    /**
     * Per-session counters returned when a broadcast ends. Each int stays 0 when its key is
     * absent.
     */
    public static class DataInfoBean {
        /**
         * zeroCrossFlag : 0
         * dateFlag : 0
         * audienceNum : 0
         * starNum : 0
         * diamond : 0
         * newFansNum : 0
         * giftBalance : 0
         * onlineTime : 0
         * deductionStarNum : 0
         * mStarNum : 0
         * mDiamond : 0
         * mOnlineTime : 0
         * mGiftBalance : 0
         */

        @JSONField(name = "zeroCrossFlag")
        public int zeroCrossFlag;
        @JSONField(name = "dateFlag")
        public int dateFlag;
        @JSONField(name = "audienceNum")
        public int audienceNum;
        @JSONField(name = "starNum")
        public int starNum;
        @JSONField(name = "diamond")
        public int diamond;
        @JSONField(name = "newFansNum")
        public int newFansNum;
        @JSONField(name = "giftBalance")
        public int giftBalance;
        @JSONField(name = "onlineTime")
        public int onlineTime;
        /**
         * Has no annotation, so fastjson binds this public field by its own name, which is the
         * same key as in the sample above.
         */
        public int deductionStarNum;
        /**
         * The m-prefixed fields bind to their own keys and are separate from the unprefixed
         * counters of the same name.
         */
        @JSONField(name = "mStarNum")
        public int mStarNum;
        @JSONField(name = "mDiamond")
        public int mDiamond;
        @JSONField(name = "mOnlineTime")
        public int mOnlineTime;
        @JSONField(name = "mGiftBalance")
        public int mGiftBalance;
    }
}
