/*
 * Models a store item's detail: its id, name, type and expiry, a current and original price pair,
 * its reward list and an optional start and end period.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class StoreGoodDetail {

    @JSONField(name = "id")
    public int id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "type")
    public int type;
    @JSONField(name = "expire")
    public int expire;
    /**
     * The key price fills a Price object even though the field is called current, the same name as
     * that object's inner int.
     */
    @JSONField(name = "price")
    public Price current;
    @JSONField(name = "rewards")
    public List<StoreRewards> rewardsList;
    @JSONField(name = "period")
    public Period period;

    public static class Price {
        @JSONField(name = "current")
        public int current;
        @JSONField(name = "original")
        public int original;
    }

    public static class Period {
        @JSONField(name = "startTime")
        public long startTime;
        @JSONField(name = "endTime")
        public long endTime;
        /**
         * beginInterval and endInterval carry no annotation, so they bind only to same-named keys
         * and otherwise stay 0.
         */
        public long beginInterval;
        public long endInterval;

    }


}
