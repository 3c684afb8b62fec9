/* Plain stand-in for the real native library libobs.so (RTMP publisher of com.sysadex.obs.api.LivingNative
 * and com.sysadex.api.LivingNative): the device, the encoder and the streaming server are not rebuilt.
 * Each call accepts its arguments and returns so that the Java goes on; no frame is encoded or sent.
 * Like the real publisher, Create reports its state a moment later from its own thread through
 * publisherEventCallback: connected (-8) for a URL, a bad path (-1) for none; Release drops a report
 * still pending. */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <unistd.h>

static JavaVM *vm;
static int generation;

struct report {
    jobject publisher;
    int generation;
    int state;
};

static void *report_state(void *arg)
{
    struct report *r = arg;
    JNIEnv *env;
    usleep(100 * 1000);
    if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) == 0) {
        if (__atomic_load_n(&generation, __ATOMIC_SEQ_CST) == r->generation) {
            jmethodID callback = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, r->publisher), "publisherEventCallback", "(II)V");
            if (callback != NULL) {
                (*env)->CallVoidMethod(env, r->publisher, callback, r->state, 0);
            }
            (*env)->ExceptionClear(env);
        }
        (*env)->DeleteGlobalRef(env, r->publisher);
        (*vm)->DetachCurrentThread(vm);
    }
    free(r);
    return NULL;
}

/* com.sysadex.obs.api.LivingNative */

JNIEXPORT void JNICALL Java_com_sysadex_obs_api_LivingNative_Create(JNIEnv *env, jobject self, jint width, jint height, jint fps, jint qu, jint bitrate, jstring rateControl, jstring url, jstring mic, jstring camera, jstring options)
{
    pthread_t thread;
    struct report *r = malloc(sizeof *r);
    (*env)->GetJavaVM(env, &vm);
    r->publisher = (*env)->NewGlobalRef(env, self);
    r->generation = __atomic_load_n(&generation, __ATOMIC_SEQ_CST);
    r->state = url != NULL && (*env)->GetStringLength(env, url) > 0 ? -8 : -1;
    if (pthread_create(&thread, NULL, report_state, r) == 0) {
        pthread_detach(thread);
    } else {
        (*env)->DeleteGlobalRef(env, r->publisher);
        free(r);
    }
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
    __atomic_add_fetch(&generation, 1, __ATOMIC_SEQ_CST);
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
