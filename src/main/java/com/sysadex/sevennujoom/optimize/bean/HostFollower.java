package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 功能  :主播粉丝信息
 */

public class HostFollower {

    /**
     *
     *    nk 	String 	str	昵称
     "cst 	Int 	num	总消费
     "cg 	Int 	num	魅力值
     "pic 	String 	str	头像
     "ul 	Int 	num	用户等级
     sex 	Int 	num	性别
     "
     */


    @JSONField(name = "nk")
    public String nk;

    @JSONField(name = "cst")
    public int cst;

    @JSONField(name = "cg")
    public int cg;

    @JSONField(name = "pic")
    public String pic;

    @JSONField(name = "ul")
    public int ul;

    @JSONField(name = "sex")
    public int sex;


    /**
     * "ub" is not in the field list above; it holds badge strings, as "bdg" does elsewhere.
     */
    @JSONField(name = "ub")
    public List<String> ub;

}
