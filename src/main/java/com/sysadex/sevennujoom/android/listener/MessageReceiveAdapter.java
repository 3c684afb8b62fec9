package com.sysadex.sevennujoom.android.listener;

import com.sysadex.socket.PeaSdkCallBackAdapter;

/**
 * A global socket callback for pages that only want the pushed messages: each message is handed
 * to onReceive, which hands it on to onMessageReceive. Override the one you need; replies and
 * connection changes are left alone.
 */
public class MessageReceiveAdapter extends PeaSdkCallBackAdapter {

    @Override
    public void onNotify(String pushMsg) {
        // Each step calls the next one. Overriding any step without calling super keeps the
        // message from the later steps.
        onReceive(pushMsg);
    }

    public void onReceive(String message) {
        onMessageReceive(message);
    }

    /**
     * Hands the message on to onMessageReceived unless overridden.
     */
    public void onMessageReceive(String message) {
        onMessageReceived(message);
    }

    /**
     * Hands the message on to onReceiveMessage unless overridden.
     */
    public void onMessageReceived(String message) {
        onReceiveMessage(message);
    }

    /**
     * Does nothing unless overridden.
     */
    public void onReceiveMessage(String message) {
    }

    /**
     * Replies to requests are not for this adapter.
     */
    @Override
    public void onResponse(int seq, int errCode, String data) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }
}
