/*
 * Carries one host's monthly figures: an id, a month label, a list of per-day entries and a set of
 * whole-number money, star and income totals. Each field has only a plain setter and getter, so
 * nothing is checked, derived or kept in sync between fields.
 */
package com.sysadex.sevennujoom.android.bean;

import java.util.List;

public class HostMonthBean {

    private int hostId;
    /**
     * The getter hands back the very list reference passed to the setter, so changes made through
     * either side show in both; it stays null until set.
     */
    private List<HostDailyBean> dayIncomeList;
    private int baseMoney;
    private int balance;
    private int percentageMoney;
    /**
     * The month label is kept as the raw string given; no format is parsed or enforced.
     */
    private String monthTime;
    private int star;
    private int online;
    private int primaryIncome;
    /**
     * allIncome is stored on its own; no code here adds primaryIncome and rewardIncome into it.
     */
    private int allIncome;
    private int rewardIncome;

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setDayIncomeList(List<HostDailyBean> dayIncomeList) {
        this.dayIncomeList = dayIncomeList;
    }

    public void setBaseMoney(int baseMoney) {
        this.baseMoney = baseMoney;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setPercentageMoney(int percentageMoney) {
        this.percentageMoney = percentageMoney;
    }

    public void setMonthTime(String monthTime) {
        this.monthTime = monthTime;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPrimaryIncome(int primaryIncome) {
        this.primaryIncome = primaryIncome;
    }

    public void setAllIncome(int allIncome) {
        this.allIncome = allIncome;
    }

    public void setRewardIncome(int rewardIncome) {
        this.rewardIncome = rewardIncome;
    }

    public int getHostId() {
        return hostId;
    }

    public List<HostDailyBean> getDayIncomeList() {
        return dayIncomeList;
    }

    public int getBaseMoney() {
        return baseMoney;
    }

    public int getBalance() {
        return balance;
    }

    public int getPercentageMoney() {
        return percentageMoney;
    }

    public String getMonthTime() {
        return monthTime;
    }

    public int getStar() {
        return star;
    }

    public int getOnline() {
        return online;
    }

    public int getPrimaryIncome() {
        return primaryIncome;
    }

    public int getAllIncome() {
        return allIncome;
    }

    public int getRewardIncome() {
        return rewardIncome;
    }


}
