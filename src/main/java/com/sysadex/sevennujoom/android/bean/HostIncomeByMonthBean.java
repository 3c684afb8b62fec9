package com.sysadex.sevennujoom.android.bean;

import java.util.List;

/**
 * Monthly host income summary; bonusIncomeList holds the reward rows.
 */
public class HostIncomeByMonthBean {

    public String monthTime;//月份时间

    public String firstMonth;//开始日期

    public int balance;//上月账户余额

    public int exchangeDay;//该月度可提成日期

    public int hostId;//主播id

    public int primaryIncome;//基本收入

    public int rewardIncome;//绩效奖励总收入

    public int allIncome;//总收入(基本收入+绩效奖励总收入)

    public int diamomd;//提成累计总鲜花

    public int online;//提成累计总时长(分钟)

    public long exchangeTime;//流水统计结束日期的时间戳

    public long punishTime;//处罚统计结束日期的时间戳

    public static class RewardInfoBean {
        public String rewardName;//绩效奖励名称

        public int rewardMoney;//绩效奖励金额(根据主播能量分数计算)

        public String dayTime;//绩效奖励周期

    }

    public List<RewardInfoBean> bonusIncomeList;
}
