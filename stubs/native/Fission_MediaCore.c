/* Plain stand-in for the real native library libFission_MediaCore.so, loaded by
 * com.sysadex.ps_native.PIiLiveBaseJNI. It also holds the natives of com.sysadex.libaec.LibAecNative,
 * which loads no library of its own (Transcoder calls it after PIiLiveBaseJNI.init has loaded this one).
 * The device and the echo canceller are not rebuilt: audio passes through unchanged, each call returns
 * 0 for success, a new handle for a created channel, and the echo-cancel switch keeps what it was set to. */
#include <jni.h>

static volatile jboolean ec_enabled = JNI_FALSE;
static jlong next_channel = 0;

JNIEXPORT void JNICALL Java_com_sysadex_libaec_LibAecNative_APMInit(JNIEnv *env, jclass cls, jlong aecContext, jstring config)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_libaec_LibAecNative_APMUninit(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jint JNICALL Java_com_sysadex_libaec_LibAecNative_APMSetEcStatus(JNIEnv *env, jclass cls, jboolean enable, jint config)
{
    ec_enabled = enable ? JNI_TRUE : JNI_FALSE;
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_sysadex_libaec_LibAecNative_APMGetEcStatus(JNIEnv *env, jclass cls)
{
    return ec_enabled;
}

JNIEXPORT jint JNICALL Java_com_sysadex_libaec_LibAecNative_APMSetAecmMode(JNIEnv *env, jclass cls, jint mode, jboolean enableCng)
{
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_sysadex_libaec_LibAecNative_APMCreateChannel(JNIEnv *env, jclass cls, jlong aecContext, jint delay, jint sampleRate)
{
    return __atomic_add_fetch(&next_channel, 1, __ATOMIC_SEQ_CST);
}

JNIEXPORT void JNICALL Java_com_sysadex_libaec_LibAecNative_APMDestroyChannel(JNIEnv *env, jclass cls, jlong aecChannelContext)
{
}

/* The captured audio in `in` is left as it is (no echo is removed). */
JNIEXPORT jint JNICALL Java_com_sysadex_libaec_LibAecNative_APMProcessStream(JNIEnv *env, jclass cls, jint headframe, jint streamId, jint samplerate, jbyteArray in, jint in_len, jint ec_chech_count, jint play_status)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_libaec_LibAecNative_APMReverse(JNIEnv *env, jclass cls, jlong aecChannelContext, jint samplerate, jint length, jint play_status, jbyteArray data, jint len)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_libaec_LibAecNative_APMSetNotify(JNIEnv *env, jclass cls, jlong AecChannelContext)
{
}

/* Nothing is played through this library, so it adds no delay. */
JNIEXPORT jint JNICALL Java_com_sysadex_libaec_LibAecNative_GetPlayerDelay(JNIEnv *env, jclass cls)
{
    return 0;
}
