package com.sysadex.sevennujoom.shop.c;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;

/**
 * The reply of LinkApi.buyMonthlyCard: dataInfo {"expireTime", "headgearId",
 * "headgearDeadlineTime"}, the end of the card and the headgear that comes with it (epoch ms).
 * Code 6102: the coins do not cover the price.
 */
public class BuyMonthlyCardResponse extends BaseResponse {

    public long expireTime;
    public int headgearId;
    public long headgearDeadlineTime;

    @Override
    protected void parseData(JSONObject root) {
        JSONObject data = getDataJson();
        if (data != null) {
            expireTime = data.getLongValue("expireTime");
            headgearId = data.getIntValue("headgearId");
            headgearDeadlineTime = data.getLongValue("headgearDeadlineTime");
        }
    }
}
