/*
 * Wraps an int code with one nested DataInfoBean. DataInfoBean carries an activity id, type and
 * URL, a link type and titles, a host id, a surfing value and picture URLs, with plain and
 * En-suffixed variants side by side. Neither class contains logic; both only store and return what
 * they are given.
 */
package com.sysadex.sevennujoom.android.bean;

public class OperationDialogBean {

    private int code;
    /**
     * Null until setDataInfo is called, so readers must check before using it.
     */
    private DataInfoBean dataInfo;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDataInfo(DataInfoBean dataInfo) {
        this.dataInfo = dataInfo;
    }

    public int getCode() {
        return code;
    }

    public DataInfoBean getDataInfo() {
        return dataInfo;
    }

    /**
     * Static nested class, so it can be created without an enclosing OperationDialogBean instance.
     */
    public static class DataInfoBean {
        private String linkTitleEn;
        private int activityType;
        /**
         * activityId is a String while hostId is an int; the int fields stay 0 when never set.
         */
        private String activityId;
        private int hostId;
        private int surfing;
        private String picUrl;
        private String linkTitle;
        private String activityUrl;
        /**
         * The pairs linkTitle/linkTitleEn and picUrl/picEnUrl are stored separately; choosing
         * which one to show is left to callers.
         */
        private String picEnUrl;
        private int linkType;

        public void setLinkTitleEn(String linkTitleEn) {
            this.linkTitleEn = linkTitleEn;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setHostId(int hostId) {
            this.hostId = hostId;
        }

        public void setSurfing(int surfing) {
            this.surfing = surfing;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }


        public void setLinkTitle(String linkTitle) {
            this.linkTitle = linkTitle;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public void setPicEnUrl(String picEnUrl) {
            this.picEnUrl = picEnUrl;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public String getLinkTitleEn() {
            return linkTitleEn;
        }

        public int getActivityType() {
            return activityType;
        }

        public String getActivityId() {
            return activityId;
        }

        public int getHostId() {
            return hostId;
        }

        public int getSurfing() {
            return surfing;
        }

        public String getPicUrl() {
            return picUrl;
        }


        public String getLinkTitle() {
            return linkTitle;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public String getPicEnUrl() {
            return picEnUrl;
        }

        public int getLinkType() {
            return linkType;
        }
    }
}
