/*
 * Groups the charge channels offered in one country, together with its id, code, flag image and
 * language data, all parsed from short JSON keys. It is Serializable so it can go through Java
 * serialization.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.bean.ChargeChannelItem;
import com.sysadex.sevennujoom.android.bean.LanguageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 区域渠道
 */

public class ChargeCountryChannel implements Serializable {

    @JSONField(name="cid")
    public int countryId; // 	整数	区域id
    @JSONField(name="cc")
    public String countryCode; // 	字符串	国家编码
    @JSONField(name="cp")
    public String countryPic; // 	字符串	国旗图片路径
    @JSONField(name="lg")
    public LanguageBean languageBean;
    @JSONField(name="cts")
    public List<ChargeChannelItem> chargeChannelItems;
}
