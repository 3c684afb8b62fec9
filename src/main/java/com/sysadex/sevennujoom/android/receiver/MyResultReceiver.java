/*
 * Reacts to three kinds of broadcast: tweet upload success, tweet upload failure and connectivity
 * changes. The tweet results are only logged. A connectivity change is re-broadcast inside the app
 * as "network_connected" or "network_disconnected", with a toast on the top activity when offline.
 * Any other action is ignored.
 */
package com.sysadex.sevennujoom.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;

public class MyResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent result) {

        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(result.getAction())) {
            // A missing extra is logged as 0.
            long tweetId = result.getLongExtra("EXTRA_TWEET_ID", 0);

            Logger.debug("MyResultReceiver", "success tweetId:" + tweetId);

        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(result.getAction())) {
            Intent retryIntent = result.getParcelableExtra("EXTRA_RETRY_INTENT");
            Logger.debug("MyResultReceiver", "failure retryIntent:" + retryIntent);
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(result.getAction())) {
            // Availability is checked afresh rather than taken from the broadcast's extras, so the
            // outcome reflects the state at the moment this runs.
            boolean isInet = StringUtils.isNetworkAvailable(context);
            if (!isInet) {
                StringUtils.showNoNetworkToast(MyApplication.topActivity);

            }
            if (isInet) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("network_connected"));
            } else {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("network_disconnected"));
            }
        }
    }
}
