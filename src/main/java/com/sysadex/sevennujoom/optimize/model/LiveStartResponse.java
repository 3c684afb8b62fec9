package com.sysadex.sevennujoom.optimize.model;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;

/**
 * What a host's live is started with (LinkApi.create): audio only or video, whether viewers may
 * link in, and the token of the link room.
 */
public class LiveStartResponse extends BaseResponse {

    public boolean isAudio;
    public boolean isLiveConnect;
    public String agoraToken;

    @Override
    protected void parseData(JSONObject root) {
        // Reads the data object, not root; a reply without it leaves false, false and null.
        JSONObject data = getDataJson();
        if (data != null) {
            isAudio = data.getBooleanValue("isAudio");
            isLiveConnect = data.getBooleanValue("isLiveConnect");
            agoraToken = data.getString("agoraToken");
        }
    }
}
