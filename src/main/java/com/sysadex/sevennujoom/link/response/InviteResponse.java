package com.sysadex.sevennujoom.link.response;

import com.sysadex.sevennujoom.optimize.response.BaseResponse;

/**
 * The reply of LinkApi.inviteUser: its code (0 invited; 69105 the user cannot link now).
 */
public class InviteResponse extends BaseResponse {
}
