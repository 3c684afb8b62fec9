package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 本日排行
 */

public class Rank {

    /**
     * ri 	整数	房间号
     * ui 	整数	整数	用户id
     * hp 	字符串	头像
     * nn 	String	昵称
     * rn 	String	房间名
     * ut 	整数	用户类型
     * ba 	String 	勋章url
     * vip 	整数	str	用户vip等级
     * le 	用户等级
     * sf 	整数	性别
     */
    @JSONField(name = "ri")
    public int ri;
    /**
     * ri and ui are ints, not Strings like the id in FansOrFollowBean.
     */
    @JSONField(name = "ui")
    public int ui;
    @JSONField(name = "hp")
    public String hp;
    @JSONField(name = "nn")
    public String nn;
    @JSONField(name = "rn")
    public String rn;
    @JSONField(name = "ut")
    public int ut;
    @JSONField(name = "ba")
    public List<String> ba;
    /**
     * "bt" and "va" do not appear in the field list above and default to 0.
     */
    @JSONField(name = "bt")
    public int bt;
    @JSONField(name = "vip")
    public int vip;
    @JSONField(name = "le")
    public int le;
    @JSONField(name = "sf")
    public int sf;
    @JSONField(name = "va")
    public int va;
}
