// Stand-in for the GCM client library's GCMRegistrar. Registration makes a registration id on the
// device (a random UUID, kept until unregistered) and hands it to the app's own
// <package>.GCMIntentService the way GCM does (a REGISTRATION intent, then onRegistered).
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFERENCES = "gcm_registration";
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_ON_SERVER = "registered_on_server";

    private GCMRegistrar() {
    }

    /** The stand-in service runs on every device. */
    public static void checkDevice(Context context) {
    }

    /** Checks that the app declares the intent service that GCM hands its results to. */
    public static void checkManifest(Context context) {
        ComponentName service = new ComponentName(context, intentServiceClassName(context));
        try {
            context.getPackageManager().getServiceInfo(service, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("the manifest declares no " + service.getClassName() + " to receive GCM's intents");
        }
    }

    public static void register(Context context, String... senderIds) {
        String regId = getRegistrationId(context);
        if (regId.isEmpty()) {
            regId = UUID.randomUUID().toString();
        }
        Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId);
        GCMBaseIntentService.runIntentInService(context, intent, intentServiceClassName(context));
    }

    public static void unregister(Context context) {
        Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        intent.putExtra(GCMBaseIntentService.EXTRA_UNREGISTERED, context.getPackageName());
        GCMBaseIntentService.runIntentInService(context, intent, intentServiceClassName(context));
    }

    /** Nothing is held between calls, so there is nothing to release. */
    public static void onDestroy(Context context) {
    }

    /** The registration id, or "" when the device is not registered. */
    public static String getRegistrationId(Context context) {
        // The app version is not checked here; the library gives "" after an app update, so the
        // app registers again.
        return preferences(context).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String regId) {
        preferences(context).edit().putString(PROPERTY_REG_ID, regId).apply();
    }

    /** Forgets the registration id and returns the one that was kept. */
    static String clearRegistrationId(Context context) {
        String old = getRegistrationId(context);
        preferences(context).edit().remove(PROPERTY_REG_ID).remove(PROPERTY_ON_SERVER).apply();
        return old;
    }

    public static boolean isRegisteredOnServer(Context context) {
        // The flag never expires here, unlike the library's, which lapses after its on-server
        // lifespan.
        return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
    }

    private static String intentServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
