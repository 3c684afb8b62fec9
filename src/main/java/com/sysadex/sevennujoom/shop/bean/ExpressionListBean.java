/*
 * Serializable holder for a paged expression listing. The data block carries paging counters and a
 * list of entries. Each entry wraps the good's base description with ownership fields such as
 * expiry and in-use state, plus its price packages and autoPay flag.
 */
package com.sysadex.sevennujoom.shop.bean;

import java.io.Serializable;
import java.util.List;

public class ExpressionListBean implements Serializable{

    public int code;
    public String loginKey;
    public DataInfoBean dataInfo;

    /**
     * total, pageCount, page and pageSize travel beside list and are filled only from the payload;
     * nothing here checks them against the list's length.
     */
    public static class DataInfoBean implements Serializable{

        public int total;
        public int pageCount;
        public int page;
        public int pageSize;
        public List<ListBean> list;
    }

    public static class ListBean implements Serializable{

        public long expiredTime;
        public int inUse;
        public int etype;
        public int eid;
        public int gid;
        public GoodBaseInfoBean goodBaseInfo;
        /**
         * This uses the shared PricePackageBean type, the same one whose first entry
         * HeadgearOnShelfInfo.parseShopBean reads for its price.
         */
        public List<PricePackageBean> pricePackages;
        public int autoPay;

    }

    public static class GoodBaseInfoBean implements Serializable {

        public int id;
        public int type;
        public String name;
        public String desc;
        public String reason;
        public String config;
        public String pic;
        public String gifPic;
        public long createTime;
        public long onShelfTime;
        public long offShelfTime;
        public int isOnShelf;
        public int sort;
        public int recommend;
    }

    public static class Config {
        public String author;

    }
}
