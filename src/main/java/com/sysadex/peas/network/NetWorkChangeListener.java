/*
 * Keeps the wifi and mobile flags of the shared NetworkState singleton in line with the device's
 * connections and reports overall connectivity to an optional NetworkCallback. Each constructor
 * reads the current state, dispatches it once, then registers itself for connectivity broadcasts
 * on the given Context, so a callback fires during construction. Each CONNECTIVITY_ACTION
 * broadcast repeats the read and dispatch, whether or not anything changed. The owner must call
 * unregister with the same Context to stop receiving broadcasts.
 */
package com.sysadex.peas.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.sysadex.sevennujoom.android.helper.Logger;

/**
 * 网络切换监听
 *
 */
public class NetWorkChangeListener extends BroadcastReceiver {

    /** 网络回调 */
    private NetworkCallback callback;


    /**
     * The callback is stored before the initial update so that the first state is delivered to it.
     */
    public NetWorkChangeListener(Context context, NetworkCallback callback1) {
        this.callback = callback1;
        log("init get network");
        updateNetworkState(context);
        register(context);
    }

    /**
     * Without a callback only NetworkState is updated; dispatch still logs but notifies no one.
     */
    public NetWorkChangeListener(Context context) {
        log("init get network");
        updateNetworkState(context);
        register(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are only logged; the current state is logged for every non-null intent.
        if(intent != null) {
            log(intent.getAction());
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                updateNetworkState(context);
            }

            log(NetworkState.getInstance().toString());
        }
    }

    /**
     * Recomputes both flags from ConnectivityManager and then dispatches; if the service is
     * unavailable nothing changes and no dispatch happens.
     */
    private void updateNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(manager != null) {
            NetworkInfo wifiY;
            NetworkInfo mobileY;
            // On API 23 and above every network is scanned, so both flags are cleared first and a
            // type with no network stays false; older releases query one network per type.
            if (Build.VERSION.SDK_INT >= 23) {
                Network[] networks = manager.getAllNetworks();
                NetworkState.getInstance().setMobileConnected(false);
                NetworkState.getInstance().setWifiConnected(false);
                if(networks != null && networks.length > 0) {
                    for (Network network : networks) {
                        NetworkInfo networkInfo = manager.getNetworkInfo(network);
                        if(networkInfo != null) {
                            switch (networkInfo.getType()) {
                                case ConnectivityManager.TYPE_MOBILE:
                                    if (networkInfo.isConnected())
                                        NetworkState.getInstance().setMobileConnected(true);
                                    else
                                        NetworkState.getInstance().setMobileConnected(false);
                                    break;
                                case ConnectivityManager.TYPE_WIFI:
                                    if (networkInfo.isConnected())
                                        NetworkState.getInstance().setWifiConnected(true);
                                    else
                                        NetworkState.getInstance().setWifiConnected(false);
                                    break;
                            }
                        }
                    }
                } else {
                    NetworkState.getInstance().setMobileConnected(false);
                    NetworkState.getInstance().setWifiConnected(false);
                }

            }else{
                wifiY = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(wifiY != null && wifiY.isConnected())
                    NetworkState.getInstance().setWifiConnected(true);
                else
                    NetworkState.getInstance().setWifiConnected(false);
                mobileY = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if(mobileY != null && mobileY.isConnected())
                    NetworkState.getInstance().setMobileConnected(true);
                else
                    NetworkState.getInstance().setMobileConnected(false);
            }
            dispatchNetworkState();

        }
    }

    private void dispatchNetworkState() {
        log("netWorkChanged [ wifi = " + NetworkState.getInstance().isWifiConnected() + "][ mobile = " + NetworkState.getInstance().isMobileConnected() + "]");

        // Reports true when either flag is set, e.g. wifi off and mobile on gives true; only both
        // off gives false.
        if(NetworkState.getInstance().isWifiConnected() || NetworkState.getInstance().isMobileConnected()) {
            if( callback != null) {
                callback.onNetworkChanged(true);
            }
        }else{
            if( callback != null) {
                callback.onNetworkChanged(false);
            }
        }

    }

    /**
     * A null context is ignored; the constructors call this, so a receiver created through them is
     * already registered.
     */
    public void register(Context context) {
        if(context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this, filter);
        }
    }

    /**
     * The platform throws if this receiver is not registered on that context; a null context is
     * ignored.
     */
    public void unregister(Context context) {
        if(context != null) {
            context.unregisterReceiver(this);
        }
    }

    private void log(String msg) {
        Logger.log("PeaSdk",msg);
    }
}
