/*
 * Builds an event record stamped with device, app and user details when it is constructed, and
 * turns it into either a parameter map or a JSON string. The constructor takes only action_type
 * and fills the other fields from Build, DeviceInfo, MyApplication and AppConstants. obtainMap and
 * toJosn write the same eleven keys but differ in value types. Both write os_name as the fixed
 * text android and read os_version, promotion_id and user_id from their sources again rather than
 * from the fields. category is never set by the constructor and appears in neither output.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础事件
 */
public class BaseEvent {

    private String app_version;    //当前客户端版本号
    private String country;    //国家代码
    private String dev;    //设备型号。
    private String imei; //国际移动设备识别码
    private long time; //事件发生的时间戳
    private String language; // 语言代码
    private String os_name; //操作系统
    private int os_version; //系统版本
    private String promotion_id; //推广商id
    private String user_id;
    private String action_type; //事件类型



    private String category; //事件分类


    public BaseEvent(String action_type){
        this.action_type = action_type;
        // app_version holds AppConstants.versionName.
        this.app_version = AppConstants.versionName;
        this.country = DeviceInfo.countryIso;
        // Brand and model are joined with a single space.
        this.dev = String.valueOf(Build.BRAND + " " + Build.MODEL);
        this.imei = DeviceInfo.deviceId;
        // Read from the app's resource configuration at construction time, so a later locale
        // change does not alter this event.
        this.language = MyApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
        this.os_name = "android";
        this.os_version = Build.VERSION.SDK_INT;
        this.promotion_id = MyApplication.channel;
        // Stored in seconds, not milliseconds, and the integer division truncates: 1700999 ms
        // becomes 1700.
        this.time = System.currentTimeMillis()/1000;
        this.user_id = MyApplication.getUserField(1);
    }

    public String getAction_type() {
        return action_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getCategory() {
        return category;
    }

    public String getCountry() {
        return country;
    }

    public String getDev() {
        return dev;
    }

    public String getImei() {
        return imei;
    }

    public String getLanguage() {
        return language;
    }

    public String getOs_name() {
        return os_name;
    }

    public int getOs_version() {
        return os_version;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public long getTime() {
        return time;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * time and os_version are put in as text. Because os_name, os_version, promotion_id and
     * user_id are not taken from the fields, their setters have no effect on this map.
     */
    public Map<String,Object>obtainMap(){
        Map<String,Object> param = new HashMap<>();
        param.put("action_type",this.action_type);
        param.put("app_version",this.app_version);
        param.put("country",this.country);
        param.put("dev",this.dev);
        param.put("imei",this.imei);
        param.put("language",this.language);
        param.put("os_name","android");
        param.put("os_version",""+Build.VERSION.SDK_INT);
        param.put("promotion_id",MyApplication.channel);
        param.put("time",String.valueOf(this.time));
        param.put("user_id",MyApplication.getUserField(1));
        return param;
    }


    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOs_name(String os_name) {
        this.os_name = os_name;
    }

    public void setOs_version(int os_version) {
        this.os_version = os_version;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    /**
     * This value is written by both outputs. Setting it replaces the stamp taken at construction.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Writes the same keys as obtainMap, but os_version and time go in as numbers. The same four
     * values ignore their setters here too, and category is not written.
     */
    public String toJosn(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action_type",this.action_type);
        jsonObject.put("app_version",this.app_version);
        jsonObject.put("country",this.country);
        jsonObject.put("dev",this.dev);
        jsonObject.put("imei",this.imei);
        jsonObject.put("language",this.language);
        jsonObject.put("os_name","android");
        jsonObject.put("os_version",Build.VERSION.SDK_INT);
        jsonObject.put("promotion_id",MyApplication.channel);
        jsonObject.put("time",this.time);
        jsonObject.put("user_id",MyApplication.getUserField(1));
        return jsonObject.toJSONString();
    }
}
