/*
 * Sign-in state returned after a monthly card sign-in, with an optional award whose icon, count
 * and price feed SignAwardDialog.
 */
package com.sysadex.sevennujoom.shop.bean;

public class MonthCardSignInfo {

    public int signedToday;
    public long signTime;
    public long expireTime;
    public int received;
    public SignAwardVoBean signAwardVo;

    public static class SignAwardVoBean {

        public int id;
        public String icon;
        public int count;
        public int price;
    }
}
