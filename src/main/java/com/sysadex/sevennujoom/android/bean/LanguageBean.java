package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One text in the three languages of the app, keyed "en", "ar" and "tr" in the JSON.
 */
public class LanguageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The keys are the language codes that UgcStartLiveRule compares with. A key missing from the
     * JSON leaves its text null.
     */
    @JSONField(name = "en")
    private String en;
    @JSONField(name = "ar")
    private String ar;
    @JSONField(name = "tr")
    private String tr;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getAr() {
        return ar;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public String getTr() {
        return tr;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }
}
