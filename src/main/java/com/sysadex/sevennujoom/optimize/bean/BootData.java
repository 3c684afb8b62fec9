/*
 * Holds one launch-screen ad as fastjson parses it from the short keys id, p, s, e, lt and l.
 * save() copies all six fields into the app-wide SharedPreferences under bootinfo_ keys, so they
 * can be read back later without the network response.
 */
package com.sysadex.sevennujoom.optimize.bean;

import android.content.SharedPreferences;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * 启动广告页面
 */

public class BootData {

    @JSONField(name = "id")
    public int id; // 广告唯一id

    @JSONField(name = "p")
    public String pic; //	String	加载的图片

    @JSONField(name = "s")
    public long start;   // long	广告起始时间

    @JSONField(name = "e")
    public long end; //	long	广告结束时间

    /**
     * 0 表示无跳转
     * 1 表示跳转到具体url
     * 2 表示跳转到主播房间
     * 3 充值界面
     * 4 签到界面
     */
    @JSONField(name = "lt")
    public int linkType; //	Int	跳转类型，

    /**
     * url跳转为具体的url，主播房间跳转为主播userId
     */
    @JSONField(name = "l")
    public String link; // 	String	跳转地址

    /**
     * apply() updates memory at once and writes to disk in the background. A null pic or link
     * removes that key rather than storing null. Any reader must use these exact key names.
     */
    public void save(){
        SharedPreferences.Editor editor= MyApplication.sharedPreferences.edit();
        editor.putInt("bootinfo_id",id);
        editor.putString("bootinfo_pic",pic);
        editor.putLong("bootinfo_start",start);
        editor.putLong("bootinfo_end",end);
        editor.putString("bootinfo_link",link);
        editor.putInt("bootinfo_link_type",linkType);
        editor.apply();
    }
}
