package com.sysadex.sevennujoom.shop.request;

import com.sysadex.sevennujoom.optimize.response.BaseResponse;
import com.sysadex.sevennujoom.shop.bean.HeadgearOnShelfInfo;

import java.util.List;

/**
 * The reply of LinkApi.headgearOnShelf: the headgear on sale.
 */
public class HeadgearOnShelfRequest extends BaseResponse {

    public List<HeadgearOnShelfInfo> data;
}
