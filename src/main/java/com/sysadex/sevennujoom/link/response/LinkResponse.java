package com.sysadex.sevennujoom.link.response;

import com.sysadex.sevennujoom.optimize.response.BaseResponse;

/**
 * The reply of the link calls that change a link (agree to an application, change its type, end
 * it): its code (0 done; 69108 the link has already ended).
 */
public class LinkResponse extends BaseResponse {
}
