/*
 * Static gateway to a set of native libraries. init loads the libraries once and then runs
 * Base_Global_Init; the other native methods here depend on those libraries being loaded first.
 * The pzvt helpers start native work on a separate thread or turn the native data array into a
 * wall-clock time.
 */
package com.sysadex.ps_native;

public final class PIiLiveBaseJNI {

    /**
     * Guarded by the class lock in loadNativeLibraries, so concurrent init calls load the set only
     * once.
     */
    private static boolean librariesLoaded;

    private static synchronized void loadNativeLibraries() {
        if (!librariesLoaded) {
            // If a library fails to load, System.loadLibrary throws before librariesLoaded is set,
            // so a later call retries from the start.
            System.loadLibrary("c++_shared");
            System.loadLibrary("protobuf_lite.cr");
            System.loadLibrary("FraunhoferAAC");
            System.loadLibrary("Fission_iLiveBase");
            System.loadLibrary("Fission_MediaCore");
            System.loadLibrary("fissionstreaming");
            System.loadLibrary("ijkffmpeg");
            System.loadLibrary("ijksdl");
            System.loadLibrary("ijkplayer");
            librariesLoaded = true;
        }
    }

    public final static int MODE_A = 0;
    public final static int MODE_B = 1;
    public final static int MODE_C = 2;

    private PIiLiveBaseJNI() {
    }

    /**
     * Does not load the libraries itself, so init must have run first; the native return value is
     * discarded.
     */
    public static void initPzvtAsync(final int mode) {
        new Thread() {
            @Override
            public void run() {
                PIiLiveBaseJNI.PI_pzvtGlobalInit(mode);
            }
        }.start();
    }

    /**
     * mode, withRtc and withFrameWork pass straight through to Base_Global_Init once the libraries
     * are loaded.
     */
    public static void init(int mode, int withRtc, int withFrameWork) {
        loadNativeLibraries();
        Base_Global_Init(mode, withRtc, withFrameWork);
    }

    public static void toggleFrequency(int freq) {
        PI_togglePzvtFrequency(freq);
    }

    /**
     * Returns the current time in ms shifted by the sum of the first two native values times 1000,
     * or -1 when the native side returns null; e.g. data {0.5, 0.25} adds 750 ms.
     */
    public static long getPzvtTimestamp() {
        double[] data = PI_getPzvtData();
        if (data == null) return -1;
        double origin = (double) System.currentTimeMillis();
        return (long) (origin + 1000.0 * (data[0] + data[1]));
    }

    public static native long PI_pzvtGlobalInit(int mode);

    public static native void PI_stopPzvt();

    public static native void PI_hibernatePzvt();

    public static native int PI_resumePzvt();

    public static native void PI_togglePzvtFrequency(int freq);

    public static native double[] PI_getPzvtData();

    public static native int[] PI_get_audio_delay(int device_type, int action);

    public static native String Room_Server_Post(int key, String request_url, String request_json, int request_type);

    public static native int Base_Global_Init(int env_code, int rtc_flag, int servers);

    public static native int Add_RS_Domain(int env_code);

    public static native void Base_Set_Domain(String domain);

    public static native int PI_set_device_info(String model, String brand, String os);

    public static native void Base_Set_Foreground_Status(int type);

    public static native String PI_get_device_info();

    public static native String Room_Server_Post_With_Header(int key, String request_url, String header, String body, int type);
}
