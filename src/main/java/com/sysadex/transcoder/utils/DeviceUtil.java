/*
 * Holds process-wide audio latency and a capability bit word, and answers feature questions for
 * the device from them. setNdSelect loads both values from shared preferences when they were
 * stored less than 24 hours ago; otherwise it starts a background thread that asks the native
 * layer and stores the answer. The support and codec queries read the bits through
 * effectiveCapabilities, which falls back to DEFAULT_CAPABILITIES until valid bits exist or while
 * wbEnabled is false. isMiUI checks system properties by running the getprop command.
 */
package com.sysadex.transcoder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.sysadex.ps_native.PIiLiveBaseJNI;
import com.sysadex.transcoder.PSLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public final class DeviceUtil {

    private DeviceUtil() {
    }


    public static final int LATENCY_NOT_RECORDED = 0;
    public static final int LATENCY_NOT_RETRIEVED = -1;
    public static final int LATENCY_RETRIEVING = -2;
    public static final int FALLBACK_LATENCY = 150;
    /**
     * Bit positions within the capability word, read with isBitSet; for the NOT and DISABLE bits,
     * callers invert the result, so a set bit turns the feature off.
     */
    public static final int WB_BIT_GROUP_CHAT = 0;
    public static final int WB_BIT_NOT_MODIFY_AUDIO_SETTING = 1;
    public static final int WB_BIT_USE_16K_AUDIO_CAPTURE = 2;
    public static final int WB_BIT_USE_V16_PREVIEW = 3;
    public static final int WB_BIT_NOT_PUSH_STREAM = 4;
    public static final int WB_BIT_AUDIO_PUSH_STREAM = 5;
    public static final int WB_BIT_AUDIO_GROUP_CHAT = 6;
    public static final int WB_BIT_USE_V19_PREVIEW = 7;
    public static final int WB_BIT_DISABLE_AEC_SWITCH_RESTART_AUDIO_CAPTURE = 8;
    public static final int WB_BIT_USE_CBR = 9;

    private static final String PREFS_NAME = "transcoder-sdk-pref";
    private static final String KEY_CONFIG_LAST_TS = "PREF_KEY_CONFIG_LAST_TS";
    /**
     * 24 hours in milliseconds; cached values older than this are measured again.
     */
    private static final long CONFIG_TTL_MS = 86400000L;
    private static final String KEY_DEVICE_CAPABILITIES = "PREF_KEY_DEVICE_CAPABILITIES";
    private static final String KEY_AUDIO_LATENCY = "PREF_KEY_AUDIO_LATENCY";
    private static final String PROP_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String PROP_MIUI_STORAGE = "ro.miui.internal.storage";
    // group chat, audio push stream and audio group chat bits
    private static final int DEFAULT_CAPABILITIES = 97;

    /**
     * When false, effectiveCapabilities ignores the measured bits and uses DEFAULT_CAPABILITIES.
     */
    private static boolean wbEnabled = true;
    /**
     * Integer.MIN_VALUE means not yet loaded; every check treats any negative value as unknown.
     */
    private static int deviceCapabilities = Integer.MIN_VALUE;
    private static int audioLatency = Integer.MIN_VALUE;

    public static void setDeviceCapabilitiesForDebug(final int wbBoolBits) {
        deviceCapabilities = wbBoolBits;
    }

    /**
     * ORs a single bit in, so it can set a bit but never clear one; the one-argument overload
     * replaces the whole word.
     */
    public static void setDeviceCapabilitiesForDebug(final int boolPos, final int boolVal) {
        deviceCapabilities |= (boolVal << boolPos);
    }

    public static void setWbEnable(final boolean enable) {
        wbEnabled = enable;
    }

    public static String getDeviceId() {
        return String.format(Locale.ENGLISH, "%s %s Android %s (%s %s)", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
                Build.ID, Build.VERSION.INCREMENTAL);
    }

    /**
     * Returns at once when both values are already non-negative. Otherwise it tries the cache
     * first and only starts a measurement when the cache is stale or holds a negative value.
     */
    public static void setNdSelect(Context context, final int ndSelect) {
        if (audioLatency < 0 || deviceCapabilities < 0) {
            final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            final long lastConfigTs = prefs.getLong(KEY_CONFIG_LAST_TS, 0);
            final boolean outdated = (System.currentTimeMillis() - lastConfigTs) >= CONFIG_TTL_MS;
            if (!outdated) {
                audioLatency = prefs.getInt(KEY_AUDIO_LATENCY, Integer.MIN_VALUE);
                deviceCapabilities = prefs.getInt(KEY_DEVICE_CAPABILITIES, Integer.MIN_VALUE);
                // A fresh cache that still holds a negative value falls through and triggers a new
                // measurement.
                if (audioLatency >= 0 && deviceCapabilities >= 0) {
                    return;
                }
            }

            // The worker thread keeps this context until it finishes, so it holds the application
            // context rather than the caller's.
            context = context.getApplicationContext();
            measureAudioLatencyAsync(context, ndSelect);
        }

    }

    /**
     * Each call starts a new thread; results land in the static fields only after the native call
     * returns.
     */
    private static void measureAudioLatencyAsync(final Context context, final int ndSelect) {
        final Runnable latencyMonitorTask = new Runnable() {
            @Override
            public void run() {
                // A usable result has exactly two entries: index 0 is the latency and index 1 is
                // the capability bits; anything else leaves the fields unchanged.
                final int[] result = PIiLiveBaseJNI.PI_get_audio_delay(ndSelect, 8000);
                if (result != null && result.length == 2) {
                    audioLatency = result[0];
                    deviceCapabilities = result[1];
                    final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    PSLog.s("AudioUtil", "GetDeviceLatency: " + audioLatency);
                    // Latency and timestamp are saved even when a value is negative, but the
                    // capability word is saved only when both values are non-negative.
                    prefs.edit()
                            .putInt(DeviceUtil.KEY_AUDIO_LATENCY, audioLatency)
                            .putLong(DeviceUtil.KEY_CONFIG_LAST_TS, System.currentTimeMillis())
                            .apply();
                    PSLog.s("DeviceUtil", "GetDeviceEnable: " + deviceCapabilities);
                    if (audioLatency >= 0 && deviceCapabilities >= 0) {
                        prefs.edit()
                                .putInt(DeviceUtil.KEY_DEVICE_CAPABILITIES, deviceCapabilities)
                                .putInt(DeviceUtil.KEY_AUDIO_LATENCY, audioLatency)
                                .putLong(DeviceUtil.KEY_CONFIG_LAST_TS, System.currentTimeMillis())
                                .apply();
                    }
                }
            }
        };

        final Thread latencyMonitorThread = new Thread(latencyMonitorTask);
        latencyMonitorThread.start();
    }

    /**
     * Returns Integer.MIN_VALUE until a cached or measured value has been loaded.
     */
    public static int getAudioLatency(final Context context) {
        return audioLatency;
    }

    public static boolean supportGroupChat(final Context context) {
        return isBitSet(effectiveCapabilities(), WB_BIT_GROUP_CHAT);
    }

    public static boolean supportModifyAudioSetting(final Context context) {
        return !isBitSet(effectiveCapabilities(), WB_BIT_NOT_MODIFY_AUDIO_SETTING);
    }

    public static boolean use16KAudioRecord(final Context context) {
        return isBitSet(effectiveCapabilities(), WB_BIT_USE_16K_AUDIO_CAPTURE);
    }

    /**
     * Picks 16, 19 or 21 from the SDK level and two override bits. On SDK 23 with no override bits
     * it returns 21, with the V19 bit it returns 19, and with the V16 bit it returns 16. SDK 19–20
     * gives 19 unless the V16 bit is set, and anything below 19 gives 16.
     */
    public static int codecApiLevel(final Context context) {
        final boolean force16 = isBitSet(effectiveCapabilities(), WB_BIT_USE_V16_PREVIEW);
        final boolean force19 = isBitSet(effectiveCapabilities(), WB_BIT_USE_V19_PREVIEW);
        return (Build.VERSION.SDK_INT >= 19) ?
                (force16 ? 16 : (Build.VERSION.SDK_INT >= 21 ?
                        (force19 ? 19 : 21) :
                        19)) :
                16;
    }

    public static boolean supportPushStream(final Context context) {
        return !isBitSet(effectiveCapabilities(), WB_BIT_NOT_PUSH_STREAM);
    }

    public static boolean supportAudioPushStream(final Context context) {
        return isBitSet(effectiveCapabilities(), WB_BIT_AUDIO_PUSH_STREAM);
    }

    public static boolean supportAudioGroupChat(final Context context) {
        return isBitSet(effectiveCapabilities(), WB_BIT_AUDIO_GROUP_CHAT);
    }


    public static boolean supportAecSwitchRestartAudioCapture() {
        return !isBitSet(effectiveCapabilities(), WB_BIT_DISABLE_AEC_SWITCH_RESTART_AUDIO_CAPTURE);
    }

    public static boolean useCbr() {
        return isBitSet(effectiveCapabilities(), WB_BIT_USE_CBR);
    }

    /**
     * Because it checks codecApiLevel, the V16 override bit turns this off even on new SDKs.
     */
    public static boolean supportBeautify(final Context context) {
        return Build.VERSION.SDK_INT >= 19 && codecApiLevel(context) >= 19;
    }

    /**
     * True if any of the three MIUI properties returns a non-empty value.
     */
    public static boolean isMiUI() {
        return !TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_CODE))
                || !TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_NAME))
                || !TextUtils.isEmpty(getSystemProperty(PROP_MIUI_STORAGE));
    }

    private static int effectiveCapabilities() {
        return wbEnabled && deviceCapabilities >= 0 ? deviceCapabilities : DEFAULT_CAPABILITIES;
    }

    /**
     * A negative word always reports false. For example, with 97, index 5 gives mask 32 and 97 &
     * 32 = 32, so true; index 1 gives mask 2 and 97 & 2 = 0, so false.
     */
    private static boolean isBitSet(final int sameCapability, final int capabilityBitIndex) {
        final int targetBitMask = 0x01 << capabilityBitIndex;
        return sameCapability >= 0 && (sameCapability & targetBitMask) == targetBitMask;
    }

    /**
     * Returns the first output line of getprop, null when the command produces no output, or null
     * on IOException.
     */
    private static String getSystemProperty(final String propKeyName) {
        //noinspection UnusedAssignment
        String line = null;
        BufferedReader input = null;
        try {
            final Process p = Runtime.getRuntime().exec("getprop " + propKeyName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"), 1024);
            line = input.readLine();
            input.close();
        } catch (final IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }


}
