/*
 * Topic detail response whose dataInfo gives the topic's name, description and creator nick in the
 * user's language. Each text has a plain field and a per-language JSON object ("dng", "ddg",
 * "nkg"). When an instance is built, the constructor reads the saved language from shared
 * preferences. The getters then return the entry for that language when it is non-empty, and
 * otherwise the plain field.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;

public class SvTopicBaseInfo {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "loginKey")
    public String loginKey;
    @JSONField(name = "dataInfo")
    public TopicBaseBean dataInfo;

    public static class TopicBaseBean {
        /**
         * Holds the language key used by all three getters. It is set once per instance, so
         * changing the language later does not affect objects already built.
         */
        String language = "";
        @JSONField(name = "exist")
        public boolean exist;
        @JSONField(name = "up")
        public String userPic;
        /**
         * An object keyed by language code, read by getUserNick.
         */
        @JSONField(name = "nkg")
        public JSONObject userNickG;
        /**
         * The private fields with JSONField names are filled by fastjson, but callers read them
         * through the language-aware getters.
         */
        @JSONField(name = "nk")
        private String userNick;
        @JSONField(name = "dd")
        private String topicDes;
        @JSONField(name = "dn")
        private String topicName;
        @JSONField(name = "ddg")
        public JSONObject topicDesG;
        @JSONField(name = "dng")
        public JSONObject topicNameG;
        @JSONField(name = "n")
        public int topicNum;
        @JSONField(name = "ui")
        public int userId;
        @JSONField(name = "di")
        public int topicId;
        /**
         * In this class topicType is a String, while SvAddTopicBean maps the same "dt" key to an
         * int.
         */
        @JSONField(name = "dt")
        public String topicType;

        /**
         * Relies on MyApplication.preferences being ready before the first instance is built, for
         * example during parsing. When no language was saved, it falls back to DEFAULT_LANGUAGE.
         */
        public TopicBaseBean() {
            language = MyApplication.preferences.getString("language", AppConstants.LanguageConstants.DEFAULT_LANGUAGE);
        }

        public String getTopicDes() {
            // For example, with topicDesG {"en":""} and the language "en", the entry is empty, so
            // the plain topicDes is returned.
            if (topicDesG != null&&!TextUtils.isEmpty(topicDesG.getString(language))) {
                return topicDesG.getString(language);
            } else {
                return topicDes;
            }
        }

        public void setTopicDes(String topicDes) {
            this.topicDes = topicDes;
        }

        /**
         * Follows the same rule as getTopicDes, but reads topicNameG and falls back to topicName.
         */
        public String getTopicName() {
            if (topicNameG != null&&!TextUtils.isEmpty(topicNameG.getString(language))) {
                return topicNameG.getString(language);
            } else {
                return topicName;
            }
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        /**
         * Follows the same rule again, reading userNickG and falling back to userNick.
         */
        public String getUserNick() {
            if (userNickG != null&&!TextUtils.isEmpty(userNickG.getString(language))) {
                return userNickG.getString(language);
            } else {
                return userNick;
            }
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }
    }
}
