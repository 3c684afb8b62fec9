package com.sysadex.sevennujoom;

import com.facebook.soloader.SoLoader;
import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * The app's own MyApplication as a device runs it. Robolectric gives an app no native-library folder,
 * where Fresco's SoLoader would look for its libraries; SoLoader is told so (its test mode) before the
 * app starts, and everything else is MyApplication's own code.
 */
public class DeviceApplication extends MyApplication {

    @Override
    public void onCreate() {
        // This has to come before super.onCreate(), because the app starts there and SoLoader must
        // already be in test mode by then.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
