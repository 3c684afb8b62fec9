/*
 * First-level tab read from JSON. getTabText picks the label. Without lg, only the two negative
 * ids NAME_RELATED and NAME_VIDEO get resource strings, and every other id gets an empty string.
 * With lg, the app language picks the Arabic, Turkish or English text, falling back to v when that
 * text is empty. isRelatedTab and isVideoTab test the same two ids.
 */
package com.sysadex.sevennujoom.android.bean;

import android.text.TextUtils;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

import java.io.Serializable;
import java.util.List;

/**
 * 一级tab标签
 */
public class Level1Tag implements Serializable {

    public final static int NAME_RELATED = -11;

    public final static int NAME_VIDEO = -12;

    /**
     * Not final, so it is one mutable value shared by all code that reads it.
     */
    public static int TYPE_CHAT_ROOM = -2;//直播间在一级界面的id

    public int id;

    public int s;

    public int l;

    public int pid;

    public String v;

    public LanguageBean lg;//多语言

    public List<Level2Tag> sn;//二级 tab

    public int st;//显示类型

    public boolean isBanner;

    public int isr;//是否推荐

    public int iss;

    public int sp;

    public String k;//标识

    public Level1Tag() {
    }

    /**
     * Builds a tab with only an id, such as new Level1Tag(NAME_RELATED), which then relies on the
     * resource-string branch.
     */
    public Level1Tag(int i) {
        id = i;
    }

    public String getTabText() {
        // lang must be non-null, because equals is called on it below.
        String lang = MyApplication.getInstance().getLanguage();
        String text = "";
        // For example, id NAME_VIDEO with lg null gives the video string, while id 5 with lg null
        // gives "" and ignores v.
        if (lg == null) {
            if (id == NAME_RELATED) {
                text = MyApplication.getInstance().getResString(R.string.related_level1tag);
            } else if (id == NAME_VIDEO) {
                text = MyApplication.getInstance().getResString(R.string.video_level1tag);
            }
        } else {
            if (lang.equals("ar")) {
                text = lg.getAr();
                if (TextUtils.isEmpty(text)) {
                    text = v;
                }
            } else if (lang.equals("tr")) {
                text = lg.getTr();
                if (TextUtils.isEmpty(text)) {
                    text = v;
                }
            } else {
                // Any language other than "ar" or "tr" falls to English. If both the English text
                // and v are empty or null, that value is returned as is.
                text = lg.getEn();
                if (TextUtils.isEmpty(text)) {
                    text = v;
                }
            }

        }
        return text;
    }

    public boolean isRelatedTab() {
        return id == NAME_RELATED;
    }

    public boolean isVideoTab() {
        return id == NAME_VIDEO;
    }
}
