/*
 * Checks that losing and regaining wifi reaches both NetworkState and the app's local broadcasts.
 * The class starts one server for all its tests, and the test binds SocketRemoteService so that
 * the app can connect to it. The test then changes Robolectric's ConnectivityManager shadow twice:
 * first to no network, then to a connected wifi network. After each change it sends
 * CONNECTIVITY_ACTION itself and lets the looper run. The receiver records every network_connected
 * and network_disconnected action in order, and the test compares that list at the end.
 */
package com.sysadex.peas.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetWorkChangeListenerTest {

    /**
     * Shared by every test in the class: started once before them and stopped after them.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 65: the wifi goes off and comes back; the socket's network listener keeps the state and the app hears network_disconnected, then network_connected. */
    @Test
    public void connectivityChangesReachTheListenerAndTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Hands the app a live SocketRemoteService binder before NetworkState is first read.
        AppRun.bindSocketService();
        assertTrue(NetworkState.getInstance().isConnected());
        // Actions are kept in the order they arrive, so an extra or repeated broadcast makes the
        // final comparison fail.
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter("network_connected");
        filter.addAction("network_disconnected");
        // Registered with LocalBroadcastManager, so it hears only the app's local broadcasts and
        // not the CONNECTIVITY_ACTION sent through app.sendBroadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Clearing the network list and nulling the active info together leave the shadow
        // reporting no network either way.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Changing the shadow raises no broadcast, so the test sends the one the system would
        // send.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // settle(100) takes two rounds, each a 20 ms sleep and then 50 ms of main-looper time.
        AppRun.settle(100);
        assertFalse(NetworkState.getInstance().isConnected());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        // The network is added with the same info that becomes active, so the network list and the
        // active info agree.
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(7), wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.settle(100);
        assertTrue(NetworkState.getInstance().isWifiConnected());
        // List.toString gives "[a, b]", so this also checks that the disconnect came before the
        // connect.
        assertEquals("[network_disconnected, network_connected]", heard.toString());
    }
}
