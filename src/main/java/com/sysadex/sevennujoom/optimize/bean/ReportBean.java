/*
 * Holds a report entry parsed by fastjson: a numeric id, a plain name and optional per-language
 * texts, with a getter that picks the text for the language saved in shared preferences.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.constant.AppConstants;

public class ReportBean {
    public static class Lan {
        @JSONField(name = "en")
        public String en;
        @JSONField(name = "ar")
        public String ar;
        @JSONField(name = "tr")
        public String tr;
    }

    @JSONField(name = "id")
    public int id;
    @JSONField(name = "n")
    public String n;
    @JSONField(name = "lg")
    public Lan lg;

    /**
     * Returns the plain name when no translation object arrived. Otherwise it reads the saved
     * "language" key (with the constants' default) and returns the Arabic or Turkish text; any
     * other value gives English. The chosen translation can itself be null.
     */
    public String getCotent() {
        if (lg == null) {
            return n;
        }
        String language = MyApplication.sharedPreferences.getString(
                "language", AppConstants.LanguageConstants.DEFAULT_LANGUAGE);
        if ("ar".equals(language)) {
            return lg.ar;
        } else if ("tr".equals(language)) {
            return lg.tr;
        } else {
            return lg.en;
        }
    }
}
