/*
 * One host's daily summary: balances, star and diamond counts, online status and time, two day
 * strings, and two lists of SpecialBean entries for diamonds and gifts. No field has a JSON key
 * annotation, so any binding uses the property names taken from the getters and setters. The class
 * only stores and returns values, and no figure here is computed from another.
 */
package com.sysadex.sevennujoom.android.bean;

import java.util.List;

public class HostDailyBean {

	private int balance;
	/**
	 * dayTime and time are both plain Strings, and the class neither parses them nor checks their
	 * format.
	 */
	private String dayTime;
	private int deductionStars;
	private int diamond;
	private int giftBalance;
	private int hostId;
	private int hostOnline;
	/**
	 * Left null, not empty, when the source lacks the key, so callers must check before iterating.
	 * The same holds for listGift.
	 */
	private List<SpecialBean> listDiamond;
	private List<SpecialBean> listGift;
	private int onlineTime;
	/**
	 * star and stars are separate fields with their own accessors and keys, as are subStar and
	 * deductionStars, so changing one leaves the others untouched.
	 */
	private int star;
	private int stars;
	private int subStar;
	private String time;

	public int getBalance() {
        return balance;
    }

	public String getDayTime() {
        return dayTime;
    }

	public int getDeductionStars() {
        return deductionStars;
    }

	public int getDiamond() {
        return diamond;
    }

	public int getGiftBalance() {
        return giftBalance;
    }

	public int getHostId() {
        return hostId;
    }

	public int getHostOnline() {
        return hostOnline;
    }

	public List<SpecialBean> getListDiamond() {
        return listDiamond;
    }

	public List<SpecialBean> getListGift() {
        return listGift;
    }

	public int getOnlineTime() {
        return onlineTime;
    }

	public int getStar() {
        return star;
    }

	public int getStars() {
        return stars;
    }

	public int getSubStar() {
        return subStar;
    }

	public String getTime() {
        return time;
    }

	public void setBalance(int balance) {
        this.balance = balance;
    }

	public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

	public void setDeductionStars(int deductionStars) {
        this.deductionStars = deductionStars;
    }

	public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

	public void setGiftBalance(int giftBalance) {
        this.giftBalance = giftBalance;
    }

	public void setHostId(int hostId) {
        this.hostId = hostId;
    }

	public void setHostOnline(int hostOnline) {
        this.hostOnline = hostOnline;
    }

	public void setListDiamond(List<SpecialBean> listDiamond) {
        this.listDiamond = listDiamond;
    }

	public void setListGift(List<SpecialBean> listGift) {
        this.listGift = listGift;
    }

	public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

	public void setStar(int star) {
        this.star = star;
    }

	public void setStars(int stars) {
        this.stars = stars;
    }

	public void setSubStar(int subStar) {
        this.subStar = subStar;
    }

	public void setTime(String time) {
        this.time = time;
    }

}
