/*
 * Keeps one process-wide pair of connection flags in a single eagerly created instance; each flag
 * is set on its own and readers combine them.
 */
package com.sysadex.peas.network;

/**
 * The network state of the process as NetWorkChangeListener last read it: whether wifi and mobile
 * data are connected.
 */
public class NetworkState {

    private static final NetworkState instance = new NetworkState();

    /**
     * Volatile so a write from one thread is seen by reads on any other thread without locking;
     * the two flags are still written separately, not as one update.
     */
    private volatile boolean wifiConnected;
    private volatile boolean mobileConnected;

    public static NetworkState getInstance() {
        return instance;
    }

    private NetworkState() {
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    public void setWifiConnected(boolean wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public boolean isMobileConnected() {
        return mobileConnected;
    }

    public void setMobileConnected(boolean mobileConnected) {
        this.mobileConnected = mobileConnected;
    }

    public boolean isConnected() {
        return wifiConnected || mobileConnected;
    }

    @Override
    public String toString() {
        return "NetworkState[wifi=" + wifiConnected + ", mobile=" + mobileConnected + "]";
    }
}
