/*
 * Server-side description of a headgear on sale. parseShopBean copies it into a StoreGood and
 * marks that good as headgear data. It also turns the string deadline into a long and takes the
 * first price package's current balance as the price.
 */
package com.sysadex.sevennujoom.shop.bean;

import android.text.TextUtils;

import com.sysadex.sevennujoom.optimize.bean.StoreGood;

import java.util.List;

public class HeadgearOnShelfInfo {

    public int id;
    public int etype;
    public int eid;
    public String furl;
    public String name;
    public int isOnShelf;
    public int status;
    public List<PricePackageBean> headPricePackages;
    public int sort;
    public String deadlineTime;
    public int autoPay;


    public StoreGood parseShopBean() {
        StoreGood headGoodInfo = new StoreGood();
        headGoodInfo.id = this.id;
        headGoodInfo.headgearOnlionState = this.isOnShelf;
        headGoodInfo.headgearState = this.status;
        headGoodInfo.eType = this.etype;
        headGoodInfo.eId = this.eid;
        headGoodInfo.eUrl = this.furl;
        headGoodInfo.headPricePackages = this.headPricePackages;
        // A null or empty deadline leaves StoreGood's default; any other value must be a decimal
        // number, or Long.valueOf throws NumberFormatException, e.g. "1700" gives 1700L.
        if (!TextUtils.isEmpty(deadlineTime))
        headGoodInfo.deadlineTime = Long.valueOf(deadlineTime);
        headGoodInfo.isHeadgearData=true;
        // Only the first package sets the price: packages with current balances 300 and 500 give
        // price 300, and a null or empty list leaves price at its default.
        if (this.headPricePackages != null && !this.headPricePackages.isEmpty())
            headGoodInfo.price = this.headPricePackages.get(0).currentBalance;
        return headGoodInfo;
    }
}
