package com.sysadex.sevennujoom.android.utils;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.PurchaseUtil;

import java.util.Map;

/**
 * The store purchases saved while their delivery to the server is still owed (PurchRetryService
 * sends them again): order key to "receipt|signature".
 */
public class PurchaseStore {

    /**
     * Reads through the application instance, so callers need no Context of their own.
     */
    public static Map<String, String> getPendingPurchases() {
        return PurchaseUtil.getAllPurchases(MyApplication.getInstance());
    }
}
