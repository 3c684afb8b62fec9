package com.sysadex.sevennujoom.optimize.responses;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.optimize.bean.FissionBaseBean;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;

/**
 * The user properties asked by LinkApi.request("cost", ...): data is the whole reply (code and
 * dataInfo).
 */
public class CostResponse extends BaseResponse {

    public FissionBaseBean data;

    @Override
    protected void parseData(JSONObject root) {
        // This converts the whole reply, not dataInfo. FissionBaseBean is filled from the
        // top-level keys, even when dataInfo is absent.
        data = root.toJavaObject(FissionBaseBean.class);
    }
}
