/* Plain stand-in for the real native library liburlnativelib.so (upload address of
 * com.sysadex.fissionloglib.PSLogManager): the log server is not rebuilt. getUrl gives the upload
 * path "/log/upload" of the app's one server setting (AppConstants.serverSetting, the stand-in
 * server); the type, domain and port that it is given name the real log server, which is not called. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_sysadex_fissionloglib_PSLogManager_getUrl(JNIEnv *env, jobject self, jint urlType, jstring serverTopDomain, jint urlPort)
{
    char url[512];
    const char *server;
    jclass constants;
    jfieldID field;
    jstring setting;

    constants = (*env)->FindClass(env, "com/sysadex/sevennujoom/android/constant/AppConstants");
    if (constants == NULL)
        return NULL; /* NoClassDefFoundError is pending */
    field = (*env)->GetStaticFieldID(env, constants, "serverSetting", "Ljava/lang/String;");
    if (field == NULL)
        return NULL; /* NoSuchFieldError is pending */
    setting = (jstring) (*env)->GetStaticObjectField(env, constants, field);
    if (setting == NULL)
        return (*env)->NewStringUTF(env, "");
    server = (*env)->GetStringUTFChars(env, setting, NULL);
    if (server == NULL)
        return NULL; /* OutOfMemoryError is pending */
    snprintf(url, sizeof url, "%s/log/upload", server);
    (*env)->ReleaseStringUTFChars(env, setting, server);
    return (*env)->NewStringUTF(env, url);
}
