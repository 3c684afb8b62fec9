package com.sysadex.fission_iroom.impl;

import com.sysadex.fission_iroom.PIiRoomShared;
import com.sysadex.fission_iroom.api.PIiLiveBaseApi;
import com.sysadex.ps_native.PIiLiveBaseJNI;

/**
 * The live base through its native library (PIiLiveBaseJNI), set up by PIiRoom.initialize: posts
 * go to the room server of the environment chosen there (ndSelect), with up to
 * PIiRoomShared.getRsPostMaxTimes() tries.
 */
public class LiveBaseApiImpl implements PIiLiveBaseApi {

    @Override
    public String roomServerPost(String path, String requestJson, int requestType) {
        String reply = null;
        // At least one try, even when the configured maximum is zero or negative.
        int tries = Math.max(1, PIiRoomShared.getRsPostMaxTimes());
        // Tries again only while the reply is null or empty. After the last try a null or empty
        // reply is returned as it is.
        for (int i = 0; i < tries && (reply == null || reply.isEmpty()); i++) {
            reply = PIiLiveBaseJNI.Room_Server_Post(PIiRoomShared.getNdSelect(), path, requestJson, requestType);
        }
        return reply;
    }

    @Override
    public void setForeground(boolean foreground) {
        PIiLiveBaseJNI.Base_Set_Foreground_Status(foreground ? 1 : 0);
    }
}
