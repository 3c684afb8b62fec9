/* Plain stand-in for the real native library libobs.so (RTMP publisher of com.sysadex.obs.api.LivingNative
 * and com.sysadex.api.LivingNative): the device, the encoder and the streaming server are not rebuilt.
 * Each call accepts its arguments and returns so that the Java goes on; no frame is encoded or sent. */
#include <jni.h>

/* com.sysadex.obs.api.LivingNative */

JNIEXPORT void JNICALL Java_com_sysadex_obs_api_LivingNative_Create(JNIEnv *env, jobject self, jint width, jint height, jint fps, jint qu, jint bitrate, jstring rateControl, jstring url, jstring mic, jstring camera, jstring options)
{
}

/* No frame is sent, so the outgoing frame rate is 0. */
JNIEXPORT jint JNICALL Java_com_sysadex_obs_api_LivingNative_GetFps(JNIEnv *env, jobject self)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_obs_api_LivingNative_OnReceiveVideoData(JNIEnv *env, jobject self, jobject bb, jint width, jint height, jint dstWidth, jint dstHeight, jint cameraFacing, jint mirrorFlag)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_obs_api_LivingNative_OnTest(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_obs_api_LivingNative_ReadPixelData(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_obs_api_LivingNative_Release(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_obs_api_LivingNative_ReleaseAudio(JNIEnv *env, jobject self)
{
}

/* com.sysadex.api.LivingNative (the older binding: 5-argument OnReceiveVideoData) */

JNIEXPORT void JNICALL Java_com_sysadex_api_LivingNative_Create(JNIEnv *env, jobject self, jint width, jint height, jint fps, jint qu, jint bitrate, jstring rateControl, jstring url, jstring mic, jstring camera, jstring options)
{
}

JNIEXPORT jint JNICALL Java_com_sysadex_api_LivingNative_GetFps(JNIEnv *env, jobject self)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_api_LivingNative_OnReceiveVideoData(JNIEnv *env, jobject self, jobject bb, jint width, jint height, jint dstWidth, jint dstHeight)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_api_LivingNative_OnTest(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_api_LivingNative_ReadPixelData(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_api_LivingNative_Release(JNIEnv *env, jobject self)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_api_LivingNative_ReleaseAudio(JNIEnv *env, jobject self)
{
}
