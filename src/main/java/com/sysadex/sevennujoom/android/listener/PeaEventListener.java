package com.sysadex.sevennujoom.android.listener;

/**
 * The events of the global socket (the peas SDK) in the app's own words: a reply to a request,
 * a pushed message, and the connection coming and going.
 */
public interface PeaEventListener {

    /**
     * Replies to requests arrive here, while messages the server pushes unasked go to onNotify.
     */
    void onResponse(int seq, int errCode, String data);

    void onNotify(String pushMsg);

    void onConnected();

    void onDisconnected();
}
