/*
 * One recharge history record with a start time, recharge number, type, status and amounts. The
 * money shown is derived from balance: getRmb divides it by 100, and getShowRmb rounds that to two
 * decimals as text.
 */
package com.sysadex.sevennujoom.android.bean;

import java.math.BigDecimal;

public class HistoryChagerBean{

	 private long startDate;
	 private String rechargeNo;
	 private String rechargeType;
	 private int returnBalance;

	 private int rmb;

	 private int balance;

	 private int rechargeStatus;

	public int getBalance() {
        return balance;
    }
	public String getRechargeNo() {
        return rechargeNo;
    }
	public int getRechargeStatus() {
        return rechargeStatus;
    }
	public String getRechargeType() {
        return rechargeType;
    }

	public int getReturnBalance() {
        return returnBalance;
    }

	/**
	 * Uses balance, not the rmb field, so balance 1999 gives 19.99 and 0 gives 0.0. The value
	 * passed to setRmb appears only in toString.
	 */
	public double getRmb() {
		double rmb=0;
		try {
			rmb = (double)balance/(double)100;
		} catch (Exception e) {
			 rmb=0;
		}
        return rmb;
    }

	public String getShowRmb() {
        // Builds a BigDecimal from the double and rounds it half up to scale 2. Balance 1999 gives
        // "19.99", 5 gives "0.05" and 0 gives "0.00".
        return String.valueOf(new BigDecimal(getRmb()).setScale(2,BigDecimal.ROUND_HALF_UP));
    }

	public long getStartDate() {
        return startDate;
    }

	public void setBalance(int balance) {
        this.balance = balance;
    }

	public void setRechargeNo(String rechargeNo) {
        this.rechargeNo = rechargeNo;
    }

	public void setRechargeStatus(int rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }
	public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

	public void setReturnBalance(int returnBalance) {
        this.returnBalance = returnBalance;
    }

	public void setRmb(int rmb) {
        this.rmb = rmb;
    }

	public void setStartDate(long startDate) {
        this.startDate = startDate;
    }



	@Override
	public String toString() {
		return "HistoryChagerBean [startDate=" + startDate + ", rechargeNo="
				+ rechargeNo + ", rechargeType=" + rechargeType
				+ ", returnBalance=" + returnBalance + ", rmb=" + rmb
				+ ", balance=" + balance + "]";
	}

}
