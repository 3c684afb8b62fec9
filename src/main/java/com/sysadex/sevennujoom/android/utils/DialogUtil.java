package com.sysadex.sevennujoom.android.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.sysadex.sevennujoom.android.helper.PermissionUtil;

/**
 * The explanation shown before the home screen asks for its permissions.
 */
public class DialogUtil {

    public static void initPermissionDialog(Activity activity, String message, DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener) {
        // The message and both listeners go to PermissionUtil unchanged.
        PermissionUtil.showPermissionDialog(activity, message, okListener, cancelListener);
    }
}
