package com.sysadex.sevennujoom.link.response;

import com.sysadex.sevennujoom.link.jsonbean.LinkInviteInfo;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;

import java.util.List;

/**
 * The reply of LinkApi.getInviteList: the users the host may invite to a link (is 1: invited and waiting).
 */
public class InviteListResponse extends BaseResponse {

    /**
     * Stays null when the reply carries no data list, so check it before iterating.
     */
    public List<LinkInviteInfo> data;
}
