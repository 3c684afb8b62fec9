/* Plain stand-in for the real native library libFission_iLiveBase.so (the natives of
 * com.sysadex.ps_native.PIiLiveBaseJNI): the device, the encoder, the clock sync and the room server
 * are not rebuilt. Each call returns what lets the Java go on: 0 for success codes, an empty string
 * for a server reply, a zero clock offset. */
#include <jni.h>

JNIEXPORT jlong JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1pzvtGlobalInit(JNIEnv *env, jclass cls, jint mode)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1stopPzvt(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1hibernatePzvt(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jint JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1resumePzvt(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1togglePzvtFrequency(JNIEnv *env, jclass cls, jint freq)
{
}

/* Two offsets in seconds that getPzvtTimestamp adds to the local clock; with no time server
 * both are 0 (a new Java double[] is zero-filled), so the local clock is used as it is. */
JNIEXPORT jdoubleArray JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1getPzvtData(JNIEnv *env, jclass cls)
{
    return (*env)->NewDoubleArray(env, 2);
}

/* No audio latency is measured here: null tells DeviceUtil that there is no result, so it
 * keeps its defaults. */
JNIEXPORT jintArray JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1get_1audio_1delay(JNIEnv *env, jclass cls, jint device_type, jint action)
{
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_Room_1Server_1Post(JNIEnv *env, jclass cls, jint key, jstring request_url, jstring request_json, jint request_type)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_Base_1Global_1Init(JNIEnv *env, jclass cls, jint env_code, jint rtc_flag, jint servers)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_Add_1RS_1Domain(JNIEnv *env, jclass cls, jint env_code)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_Base_1Set_1Domain(JNIEnv *env, jclass cls, jstring domain)
{
}

JNIEXPORT jint JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1set_1device_1info(JNIEnv *env, jclass cls, jstring model, jstring brand, jstring os)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_Base_1Set_1Foreground_1Status(JNIEnv *env, jclass cls, jint type)
{
}

JNIEXPORT jstring JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1get_1device_1info(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_Room_1Server_1Post_1With_1Header(JNIEnv *env, jclass cls, jint key, jstring request_url, jstring header, jstring body, jint type)
{
    return (*env)->NewStringUTF(env, "");
}
