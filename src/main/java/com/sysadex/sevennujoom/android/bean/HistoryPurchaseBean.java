/*
 * One purchase history record bound from JSON under short keys: cost under "bal", time under "tm",
 * count under "num", pay type under "ct", image under "img" and price under "pi". The amounts and
 * the time are long, and the count and pay type are int.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class HistoryPurchaseBean {
    /**
     * costBalance and price are separate values read from different keys, and neither is computed
     * from the other.
     */
    @JSONField(name = "bal")
	private long costBalance;
    @JSONField(name = "tm")
	private long costTime;
    @JSONField(name = "num")
	private int number;
    @JSONField(name = "ct")
	private int payType;
    @JSONField(name = "img")
	private String pic;
    @JSONField(name = "pi")
	private long price; //价格
	public long getCostBalance() {
		return costBalance;
	}
	public long getCostTime() {
		return costTime;
	}
	public int getNumber() {
		return number;
	}
	public int getPayType() {
		return payType;
	}
	public String getPic() {
		return pic;
	}
	public long getPrice() {
		return price;
	}
	public void setCostBalance(long costBalance) {
		this.costBalance = costBalance;
	}
	public void setCostTime(long costTime) {
		this.costTime = costTime;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setPrice(long price) {
		this.price = price;
	}
	
}
