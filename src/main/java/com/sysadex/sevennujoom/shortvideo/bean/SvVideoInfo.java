/*
 * Serializable video entry read by fastjson from short keys, giving the video, uploader, music,
 * topic and label details. getTabContent picks the label text to show from demo and labelName.
 * getLabelBylan picks the "ar", "tr" or English text based on the app language. equals matches
 * entries by videoId alone.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.UgcStartLiveRule;
import com.sysadex.sevennujoom.android.constant.MyApplication;

import java.io.Serializable;
import java.util.List;

public class SvVideoInfo implements Serializable {
    @JSONField(name = "vi")
    public int videoId;
    @JSONField(name = "ui")
    public int userId;
    @JSONField(name = "up")
    public String userPic;

    /**
     * The value "user" stays only when the JSON has no "nk" key.
     */
    @JSONField(name = "nk")
    public String userNick = "user";
    @JSONField(name = "vu")
    public String videoUrl;
    @JSONField(name = "vd")
    public String videoDes;
    @JSONField(name = "vg")
    public String videoWebP;
    @JSONField(name = "vp")
    public String vidoPic;
    @JSONField(name = "t")
    public int likedNum;
    @JSONField(name = "v")
    public String lookNum;
    @JSONField(name = "cn")
    public int commentNum;
    @JSONField(name = "si")
    public int musicId;
    @JSONField(name = "sn")
    public String musicName;
    @JSONField(name = "sa")
    public String musicOnwer;
    @JSONField(name = "sp")
    public String musicPic;

    @JSONField(name = "ln")
    public String label;

    @JSONField(name = "lc")
    public String labelColor;


    @JSONField(name = "di")
    public int topicId;

    @JSONField(name = "dn")
    public String topic;

    @JSONField(name = "lng")
    public UgcStartLiveRule labelName;

    @JSONField(name = "vt")
    public long videoPlushTime;

    @JSONField(name = "a")
    public List<ABean> aUsers;

    /**
     * isMaster and inLiveOrChat have no JSONField names and start as false and 0.
     */
    public boolean isMaster = false;
    public int inLiveOrChat = 0;
    /** Whether the user asking likes the video, as the server says ("liked"). */
    public boolean liked;

    /**
     * Starts at 0 when the key is missing, and getTabContent handles only the values 0 and 1.
     */
    @JSONField(name = "demo")
    public int demo=0;

    /**
     * With demo 0, the label comes from labelName, and the plain label is used when that text is
     * empty, but labelName null gives null even if label is set. With demo 1, it is the
     * video_label resource, and any other value gives null.
     */
    public String getTabContent(){
        String result=null;
        if(demo==0){
            if(labelName!=null){
                result=getLabelBylan();
                if(TextUtils.isEmpty(result)){
                    result=label;
                }
            }
        }else if(demo==1){
            result= MyApplication.getInstance().getResString(R.string.video_label);
        }
        return result;
    }

    /**
     * Only "ar" and "tr" get their own text, and any other language, for example "fr", gets the
     * English text.
     */
    private String getLabelBylan(){
        String result=null;
        if(labelName!=null) {
            String language = MyApplication.getInstance().getLanguage();
            if ("ar".equals(language)) {
                result = labelName.getAr();
            } else if ("tr".equals(language)) {
                result = labelName.getTr();
            } else {
                result = labelName.getEn();
            }
        }
        return result;
    }

    /**
     * A linked user, given by nick and id and read from the "a" list.
     */
    public static class ABean implements Serializable{
        @JSONField(name = "nk")
        public String nk;

        @JSONField(name = "ui")
        public int ui;

    }

    /**
     * Two SvVideoInfo objects are equal when their videoIds match, so list lookups and removal
     * find an entry by id. Any other object, or null, is handled by Object.equals, which compares
     * identity and is false here.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SvVideoInfo) {
            return this.videoId == ((SvVideoInfo) obj).videoId;
        } else {
            return super.equals(obj);
        }
    }
}
