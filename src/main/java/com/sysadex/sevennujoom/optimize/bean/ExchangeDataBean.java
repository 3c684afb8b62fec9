/*
 * Response envelope whose dataInfo key is parsed straight into a list of ExchangeItem, alongside
 * the result code and login key.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.bean.ExchangeItem;

import java.util.List;

public class ExchangeDataBean {

    @JSONField(name = "code")
    public int code;
    @JSONField(name = "dataInfo")
    public List<ExchangeItem> exchangeItemList;
    @JSONField(name = "loginKey")
    public String loginKey;
}
