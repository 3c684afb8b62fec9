/* Plain stand-in for the real native library librtmpPublisher.so (the natives of
 * com.lorvalio.sixshot.recorder.FlyRtmpPublisher): the device, the encoder and the streaming server are
 * not rebuilt. Each call returns what lets the Java go on: a new publisher id from n_CreatePublisher,
 * 0 for success codes; no frame is sent, so fps and bandwidth are 0. As the real library does, the
 * publisher's publisherEventCallback is told of the connection (1) and of the disconnection (0). */
#include <jni.h>

static jint next_publisher = 0;

static void publisher_event(JNIEnv *env, jobject self, jint event)
{
    jmethodID callback = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "publisherEventCallback", "(II)V");
    if (callback != NULL) {
        (*env)->CallVoidMethod(env, self, callback, event, 0);
    }
}

JNIEXPORT jint JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1ConnectToServer(JNIEnv *env, jobject self, jint publisherId, jstring host, jint port, jstring app, jstring stream)
{
    publisher_event(env, self, 1);
    return 0;
}

JNIEXPORT void JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1ConvertAndSend(JNIEnv *env, jobject self, jint publisherId, jobject frameBuffer, jint senderWidth, jint senderHeight, jint rotation, jint scale)
{
}

JNIEXPORT jint JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1CreatePublisher(JNIEnv *env, jobject self)
{
    return __atomic_add_fetch(&next_publisher, 1, __ATOMIC_SEQ_CST);
}

JNIEXPORT jint JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1DestroyPublisher(JNIEnv *env, jobject self, jint publisherId)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1DisConnectFromServer(JNIEnv *env, jobject self, jint publisherId)
{
    publisher_event(env, self, 0);
}

JNIEXPORT jdouble JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1GetBandwidth(JNIEnv *env, jobject self, jint publisherId)
{
    return 0.0;
}

JNIEXPORT jint JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1GetFps(JNIEnv *env, jobject self, jint publisherId)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1SendAudioData(JNIEnv *env, jobject self, jint publisherId, jbyteArray data, jint len)
{
}

JNIEXPORT void JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1SendVideoData(JNIEnv *env, jobject self, jint publisherId, jbyteArray yData, jbyteArray uData, jbyteArray vData, jint dataLen, jint rotation)
{
}

JNIEXPORT void JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1SendVideoDataWithScale(JNIEnv *env, jobject self, jint publisherId, jbyteArray yData, jbyteArray uData, jbyteArray vData, jint dataLen, jint rotation, jint width, jint height)
{
}

JNIEXPORT void JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1SetAudioOnly(JNIEnv *env, jobject self, jint publisherId, jboolean audioOnly)
{
}

JNIEXPORT void JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1SetCodecInfo(JNIEnv *env, jobject self, jint publisherId, jint audioSampleRate, jint audioChannelNumber, jint videoWidth, jint videoHeight, jint videoFps, jint keyframeInterval)
{
}

JNIEXPORT void JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1SetEnableBandwidthLimit(JNIEnv *env, jobject self, jint publisherId, jboolean enabled)
{
}

JNIEXPORT jint JNICALL Java_com_lorvalio_sixshot_recorder_FlyRtmpPublisher_n_1StartSendingThread(JNIEnv *env, jobject self, jint publisherId)
{
    return 0;
}
