// Stand-in for the Easemob (Hyphenate) SDK's EMConnectionListener, told when the client logs in.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
