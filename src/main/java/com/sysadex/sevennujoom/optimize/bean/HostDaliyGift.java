/*
 * One page of the day's received gifts: the total count, the number of pages and the SpecialBean
 * rows of this page.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 功能  :本日收礼
 */

public class HostDaliyGift {

    @JSONField(name = "total")
    public int total;
    @JSONField(name = "pageCount")
    public int pageCount;
    @JSONField(name = "list")
    public List<SpecialBean> list;


}
