/*
 * Serializable holder for a card-background shop listing: a code, a login key, and a data block
 * with a purchase count, the worn item and the list of items on offer.
 */
package com.sysadex.sevennujoom.shop.bean;

import java.io.Serializable;
import java.util.List;

public class CardBgShopListBean implements Serializable {

    public int code;
    public String loginKey;
    public DataInfoBean dataInfo;

    public static class DataInfoBean implements Serializable{

        public int buyNum;
        /**
         * wear uses the same item type as the basicInfo entries, so the worn item and each listed
         * item share one shape, price packages included.
         */
        public BasicInfoBean wear;
        public List<BasicInfoBean> basicInfo;
    }

    public static class BasicInfoBean implements Serializable{

        public int cid;
        public String name;
        public String pic;
        public String picHead;
        public int isWear;
        public boolean buy;
        public String buyTime;
        public long expireTime;
        public int etype;
        public int eid;
        public List<PricePackageBean> pricePackages;
        public int autoPay;
    }
}
