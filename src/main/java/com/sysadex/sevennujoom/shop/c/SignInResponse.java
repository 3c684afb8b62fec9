package com.sysadex.sevennujoom.shop.c;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;
import com.sysadex.sevennujoom.shop.bean.MonthCardSignInfo;

/**
 * The reply of LinkApi.signInMonthlyCard: dataInfo the sign-in and its award. Code 6100: the card
 * has expired.
 */
public class SignInResponse extends BaseResponse {

    public MonthCardSignInfo signInfo;

    @Override
    protected void parseData(JSONObject root) {
        JSONObject data = getDataJson();
        if (data != null) {
            signInfo = JSON.toJavaObject(data, MonthCardSignInfo.class);
        }
    }
}
