package com.hyphenate;

// Stand-in for the Easemob (Hyphenate) SDK's EMConnectionListener, told when the client logs in.
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
