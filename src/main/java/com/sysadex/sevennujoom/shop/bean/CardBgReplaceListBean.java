/*
 * Serializable holder for a code, a login key and a list of card-background items; here buy and
 * expire times are longs and each item also carries etype and eid.
 */
package com.sysadex.sevennujoom.shop.bean;

import java.io.Serializable;
import java.util.List;

public class CardBgReplaceListBean implements Serializable {

    public int code;
    public String loginKey;
    public List<DataInfoBean> dataInfo;

    public static class DataInfoBean implements Serializable{

        public int cid;
        public String name;
        public String pic;
        public String picHead;
        public int isWear;
        public boolean buy;
        public long buyTime;
        public long expireTime;
        public int etype;
        public int eid;
    }
}
