package com.sysadex.sevennujoom.link.response;

import com.sysadex.sevennujoom.link.jsonbean.LinkApplyInfo;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;

import java.util.List;

/**
 * The reply of LinkApi.getApplyList: the audience asking the host for a link.
 */
public class ApplyListResponse extends BaseResponse {

    /**
     * The parser leaves this null when the reply carries no data list, so check it before
     * iterating.
     */
    public List<LinkApplyInfo> data;
}
