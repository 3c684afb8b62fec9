// Stand-in for the Facebook SDK's AppEventsLogger (analytics: records nothing).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }

    /**
     * Here every event is dropped; the SDK sends it.
     */
    public void logEvent(String eventName) {
    }

    public void logEvent(String eventName, Bundle parameters) {
    }
}
