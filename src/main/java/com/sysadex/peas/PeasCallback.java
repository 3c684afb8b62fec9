package com.sysadex.peas;

/**
 * What the app hears from its long connection (GlobalSocketListener hands it on to each callback
 * added): the reply to a request (its sequence, the server's code and data), a pushed message, and
 * the connection's coming up and going down.
 */
public interface PeasCallback {

    /**
     * seq is the one given to the request. Internal register and keep-alive replies never reach
     * here.
     */
    void onPeaResponse(int seq, int errCode, String data);

    void onPeaNotify(String pushMsg);

    void onPeaDisconneted(long errCode, String reason);

    void onPeaConnected();
}
