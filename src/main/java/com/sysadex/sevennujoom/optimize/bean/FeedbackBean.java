/*
 * A feedback or report payload that can only be built through its three static factories, each of
 * which fills the fields it does not take with fixed values.
 */
package com.sysadex.sevennujoom.optimize.bean;

/**
 * 对数据进行提交的Bean类----画面（3 反馈界面 2，直播，或者主播主页 3，）
 * 0,1,2,3 ——对应，反馈，主播提醒，账号问题，直播间问题
 * 默认填写，phone email——测试数据，
 * 固定为 1
 * 定位信息 ，用户的国家地区中文
 *
 */

public class FeedbackBean {

    /**
     * content : 这个是测试数据
     * type : 0
     * roomId : 0
     * hostId : 30000003
     * counry : 中国
     * email : 11
     * phone : 22
     */

    public  String content;
    public  String type;
    public  String roomId;
    public  String hostId;
    public  String country;
    public  String email;
    public  String phone;

    private FeedbackBean(String content, String type, String roomId, String hostId, String counry, String email, String phone) {
        this.content = content;
        this.type = type;
        this.roomId = roomId;
        this.hostId = hostId;
        this.country = counry;
        this.email = email;
        this.phone = phone;
    }

    /**
     * Uses fixed sample values only: type "1" and placeholder text in every field.
     */
    public  static FeedbackBean updateTest(){
        return  new FeedbackBean("this is updating test ","1","1","1","aa","110","110");
    }

    /**
     * Sets roomId and hostId to "1" and takes country, email and phone from the caller.
     */
    public static FeedbackBean advice(String content,String type,String country,String email,String phone){
        return new FeedbackBean(content,type,"1","1",country,email,phone);
    }
    /**
     * Leaves country, email and phone as empty strings rather than null, and takes the room and
     * host from the caller.
     */
    public static FeedbackBean report(String content,String type,String roomId,String hostId){
        return new FeedbackBean(content,type,roomId,hostId,"","","");
    }
}
