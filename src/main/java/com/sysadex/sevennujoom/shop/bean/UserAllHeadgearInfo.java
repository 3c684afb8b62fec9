/*
 * Headgear held by the user, with name, creation and deadline times as strings, an in-use flag and
 * a reduced price-package shape of its own.
 */
package com.sysadex.sevennujoom.shop.bean;

import java.util.List;

public class UserAllHeadgearInfo {

    public int goodId;
    public String name;
    public String createTime;
    public String deadlineTime;
    public int isUse;
    public List<HeadPricePackagesBean> headPricePackages;

    public static class HeadPricePackagesBean {

        public int num;
        public int unit;
        public int originalBalance;
        public int currentBalance;
        public String desc;
    }
}
