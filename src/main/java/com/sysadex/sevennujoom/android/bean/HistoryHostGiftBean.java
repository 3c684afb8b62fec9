/*
 * One gift-income record bound from JSON: a gift picture and count, an income type, a nickname and
 * user picture, a balance amount and a record time.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class HistoryHostGiftBean{

	@JSONField(name = "balance")
	private int balance;
	@JSONField(name = "giftPic")
	private String giftPic;
	@JSONField(name = "inComeType")
	private int inComeType;
	/**
	 * Bound from the key "nickName", which differs from the field name name.
	 */
	@JSONField(name = "nickName")
	private String name;
	/**
	 * Bound from the key "num".
	 */
	@JSONField(name = "num")
	private int number;
	/**
	 * Bound from "recordTime" as a long, which this class returns without any conversion.
	 */
	@JSONField(name = "recordTime")
	private long time;
	@JSONField(name = "userPic")
	private String userPic;

	public int getBalance() {
        return balance;
    }

	public String getGiftPic() {
        return giftPic;
    }

	public int getInComeType() {
        return inComeType;
    }

	public String getName() {
        return name;
    }

	public int getNumber() {
        return number;
    }

	public long getTime() {
        return time;
    }

	public String getUserPic() {
        return userPic;
    }

	public void setBalance(int balance) {
        this.balance = balance;
    }

	public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

	public void setInComeType(int inComeType) {
        this.inComeType = inComeType;
    }

	public void setName(String name) {
        this.name = name;
    }

	public void setNumber(int number) {
        this.number = number;
    }

	public void setTime(long time) {
        this.time = time;
    }

	public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
