/* Plain stand-in for the real native library libfissionstreaming.so (the push sinks and encoders of
 * com.sysadex.transcoder.PSJNILib; com.sysadex.ps_native.PIiLiveBaseJNI also loads it): the device,
 * the encoder and the streaming server are not rebuilt. Sinks with somewhere to go and encoders get
 * fresh handles, each send is accepted and counted as data, nothing is encoded or pushed, so the
 * rates and delay are 0. */
#include <jni.h>

static jlong next_handle = 0;
/* Frames that came to the push since a sink was last opened: the push has data once one came. */
static int frames_since_open = 0;

static jlong new_handle(void)
{
    return __atomic_add_fetch(&next_handle, 1, __ATOMIC_SEQ_CST);
}

JNIEXPORT void JNICALL Java_com_sysadex_transcoder_PSJNILib_GlobalInit(JNIEnv *env, jclass cls, jint bufferSize, jstring groupId, jstring logPath, jint logLevel, jstring deviceId, jstring appId, jstring sdkVersion, jint enableStats)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_transcoder_PSJNILib_GlobalSetAndroidFeature(JNIEnv *env, jclass cls, jobject context)
{
}

/* 0: the push is in good state. */
JNIEXPORT jint JNICALL Java_com_sysadex_transcoder_PSJNILib_encodeFrame(JNIEnv *env, jclass cls, jbyteArray data, jint size, jint type, jlong timestamp, jlong sink, jlong extraTs)
{
    __atomic_add_fetch(&frames_since_open, 1, __ATOMIC_SEQ_CST);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_sysadex_transcoder_PSJNILib_openSink(JNIEnv *env, jclass cls, jstring pushUrl, jstring recordPath, jint width, jint height, jint fps, jint bitRate, jint sampleRate, jint channels)
{
    /* a sink with neither a push url nor a record path has nowhere to go */
    int nowhere = (pushUrl == NULL || (*env)->GetStringUTFLength(env, pushUrl) == 0)
            && (recordPath == NULL || (*env)->GetStringUTFLength(env, recordPath) == 0);
    if (nowhere) {
        return 0;
    }
    __atomic_store_n(&frames_since_open, 0, __ATOMIC_SEQ_CST);
    return new_handle();
}

JNIEXPORT jint JNICALL Java_com_sysadex_transcoder_PSJNILib_sendVideoPacket(JNIEnv *env, jclass cls, jlong sink, jbyteArray data, jint size, jlong ptsUs, jboolean keyFrame)
{
    __atomic_add_fetch(&frames_since_open, 1, __ATOMIC_SEQ_CST);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_sysadex_transcoder_PSJNILib_sendAudioFrame(JNIEnv *env, jclass cls, jlong sink, jlong encoder, jlong frame, jint size, jlong timestamp, jlong extraTs)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_transcoder_PSJNILib_setSinkBitRate(JNIEnv *env, jclass cls, jlong sink, jint bitRate)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_transcoder_PSJNILib_closeSink(JNIEnv *env, jclass cls, jlong sink)
{
}

JNIEXPORT jlong JNICALL Java_com_sysadex_transcoder_PSJNILib_createAudioEncoder(JNIEnv *env, jclass cls, jint sampleRate, jint channels, jint bitRate, jint aacProfile)
{
    return new_handle();
}

/* No encoder runs, so no encoded frame ever comes out: 0. */
JNIEXPORT jlong JNICALL Java_com_sysadex_transcoder_PSJNILib_encodeAudio(JNIEnv *env, jclass cls, jlong encoder, jbyteArray pcm, jint size, jlong timestamp)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_transcoder_PSJNILib_releaseAudioEncoder(JNIEnv *env, jclass cls, jlong encoder)
{
}

JNIEXPORT jint JNICALL Java_com_sysadex_transcoder_PSJNILib_getdatabr(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_sysadex_transcoder_PSJNILib_getnetbr(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_sysadex_transcoder_PSJNILib_getdelayms(JNIEnv *env, jclass cls)
{
    return 0;
}

/* -1: no data has been pushed since the sink opened; 0: data came. */
JNIEXPORT jint JNICALL Java_com_sysadex_transcoder_PSJNILib_getdatastatus(JNIEnv *env, jclass cls)
{
    return __atomic_load_n(&frames_since_open, __ATOMIC_SEQ_CST) > 0 ? 0 : -1;
}

JNIEXPORT void JNICALL Java_com_sysadex_transcoder_PSJNILib_setTargetDelay(JNIEnv *env, jclass cls, jint delayMs)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_transcoder_PSJNILib_postIAEvent(JNIEnv *env, jclass cls, jint eventType, jstring eventContent, jlong eventTs)
{
}
