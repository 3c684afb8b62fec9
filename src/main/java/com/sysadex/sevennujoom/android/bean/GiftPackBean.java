/*
 * Plain holder for three int values (balance, luckId and timeNum) with getters and setters. It has
 * no JSON key annotations, so any binding uses those property names.
 */
package com.sysadex.sevennujoom.android.bean;

public class GiftPackBean{

    private int balance;
    private int luckId;
    private int timeNum;

    public int getBalance() {
        return balance;
    }

    public int getLuckId() {
        return luckId;
    }

    public int getTimeNum() {
        return timeNum;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setLuckId(int luckId) {
        this.luckId = luckId;
    }

    public void setTimeNum(int timeNum) {
        this.timeNum = timeNum;
    }

}
