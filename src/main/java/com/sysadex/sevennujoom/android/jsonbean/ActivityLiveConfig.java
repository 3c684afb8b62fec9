/*
 * Response model that fastjson fills from an envelope of status code, login key and a dataInfo
 * payload. The payload carries an activity id, the server's current time, a type value and a list
 * of H5 entries, each with an image, link, title and show window. Short JSON keys such as "acid"
 * or "simg" are mapped to readable field names through @JSONField, so a Java field can be renamed
 * freely while an annotation name must keep matching the server key.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ActivityLiveConfig {
    public static final int TYPE_COMMON=1;
    public static final int TYPE_BLAST=2;
    private int code;
    private String loginKey;

    /**
     * Stays null when the response has no dataInfo key, so callers check it before reading the
     * payload.
     */
    private DataInfoBean dataInfo;
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataInfoBean getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(DataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public static class H5Activity {
        @JSONField(name = "simg")
        public String showImage;
        @JSONField(name = "surl")
        public String showUrl;
        @JSONField(name = "ti")
        public String title;
        /**
         * The show window's start and end are longs, so values past the int range survive parsing.
         */
        @JSONField(name = "sst")
        public long    showStartTime;
        @JSONField(name = "set")
        public long    showEndTime;
    }

    public static class DataInfoBean {
        @JSONField(name = "acid")
        private String  activityId;
        @JSONField(name = "curt")
        private long    currentTime;
        @JSONField(name = "h5")
        private List<H5Activity> h5Activity;
        @JSONField(name = "type")
        private int             type;

        public List<H5Activity> getH5Activity() {
            return h5Activity;
        }

        public void setH5Activity(List<H5Activity> h5Activity) {
            this.h5Activity = h5Activity;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
