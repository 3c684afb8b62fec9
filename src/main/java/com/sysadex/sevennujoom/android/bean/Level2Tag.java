/*
 * Second-level tab read from JSON. getTabText picks the label much as Level1Tag does. Without lg,
 * id -1 gets the following string and any other id gets v. With lg, the Arabic, Turkish or English
 * text is used, falling back to v when empty. compareTo sorts tabs by count in descending order,
 * and newstarIndex and newstarBgUrl come from the keys fi and tpu.
 */
package com.sysadex.sevennujoom.android.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

import java.io.Serializable;

/**
 * 二级tab标签
 */
public class Level2Tag implements Serializable, Comparable<Level2Tag> {

    public int id;

    public int s;

    public int l;

    public int pid;

    public String v;

    public LanguageBean lg;//多语言

    public int count;//当前tab 该子标签的直播间数量

    public int st;//显示类型

    public int isr;//是否推荐

    public int iss;

    public int sp;

    public String k;

    public String name;

    @JSONField(name = "fi")
    public int newstarIndex;//新星任务类型，0为非新星任务

    @JSONField(name = "tpu")
    public String newstarBgUrl;//新星任务背景图，只有新星任务才会有


    public Level2Tag() {
    }

    /**
     * The argument is stored in id, not in pid, so pid stays 0.
     */
    public Level2Tag(int pid) {
        id = pid;
    }

    public String getTabText() {
        String lang = MyApplication.getInstance().getLanguage();
        String text;
        if (lg == null) {
            // For example, id -1 gives the following string, while id 7 returns v, which can be
            // null.
            if (id == -1) {
                text = MyApplication.getInstance().getResString(R.string.following);
            } else {
                text = v;
            }
        } else {
            // lang must be non-null, because equals is called on it.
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
                text = lg.getEn();
                if (TextUtils.isEmpty(text)) {
                    text = v;
                }
            }
        }

        return text;
    }

    /**
     * 根据数量倒序排列
     *
     * @param level2Tag
     * @return
     */
    @Override
    public int compareTo(@NonNull Level2Tag level2Tag) {
        // Subtracts this count from the other's. With counts 10 and 3, comparing the 10 tab to the
        // 3 tab gives 3 - 10 = -7, so the larger count sorts first.
        return level2Tag.count - this.count;
    }

    /**
     * Lists most fields but leaves out name, newstarIndex and newstarBgUrl, and prints lg through
     * its own toString.
     */
    @Override
    public String toString() {
        return "Level2Tag{" +
                "id=" + id +
                ", isr=" + isr +
                ", iss=" + iss +
                ", k='" + k + '\'' +
                ", l=" + l +
                ", pid=" + pid +
                ", lg=" + lg +
                ", s=" + s +
                ", sp=" + sp +
                ", st=" + st +
                ", v='" + v + '\'' +
                ", count=" + count +
                '}';
    }
}
