/*
 * One gift pack parsed from short JSON keys: id, name, level, diamond price, remaining time,
 * picture, its awards and its language data.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.bean.AwardBean;
import com.sysadex.sevennujoom.android.bean.LanguageBean;

import java.util.List;

public class GiftPackItem {

    @JSONField(name = "id")
    public int giftPackId; //	整数	礼包id

    @JSONField(name = "n")
    public String giftPackName; // 	字符串	礼包名称

    @JSONField(name = "l")
    public int giftPackLevel; // 	整数	礼包等级

    /**
     * Null when the a key is absent, so check it before iterating.
     */
    @JSONField(name = "a")
    public List<AwardBean> awardList;

    @JSONField(name = "b")
    public int giftPackBalance; // 	整数	钻石价格

    @JSONField(name = "t")
    public int giftPackLeaveTime; // 	Int 	礼包过期时间

    @JSONField(name = "p")
    public String giftPackPic; // 	String 	礼包图片

    @JSONField(name = "lg")
    public LanguageBean languageName;
}
