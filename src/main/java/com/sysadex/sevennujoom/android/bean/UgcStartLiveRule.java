package com.sysadex.sevennujoom.android.bean;

import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * A text of the server's configuration in the three app languages (the start-live rule message,
 * topic and video labels).
 */
public class UgcStartLiveRule extends LanguageBean {

    private static final long serialVersionUID = 1L;

    /**
     * The text of the app's current language; "ar" and "tr" have their own, any other language
     * gets the English text.
     */
    public String getTextByLocal() {
        String language = MyApplication.getInstance().getLanguage();
        // Putting the constant first keeps a null language from throwing; a null language gets the
        // English text.
        if ("ar".equals(language)) {
            return getAr();
        } else if ("tr".equals(language)) {
            return getTr();
        }
        return getEn();
    }
}
