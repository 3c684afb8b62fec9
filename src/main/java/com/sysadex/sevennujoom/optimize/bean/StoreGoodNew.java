/*
 * Models a store listing entry parsed by fastjson. It holds the shop category, id, name, item
 * type, special promotion type, expiry and a price pair, plus rewards, a picture, an optional
 * label with id, name and icon, a background image and a resource link that replaces pic for
 * signature boards.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class StoreGoodNew {


    @JSONField(name = "shopTypeId")
    public int shopTypeId;
    @JSONField(name = "id")
    public int id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "type")
    public int type;// type 0 抱枕 1魔法书 2签名板  3商店优惠礼包 4闪礼背景 5用户背景 6商店活动
    @JSONField(name = "specialId")
    public int specialId;
    @JSONField(name = "specialType")
    public int specialType;// specialType 0限时热卖 1红色限定 2上线促销 3 vip专属 4 小金鼠专属
    @JSONField(name = "expire")
    public int expire;
    @JSONField(name = "price")
    public PriceBean price;
    /**
     * Declared with a wildcard element type, so unlike StoreGoodDetail's StoreRewards list its
     * elements carry no declared class and callers must convert them.
     */
    @JSONField(name = "rewards")
    public List<?> rewards;
    @JSONField(name = "pic")
    public String pic;
    @JSONField(name = "label")
    public LabelBean label;
    @JSONField(name = "background")
    public BackgroundBean background;
    @JSONField(name = "resource") // type为2的时候 替换pic，标识的时候pic链接
    public String resource;


    /**
     * Has the same current and original shape as StoreGoodDetail.Price but is a separate class, so
     * changing one does not affect the other.
     */
    public static class PriceBean {
        @JSONField(name = "current")
        public int current;
        @JSONField(name = "original")
        public int original;
    }

    public static class LabelBean {
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "icon")
        public String icon;
    }

    public static class BackgroundBean {
        @JSONField(name = "image")
        public String image;
    }
}
