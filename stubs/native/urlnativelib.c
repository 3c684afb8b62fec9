/* Plain stand-in for the real native library liburlnativelib.so (upload address of
 * com.sysadex.fissionloglib.PSLogManager): the log server is not rebuilt. getUrl builds the address
 * from the domain and port that it is given: "http://<domain>[:<port>]/". */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_sysadex_fissionloglib_PSLogManager_getUrl(JNIEnv *env, jobject self, jint urlType, jstring serverTopDomain, jint urlPort)
{
    char url[512];
    const char *domain;

    if (serverTopDomain == NULL)
        return (*env)->NewStringUTF(env, "");
    domain = (*env)->GetStringUTFChars(env, serverTopDomain, NULL);
    if (domain == NULL)
        return NULL; /* OutOfMemoryError is pending */
    if (urlPort > 0)
        snprintf(url, sizeof url, "http://%s:%d/", domain, (int) urlPort);
    else
        snprintf(url, sizeof url, "http://%s/", domain);
    (*env)->ReleaseStringUTFChars(env, serverTopDomain, domain);
    return (*env)->NewStringUTF(env, url);
}
