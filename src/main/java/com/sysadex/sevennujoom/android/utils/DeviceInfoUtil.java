package com.sysadex.sevennujoom.android.utils;

import android.content.Context;

import com.sysadex.sevennujoom.android.helper.DeviceInfo;

/**
 * Reads the device facts (country, device id, model, app version) once the phone permission is
 * granted.
 */
public class DeviceInfoUtil {

    public static void collect(Context context) {
        // Call only after the phone permission is granted. Phone facts are read before package
        // facts.
        DeviceInfo.collectPhoneInfo(context);
        DeviceInfo.collectPackageInfo(context);
    }
}
