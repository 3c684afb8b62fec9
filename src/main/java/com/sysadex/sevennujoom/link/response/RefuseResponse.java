package com.sysadex.sevennujoom.link.response;

import com.sysadex.sevennujoom.optimize.response.BaseResponse;

/**
 * The reply of LinkApi.refuseApply: its code (0 refused).
 */
public class RefuseResponse extends BaseResponse {
}
