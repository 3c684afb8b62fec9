package com.sysadex.sevennujoom.optimize.init;

import android.content.Context;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.CrashHandler;
import com.sysadex.sevennujoom.android.helper.DeviceInfo;
import com.sysadex.sevennujoom.android.push.core.PushManager;

/**
 * The start work of the tabbed home once its permissions are granted, as the drawer home does it:
 * crash logging, the device facts and push registration. It runs once per process.
 */
public class AppInitializer {

    private static boolean done;

    /**
     * synchronized keeps two callers at once from running the steps twice.
     */
    public static synchronized void init() {
        if (done) {
            return;
        }
        // done is set before the steps run, so a step that throws is not retried on a later call.
        done = true;
        Context context = MyApplication.getInstance();
        CrashHandler.getInstance().init(context);
        DeviceInfo.collectPhoneInfo(context);
        PushManager.init(context);
        PushManager.register(context, "");
    }
}
