// Stand-in for Google Play services' GoogleApiAvailability. The stand-ins in
// com.google.android.gms are this device's Play services, so they are always available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here; Google's checks the Play services on the device.
        return ConnectionResult.SUCCESS;
    }
}
