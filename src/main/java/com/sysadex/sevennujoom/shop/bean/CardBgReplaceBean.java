/*
 * Serializable holder for an integer code, a login key and one card-background item whose buy and
 * expire times arrive as strings.
 */
package com.sysadex.sevennujoom.shop.bean;

import java.io.Serializable;

public class CardBgReplaceBean  implements Serializable {

    public int code;
    public String loginKey;
    public DataInfoBean dataInfo;

    public static class DataInfoBean implements Serializable{

        public int cid;
        public String name;
        public String pic;
        public String picHeart;
        public int isWear;
        public boolean buy;
        public String buyTime;
        public String expireTime;
    }
}
