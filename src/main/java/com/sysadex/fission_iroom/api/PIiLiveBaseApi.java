package com.sysadex.fission_iroom.api;

/**
 * The native live base of the room library: posts to the room server and keeps the app's
 * foreground state.
 */
public interface PIiLiveBaseApi {

    /** Request types of roomServerPost. */
    int TYPE_CHANGE = 1;
    int TYPE_REFRESH = 2;
    /**
     * Change and refresh replies both parse as a ChangeRefreshResult and are applied the same way.
     * A report-alive reply is only checked to see whether it parses.
     */
    int TYPE_REPORT_ALIVE = 3;

    /**
     * Posts the JSON request to the room server's path and gives its reply (null or empty when
     * none came).
     */
    String roomServerPost(String path, String requestJson, int requestType);

    /**
     * RoomController calls this on every foreground change, before it stops any players or the
     * push.
     */
    void setForeground(boolean foreground);
}
