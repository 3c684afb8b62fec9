/*
 * Implements the JsonConverter interface with fastjson. The to-JSON methods serialize the request,
 * message and room-change objects for sending. The parse methods turn incoming JSON into result
 * objects. Three of the parsers catch JSONException and return null, so callers must check for
 * null. parseMessage has no such catch, and a fastjson exception there reaches the caller.
 */
package com.sysadex.fission_iroom.impl;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.sysadex.fission_iroom.api.JsonConverter;
import com.sysadex.fission_iroom.core.PIiRoomMessage;
import com.sysadex.fission_iroom.data.ChangeRefreshResult;
import com.sysadex.fission_iroom.data.ChangeRequest;
import com.sysadex.fission_iroom.data.LegacyCmd;
import com.sysadex.fission_iroom.data.MergeInfo;
import com.sysadex.fission_iroom.data.RefreshRequest;
import com.sysadex.fission_iroom.data.ReportAliveRequest;
import com.sysadex.fission_iroom.data.ReportAliveResult;
import com.sysadex.fission_iroom.data.SplitInfo;

@Keep
public class AndroidJsonConverter implements JsonConverter {

    @Override
    public String messageToJson(PIiRoomMessage message) {
        return JSON.toJSONString(message);
    }

    @Override
    public String changeRequestToJson(ChangeRequest changeRequest) {
        return JSON.toJSONString(changeRequest);
    }

    @Override
    public String reportRequestToJson(ReportAliveRequest reportAliveRequest) {
        return JSON.toJSONString(reportAliveRequest);
    }

    @Override
    public String refreshRequestToJson(RefreshRequest refreshRequest) {
        return JSON.toJSONString(refreshRequest);
    }

    @Override
    public String legacyCmdToJson(LegacyCmd legacyCmd) {
        return JSON.toJSONString(legacyCmd);
    }

    @Override
    public String mergeInfoToJson(MergeInfo mergeInfo) {
        return JSON.toJSONString(mergeInfo);
    }

    @Override
    public String splitInfoToJson(SplitInfo splitInfo) {
        return JSON.toJSONString(splitInfo);
    }

    @Override
    public ChangeRefreshResult parseChangeRefreshResult(String data) {
        // Malformed input yields null rather than an exception, so a null return means the text
        // could not be parsed.
        try {
            return JSON.parseObject(data, ChangeRefreshResult.class);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public PIiRoomMessage parseMessage(String s) {
        return JSON.parseObject(s, PIiRoomMessage.class);
    }

    @Override
    public ReportAliveResult parseReportAliveResult(String data) {
        try {
            return JSON.parseObject(data, ReportAliveResult.class);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public LegacyCmd parseLegacyCmd(String data) {
        try {
            return JSON.parseObject(data, LegacyCmd.class);
        } catch (JSONException e) {
            return null;
        }
    }
}
