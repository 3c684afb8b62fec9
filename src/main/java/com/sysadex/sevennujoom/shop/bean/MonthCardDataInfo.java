/*
 * Monthly card state as parsed from the server. It holds a purchase flag, the card detail with its
 * price, its ids, its duration and the award list, and the current sign-in state.
 * BuyMonthlyCardFragment reads gid, pid and price from detail, and MonthlyCardSignInFragment reads
 * gid.
 */
package com.sysadex.sevennujoom.shop.bean;

import java.util.List;

public class MonthCardDataInfo {
    public int buyed;
    public DetailBean detail;
    public SignBean sign;


    /**
     * Same four sign-in fields as MonthCardSignInfo, without the award.
     */
    public static class SignBean {
        public int signedToday;
        public long signTime;
        public long expireTime;
        public int received;
    }

    public static class DetailBean {

        public int gid;
        public String name;
        public int price;
        public long expireTime;
        public int days;
        public int pid;

        public List<AwardsBean> awards;

        public static class AwardsBean {
            public int id;
            public int goodId;
            public int configType;
            public int configKey;
            public int configNum;
            public String configIcon;
            public String configDesc;
        }
    }
}
