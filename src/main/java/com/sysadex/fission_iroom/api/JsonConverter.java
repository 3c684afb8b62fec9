/*
 * Converts the room library's request objects to JSON text and parses the server's JSON text back
 * into result objects. RoomController does not format messages itself; it passes its converter to
 * LegacyCmd's command builders and uses it for every post and reply.
 */
package com.sysadex.fission_iroom.api;

import com.sysadex.fission_iroom.core.PIiRoomMessage;
import com.sysadex.fission_iroom.data.ChangeRefreshResult;
import com.sysadex.fission_iroom.data.ChangeRequest;
import com.sysadex.fission_iroom.data.LegacyCmd;
import com.sysadex.fission_iroom.data.MergeInfo;
import com.sysadex.fission_iroom.data.RefreshRequest;
import com.sysadex.fission_iroom.data.ReportAliveRequest;
import com.sysadex.fission_iroom.data.ReportAliveResult;
import com.sysadex.fission_iroom.data.SplitInfo;

/**
 * Writes the room server's requests as JSON and reads its replies (null for a reply that does not
 * parse).
 */
public interface JsonConverter {

    /**
     * RoomController uses this to hand each room message to the callback as a JSON string.
     */
    String messageToJson(PIiRoomMessage message);

    String changeRequestToJson(ChangeRequest changeRequest);

    String reportRequestToJson(ReportAliveRequest reportAliveRequest);

    String refreshRequestToJson(RefreshRequest refreshRequest);

    String legacyCmdToJson(LegacyCmd legacyCmd);

    String mergeInfoToJson(MergeInfo mergeInfo);

    String splitInfoToJson(SplitInfo splitInfo);

    /**
     * RoomController treats a null here as a reply it did not understand and reports
     * ERR_RS_UNKNOWN.
     */
    ChangeRefreshResult parseChangeRefreshResult(String data);

    PIiRoomMessage parseMessage(String data);

    /**
     * RoomController only logs a warning when this gives null.
     */
    ReportAliveResult parseReportAliveResult(String data);

    LegacyCmd parseLegacyCmd(String data);
}
