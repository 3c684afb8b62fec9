/*
 * Response wrapper for guild convoke data. The top-level fields have no annotations, so fastjson
 * binds code, loginKey and dataInfo by property name through the setters. The nested bean maps the
 * short keys fi, tc and rc to guildId, maxCount and remainingCount.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GetGuildConvoke {

    private int          code;
    private String      loginKey;
    private DataInfoBean dataInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(DataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    /**
     * Holds the values exactly as sent. Nothing here keeps remainingCount between 0 and maxCount.
     */
    public static class DataInfoBean {
        @JSONField(name = "fi")
        private int guildId;
        @JSONField(name = "tc")
        private int maxCount;
        @JSONField(name = "rc")
        private int remainingCount;

        public int getGuildId() {
            return guildId;
        }

        public void setGuildId(int guildId) {
            this.guildId = guildId;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public int getRemainingCount() {
            return remainingCount;
        }

        public void setRemainingCount(int remainingCount) {
            this.remainingCount = remainingCount;
        }
    }
}
