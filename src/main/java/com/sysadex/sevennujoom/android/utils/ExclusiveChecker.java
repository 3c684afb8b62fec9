package com.sysadex.sevennujoom.android.utils;

import android.app.Activity;

import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;

/**
 * Goods that only some users may buy: {@link #TYPE_VIP} needs VIP (SVIP counts too),
 * {@link #TYPE_SVIP} needs SVIP, {@link #TYPE_UNION} membership of the union exclusiveId. A user
 * who may not buy is taken where the right is had (the VIP page, the union's page, or the login).
 */
public class ExclusiveChecker {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_VIP = 1;
    public static final int TYPE_SVIP = 2;
    public static final int TYPE_UNION = 3;

    public static boolean checkExclusive(Activity activity, int exclusiveType, int exclusiveId) {
        // Goods open to everyone pass even when nobody is logged in.
        if (exclusiveType == TYPE_NONE) {
            return true;
        }
        User user = MyApplication.getCurrentUser();
        // Every restricted type needs a login before its own rule is checked.
        if (user == null) {
            RechargeNavigator.openLogin(activity);
            return false;
        }
        switch (exclusiveType) {
            case TYPE_VIP:
                // SVIP carries the VIP right.
                if (user.isVip() || user.isSvip()) {
                    return true;
                }
                RechargeNavigator.openVip(activity);
                return false;
            case TYPE_SVIP:
                if (user.isSvip()) {
                    return true;
                }
                // A user without SVIP, VIP users included, is sent to the VIP page.
                RechargeNavigator.openVip(activity);
                return false;
            case TYPE_UNION:
                if (user.isUnionUser(exclusiveId)) {
                    return true;
                }
                // Opens the page of the union exclusiveId so the user can join it.
                RechargeNavigator.openDetail(activity, exclusiveId);
                return false;
            default:
                // An unknown type is let through.
                return true;
        }
    }
}
