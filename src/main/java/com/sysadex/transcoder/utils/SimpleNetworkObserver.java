/*
 * Tracks the networks reported by NetworkMonitorAutoDetect, keyed by handle, and turns the raw
 * callbacks into two subclass hooks. onNetworkFirstConnect fires once per handle, and a repeat
 * connect for a known handle is ignored until it disconnects. onNetworkDisconnect receives the
 * last stored info, and only for handles that were recorded.
 */
package com.sysadex.transcoder.utils;

import android.support.annotation.Keep;
import android.util.LongSparseArray;

import com.sysadex.third_party.NetworkMonitorAutoDetect;
import com.sysadex.transcoder.PSLog;

/**
 * Implementation of NetworkMonitorAutoDetect.Observer,
 * with simple callbacks for network connections / disconnections.
 */
@Keep
public abstract class SimpleNetworkObserver implements NetworkMonitorAutoDetect.Observer {
    private static final String TAG = "SimpleNetworkObserver";
    /**
     * Handles of currently connected networks mapped to the info from their first connect.
     */
    private LongSparseArray<NetworkMonitorAutoDetect.NetworkInformation> mConnectionInfo =
            new LongSparseArray<>(4);

    /**
     * On network connect.
     *
     * @param networkInfo the network info
     */
    @Override
    public void onNetworkConnect(NetworkMonitorAutoDetect.NetworkInformation networkInfo) {
        PSLog.s(TAG, "onNetworkConnect: " + networkInfo +
                ", all Networks: " + mConnectionInfo);
        // Later connects for the same handle keep the first stored info and do not notify again.
        if (mConnectionInfo.get(networkInfo.handle) == null) {
            mConnectionInfo.put(networkInfo.handle, networkInfo);
            onNetworkFirstConnect(networkInfo);
        }
    }

    /**
     * On network disconnect.
     *
     * @param networkHandle the network handle
     */
    @Override
    public void onNetworkDisconnect(long networkHandle) {
        PSLog.s(TAG, "onNetworkDisconnect: " + networkHandle +
                ", all Networks: " + mConnectionInfo);
        NetworkMonitorAutoDetect.NetworkInformation networkInfo = mConnectionInfo.get(networkHandle);
        mConnectionInfo.remove(networkHandle);
        // Disconnects for unknown handles are dropped silently.
        if (networkInfo != null) {
            onNetworkDisconnect(networkInfo);
        }
    }

    protected abstract void onNetworkFirstConnect(NetworkMonitorAutoDetect.NetworkInformation networkInfo);

    protected abstract void onNetworkDisconnect(NetworkMonitorAutoDetect.NetworkInformation lastNetworkInfo);
}
