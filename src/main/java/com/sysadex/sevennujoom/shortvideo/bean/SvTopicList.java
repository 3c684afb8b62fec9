/*
 * Topic list response. Each topic entry has an id, a type, a video count and a few preview videos,
 * along with a localized label. The outer fields are filled through the getters and setters by
 * their own names. The inner fields are private with short JSONField keys. The topic name comes
 * from the label when one is present.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.bean.UgcStartLiveRule;

import java.util.List;

public class SvTopicList {

    /**
     * These fields have no JSONField names, so the JSON keys must be code, loginKey and dataInfo.
     */
    private int code;
    private String loginKey;
    private List<DataInfoBean> dataInfo;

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

    public List<DataInfoBean> getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(List<DataInfoBean> dataInfo) {
        this.dataInfo = dataInfo;
    }

    /**
     * One topic, with its preview videos and its localized label.
     */
    public static class DataInfoBean {
        @JSONField(name = "di")
        private int topicId;
        @JSONField(name = "dn")
        private String topicName;;
        @JSONField(name = "dt")
        private String topicType;
        @JSONField(name = "c")
        private int videoCount;
        /**
         * Holds the preview videos under "vl", which stays null when the key is missing.
         */
        @JSONField(name = "vl")
        private List<SvVideoInfo> previewList;

        /**
         * The "dng" object is parsed as a UgcStartLiveRule, and getTopicName reads it.
         */
        @JSONField(name = "dng")
        private UgcStartLiveRule topicLabel;

        public String getTopicType() {
            return topicType;
        }

        public void setTopicType(String topicType) {
            this.topicType = topicType;
        }

        public int getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(int videoCount) {
            this.videoCount = videoCount;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        /**
         * When topicLabel is non-null, its getTextByLocal() result is returned as is, even if it
         * is empty, and topicName is used only when the label is null.
         */
        public String getTopicName() {
            String result = (topicLabel != null) ? topicLabel.getTextByLocal() : topicName;
            return result;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public List<SvVideoInfo> getPreviewList() {
            return previewList;
        }

        public void setPreviewList(List<SvVideoInfo> previewList) {
            this.previewList = previewList;
        }

        /**
         * Returns the raw label object, whereas getTopicName returns the text already resolved
         * from it.
         */
        public UgcStartLiveRule getTopicLabel() {
            return topicLabel;
        }

        public void setTopicLabel(UgcStartLiveRule topicLabel) {
            this.topicLabel = topicLabel;
        }
    }
}
