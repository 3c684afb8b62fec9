package com.sysadex.sevennujoom.optimize.bean;

import com.sysadex.sevennujoom.shop.bean.PricePackageBean;

import java.util.List;

/**
 * A shop goods item as the shop screens show it; headgear records are copied into it by
 * HeadgearOnShelfInfo.parseShopBean, which sets isHeadgearData.
 */
public class StoreGood {

    public int id;
    public int price;
    /**
     * Expiry time in milliseconds; 0 means no deadline.
     */
    public long deadlineTime;

    // headgear fields: on-shelf flag, state, effect type, effect id and effect url
    public int headgearOnlionState;
    public int headgearState;
    public int eType;
    public int eId;
    public String eUrl;
    public List<PricePackageBean> headPricePackages;

    /**
     * True only for items copied from headgear records, whose headgear fields are filled; plain
     * goods leave it false.
     */
    public boolean isHeadgearData;
}
