/*
 * Serializable price option for a good, with original and current balance, unit, count and enable
 * flag; parseShopBean uses the first entry's currentBalance as the price.
 */
package com.sysadex.sevennujoom.shop.bean;

import java.io.Serializable;

public class PricePackageBean implements Serializable {
    public int id;
    public int goodId;
    public int unit;
    public int num;
    public int originalBalance;
    public int currentBalance;
    public String createTime;
    public String desc;
    public int enable;
    public int authorUid;
    
}
