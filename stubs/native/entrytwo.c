/* Plain stand-in for the real native library libentrytwo.so (RTMP publisher of
 * com.sysadex.entrytwo.api.RtmpPublisher): the device, the encoder and the streaming server are not
 * rebuilt. Each call accepts its arguments and returns so that the Java goes on; no frame is sent. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_sysadex_entrytwo_api_RtmpPublisher_Create(JNIEnv *env, jobject self, jint width, jint height, jint fps, jint qu, jint bitrate, jstring rateControl, jstring url, jstring mic, jstring camera, jstring options)
{
}

/* No frame is sent, so the outgoing frame rate is 0. */
JNIEXPORT jint JNICALL Java_com_sysadex_entrytwo_api_RtmpPublisher_GetFps(JNIEnv *env, jobject self)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_entrytwo_api_RtmpPublisher_OnReceiveVideoData(JNIEnv *env, jobject self, jobject bb, jint width, jint height, jint dstWidth, jint dstHeight)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_entrytwo_api_RtmpPublisher_OnTest(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_entrytwo_api_RtmpPublisher_ReadPixelData(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_entrytwo_api_RtmpPublisher_Release(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_entrytwo_api_RtmpPublisher_ReleaseAudio(JNIEnv *env, jobject self)
{
}
