package com.sysadex.sevennujoom.shop.request;

import com.sysadex.sevennujoom.optimize.response.BaseResponse;
import com.sysadex.sevennujoom.shop.bean.MonthCardDataInfo;

/**
 * The reply of LinkApi.monthCard: the month card offer, whether the user has it, and today's
 * sign-in.
 */
public class MonthCardRequest extends BaseResponse {

    public MonthCardDataInfo data;
}
