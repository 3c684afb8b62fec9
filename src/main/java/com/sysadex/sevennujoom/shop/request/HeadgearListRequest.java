package com.sysadex.sevennujoom.shop.request;

import com.sysadex.sevennujoom.optimize.response.BaseResponse;
import com.sysadex.sevennujoom.shop.bean.UserAllHeadgearInfo;

import java.util.List;

/**
 * The reply of LinkApi.userHeadgears: the headgear the user owns.
 */
public class HeadgearListRequest extends BaseResponse {

    public List<UserAllHeadgearInfo> data;
}
