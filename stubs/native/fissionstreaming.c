/* Plain stand-in for the real native library libfissionstreaming.so (the push sinks and encoders of
 * com.sysadex.transcoder.PSJNILib; com.sysadex.ps_native.PIiLiveBaseJNI also loads it): the device,
 * the encoder and the streaming server are not rebuilt. Sinks and encoders get fresh handles, each
 * send is accepted, nothing is encoded or pushed, so the rates and delay are 0 and there is no data. */
#include <jni.h>

static jlong next_handle = 0;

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
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_sysadex_transcoder_PSJNILib_openSink(JNIEnv *env, jclass cls, jstring pushUrl, jstring recordPath, jint width, jint height, jint fps, jint bitRate, jint sampleRate, jint channels)
{
    return pushUrl == NULL && recordPath == NULL ? 0 : new_handle();
}

JNIEXPORT jint JNICALL Java_com_sysadex_transcoder_PSJNILib_sendVideoPacket(JNIEnv *env, jclass cls, jlong sink, jbyteArray data, jint size, jlong ptsUs, jboolean keyFrame)
{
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

/* -1: no data has been pushed. */
JNIEXPORT jint JNICALL Java_com_sysadex_transcoder_PSJNILib_getdatastatus(JNIEnv *env, jclass cls)
{
    return -1;
}

JNIEXPORT void JNICALL Java_com_sysadex_transcoder_PSJNILib_setTargetDelay(JNIEnv *env, jclass cls, jint delayMs)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_transcoder_PSJNILib_postIAEvent(JNIEnv *env, jclass cls, jint eventType, jstring eventContent, jlong eventTs)
{
}
