/*
 * Carries the purchase parameters for one shop item. Each of the three constructors fixes
 * goodsType to a set code (1, 2 or 5), fills the fields that kind of item uses and leaves the rest
 * null or zero. Fields are public and not changed here after construction.
 */
package com.sysadex.sevennujoom.android.bean;

import com.sysadex.sevennujoom.shop.bean.PricePackageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 支付参数实体类
 */

public class PaymentBean implements Serializable
{
    public int            goodsType;                                          // 物品类型
    public int            goodsId;                                            // 物品id
    public String         goodsName;                                          // 物品名字
    public String         previewUrl;                                         // 物品预览图
    public String         familyUrl;                                          // 图腾图片

    public int            autoPay;                                            // 支付方式
    public int            exclusiveType;
    public int            exclusiveId;
    public CardBgInfo     cardBgInfo;                                         // 礼物卡自定义参数
    public List<PricePackageBean> priceInfos;                                 // 价格信息列表

    /**
     * Must be Serializable itself: serializing a PaymentBean whose cardBgInfo is non-null would
     * otherwise fail with NotSerializableException.
     */
    public static class CardBgInfo implements Serializable
    {
        public String cardBgUrl;
        public String avatarBgUrl;
    }

    // 图腾
    public PaymentBean(int goodsId, String goodsName, int autoPay, int exclusiveType, int exclusiveId, String familyUrl, List<PricePackageBean> priceInfo)
    {
        // Fixes goodsType to 1; previewUrl and cardBgInfo stay null. The caller's priceInfo list
        // is stored as given, not copied.
        this.goodsType = 1;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.autoPay = autoPay;
        this.exclusiveType = exclusiveType;
        this.exclusiveId = exclusiveId;
        this.familyUrl = familyUrl;
        this.priceInfos = priceInfo;
    }

    // 自定义坐骑
    public PaymentBean(int goodsId, String goodsName, String previewUrl, int autoPay, int exclusiveType, int exclusiveId, List<PricePackageBean> priceInfo)
    {
        // Fixes goodsType to 2; familyUrl and cardBgInfo stay null.
        this.goodsType = 2;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.previewUrl = previewUrl;
        this.autoPay = autoPay;
        this.exclusiveType = exclusiveType;
        this.exclusiveId = exclusiveId;
        this.priceInfos = priceInfo;
    }

    // 礼物卡自定义图
    public PaymentBean(int goodsId, int autoPay, int exclusiveType, int exclusiveId, CardBgInfo cardBgInfo, List<PricePackageBean> priceInfo)
    {
        // Fixes goodsType to 5; goodsName, previewUrl and familyUrl stay null, so code that shows
        // a name must handle null for this kind.
        this.goodsType = 5;
        this.goodsId = goodsId;
        this.autoPay = autoPay;
        this.exclusiveType = exclusiveType;
        this.exclusiveId = exclusiveId;
        this.cardBgInfo = cardBgInfo;
        this.priceInfos = priceInfo;
    }
}
