/* Plain stand-in for the real native library libWebpHelper.so (the WebP writer behind
 * com.meicam.nvconvertorlib.WebPHelper): the encoder is not rebuilt. CreateHandler hands out a new
 * non-zero handle, OpenFile accepts a path, and the track and samples are accepted; no file is written. */
#include <jni.h>

static jlong next_handle = 0;

JNIEXPORT jlong JNICALL Java_com_meicam_nvconvertorlib_WebPHelper_CreateHandler(JNIEnv *env, jobject self)
{
    return __atomic_add_fetch(&next_handle, 1, __ATOMIC_SEQ_CST);
}

JNIEXPORT void JNICALL Java_com_meicam_nvconvertorlib_WebPHelper_RealeaseHandler(JNIEnv *env, jobject self, jlong handle)
{
}

JNIEXPORT jboolean JNICALL Java_com_meicam_nvconvertorlib_WebPHelper_OpenFile(JNIEnv *env, jobject self, jlong handle, jstring filePath)
{
    return (handle != 0 && filePath != NULL) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_meicam_nvconvertorlib_WebPHelper_CloseFile(JNIEnv *env, jobject self, jlong handle)
{
}

JNIEXPORT void JNICALL Java_com_meicam_nvconvertorlib_WebPHelper_AddTrack(JNIEnv *env, jobject self, jlong handle, jint width, jint height)
{
}

JNIEXPORT void JNICALL Java_com_meicam_nvconvertorlib_WebPHelper_WriteSampleData(JNIEnv *env, jobject self, jlong handle, jobject data, jlong pts, jint size, jint keyFrame)
{
}
