/*
 * One purchasable offer, bound from JSON under single-letter keys, with display helpers.
 * getShowRmb turns the stored amount into a number for display, and getShowSymbol picks the
 * currency sign from currency.
 */
package com.sysadex.sevennujoom.android.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ChargeItem implements Serializable{

	@JSONField(name = "b")
	private int balance;
	@JSONField(name = "id")
	private int balanceId;
	@JSONField(name = "n")
	private String balanceName;
	@JSONField(name = "rb")
	private int otherBalance;
	@JSONField(name = "m")
	private int rmb;
	@JSONField(name = "a")
	private RechargeActiveEntity rechargeActive;
	/**
	 * The only two currency codes this class names, and any code other than TRY shows the dollar
	 * sign.
	 */
	static final String TRY="TRY";
	static final String USD="USD";
	/**
	 * Starts as USD, so a JSON object without "c" keeps USD. A value that is present but empty or
	 * null is replaced by getCurrency.
	 */
	@JSONField(name = "c")
	private String currency = USD;

	public int getBalance() {
        return balance;
    }

	public int getBalanceId() {
        return balanceId;
    }

	public String getBalanceName() {
        return balanceName;
    }

	public String getCurrency() {
		// Writes USD back into the field, so after this call currency is never empty.
		if(TextUtils.isEmpty(currency)){
			this.currency = USD;
		}
        return currency;
    }

	public int getOtherBalance() {
        return otherBalance;
    }

	public RechargeActiveEntity getRechargeActive() {
        return rechargeActive;
    }

	public int getRmb() {
        return rmb;
    }

	public float getShowRmb() {
        // Amounts of 1 or more are divided by 100: 499 gives 4.99 and 1 gives 0.01. Zero and
        // negative values are returned unscaled, so -5 gives -5.0.
        return rmb < 1 ? rmb : rmb / 100f;
    }
	public String getShowSymbol() {
        return TRY.equals(this.currency) ? "\u20ba" : "$";
    }

	public void setBalance(int balance) {
        this.balance = balance;
    }

	public void setBalanceId(int balanceId) {
        this.balanceId = balanceId;
    }

	public void setBalanceName(String balanceName) {
        this.balanceName = balanceName;
    }

	public void setCurrency(String currency) {
        this.currency = currency;
    }

	public void setOtherBalance(int otherBalance) {
        this.otherBalance = otherBalance;
    }

	public void setRechargeActive(RechargeActiveEntity rechargeActive) {
        this.rechargeActive = rechargeActive;
    }

	public void setRmb(int rmb) {
        this.rmb = rmb;
    }

}
