package com.sysadex.sevennujoom.shortvideo.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a tip view while the device has no network: the view is shown when the default network is
 * lost and hidden when one is back, for as long as it is attached to a window.
 */
public final class NetworkTipManager {
    public static final NetworkTipManager INSTANCE = new NetworkTipManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetworkTipManager() {
    }

    public void bind(final TextView tipView) {
        if (tipView == null) {
            return;
        }
        final ConnectivityManager connectivity =
                (ConnectivityManager) tipView.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return;
        }
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        // The first state comes from the active network at bind time; later changes come from the
        // callback.
        tipView.setVisibility(active != null && active.isConnected() ? View.GONE : View.VISIBLE);
        final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            // Network callbacks come off the main thread, so show posts to the main handler.
            @Override
            public void onAvailable(Network network) {
                show(tipView, false);
            }

            @Override
            public void onLost(Network network) {
                show(tipView, true);
            }
        };
        // Each bind registers a new callback. It is unregistered on the first detach, so a view
        // attached again gets no updates unless bound again.
        connectivity.registerDefaultNetworkCallback(callback);
        tipView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Registered already, at bind.
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                connectivity.unregisterNetworkCallback(callback);
                // The listener removes itself, so the callback is unregistered only once.
                view.removeOnAttachStateChangeListener(this);
            }
        });
    }

    private void show(final TextView tipView, final boolean visible) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
