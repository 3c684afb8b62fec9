package com.sysadex.sevennujoom.android.data.local;

import android.content.Context;

import com.sysadex.sevennujoom.android.helper.PrefsCache;

/**
 * The locally cached server data (responses and their versions): set up after a login, so every
 * cached key is fetched again once, and wiped when the language changes, since the cached texts are
 * in the old language.
 */
public class LocalDataManager {

    private static final String RESPONSE_VERSIONS = "respons_version";
    private static final String RESPONSE_DATA = "respons_data";

    public static void init(Context context) {
        PrefsCache.initCache(context.getApplicationContext());
    }

    public static void clear(Context context) {
        Context app = context.getApplicationContext();
        PrefsCache.clearCache(app);
        // commit writes at once, so both files are empty before the cache is set up again below.
        app.getSharedPreferences(RESPONSE_VERSIONS, Context.MODE_PRIVATE).edit().clear().commit();
        app.getSharedPreferences(RESPONSE_DATA, Context.MODE_PRIVATE).edit().clear().commit();
        // The cache is made again right after the wipe, as init does, so the app goes on working
        // without a new login.
        PrefsCache.initCache(app);
    }
}
