package com.sysadex.peas.network;

/**
 * Told whether the device has a network (wifi or mobile) each time the state is read.
 */
public interface NetworkCallback {

    /**
     * connected is true when wifi or mobile data is up, and false only when both are down.
     */
    void onNetworkChanged(boolean connected);
}
