/* Plain stand-in for the real native library libFission_iLiveBase.so (the natives of
 * com.sysadex.ps_native.PIiLiveBaseJNI): the device, the encoder, the clock sync and the room server
 * are not rebuilt. Each call returns what lets the Java go on: 0 for success codes, a zero clock
 * offset; Room_Server_Post answers as a room server that knows only this process's peer. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>

JNIEXPORT jlong JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1pzvtGlobalInit(JNIEnv *env, jclass cls, jint mode)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1stopPzvt(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1hibernatePzvt(JNIEnv *env, jclass cls)
{
}

JNIEXPORT jint JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1resumePzvt(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1togglePzvtFrequency(JNIEnv *env, jclass cls, jint freq)
{
}

/* Two offsets in seconds that getPzvtTimestamp adds to the local clock; with no time server
 * both are 0 (a new Java double[] is zero-filled), so the local clock is used as it is. */
JNIEXPORT jdoubleArray JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1getPzvtData(JNIEnv *env, jclass cls)
{
    return (*env)->NewDoubleArray(env, 2);
}

/* No audio latency is measured here: null tells DeviceUtil that there is no result, so it
 * keeps its defaults. */
JNIEXPORT jintArray JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1get_1audio_1delay(JNIEnv *env, jclass cls, jint device_type, jint action)
{
    return NULL;
}

/* The room server of this process: the rooms its peer is in (and whether it pushes there), kept
 * from the change requests; a change or refresh is answered with them and a push target per pushed
 * room, a report-alive with its time. No other peer is ever in a room here, so nothing is played. */
#define MAX_ROOMS 32
static long long joined[MAX_ROOMS];
static int pushes[MAX_ROOMS];
static int joined_count = 0;
static char peer_uid[128] = "";

static int room_index(long long rid)
{
    for (int i = 0; i < joined_count; i++) {
        if (joined[i] == rid) return i;
    }
    return -1;
}

/* The number after the escaped key \"name\": in the command text [from, to), or -1. */
static int cmd_value(const char *from, const char *to, const char *name)
{
    char key[64];
    snprintf(key, sizeof key, "\\\"%s\\\":", name);
    const char *at = strstr(from, key);
    return at == NULL || at >= to ? -1 : atoi(at + strlen(key));
}

/* Each room of a change request: {"cmd":"<escaped command>","rid":N}; playing (2) joins, else leaves. */
static void apply_change(const char *json)
{
    const char *uid = strstr(json, "\"uid\":\"");
    if (uid != NULL) {
        uid += 7;
        size_t n = strcspn(uid, "\"");
        if (n >= sizeof peer_uid) n = sizeof peer_uid - 1;
        memcpy(peer_uid, uid, n);
        peer_uid[n] = 0;
    }
    for (const char *p = strstr(json, "\"cmd\":\""); p != NULL; p = strstr(p, "\"cmd\":\"")) {
        const char *cmd = p + 7, *end = cmd;
        while (*end && !(*end == '"' && end[-1] != '\\')) end++;
        const char *start = p;
        while (start > json && *start != '{') start--;
        const char *close = strchr(end, '}');
        const char *rid = strstr(start, "\"rid\":");
        if (rid == NULL || close == NULL || rid > close) break;
        long long room = atoll(rid + 6);
        int i = room_index(room);
        if (cmd_value(cmd, end, "play_mode") == 2) {
            if (i < 0 && joined_count < MAX_ROOMS) {
                i = joined_count++;
                joined[i] = room;
            }
            if (i >= 0) pushes[i] = cmd_value(cmd, end, "push_mode") == 2;
        } else if (i >= 0) {
            joined_count--;
            joined[i] = joined[joined_count];
            pushes[i] = pushes[joined_count];
        }
        p = end;
    }
}

JNIEXPORT jstring JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_Room_1Server_1Post(JNIEnv *env, jclass cls, jint key, jstring request_url, jstring request_json, jint request_type)
{
    char reply[8192];
    int n = 0;
    if (request_type == 3) {
        struct timeval now;
        gettimeofday(&now, NULL);
        snprintf(reply, sizeof reply, "{\"last_active\":%lld}", (long long) now.tv_sec * 1000 + now.tv_usec / 1000);
        return (*env)->NewStringUTF(env, reply);
    }
    if (request_type == 1 && request_json != NULL) {
        const char *json = (*env)->GetStringUTFChars(env, request_json, NULL);
        apply_change(json);
        (*env)->ReleaseStringUTFChars(env, request_json, json);
    }
    n += snprintf(reply + n, sizeof reply - n, "{\"rs_result\":0,\"refresh\":0,\"joined_rooms\":[");
    for (int i = 0; i < joined_count; i++) {
        n += snprintf(reply + n, sizeof reply - n, "%s%lld", i ? "," : "", joined[i]);
    }
    n += snprintf(reply + n, sizeof reply - n, "],\"push_targets\":[");
    for (int i = 0, first = 1; i < joined_count; i++) {
        if (pushes[i]) {
            n += snprintf(reply + n, sizeof reply - n, "%s{\"rid\":%lld,\"slot\":1,\"push_stream_mode\":1,"
                    "\"url\":[\"rtmp://127.0.0.1/iroom/%lld/%s\"]}", first ? "" : ",", joined[i], joined[i], peer_uid);
            first = 0;
        }
    }
    snprintf(reply + n, sizeof reply - n, "],\"play_targets\":[]}");
    return (*env)->NewStringUTF(env, reply);
}

JNIEXPORT jint JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_Base_1Global_1Init(JNIEnv *env, jclass cls, jint env_code, jint rtc_flag, jint servers)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_Add_1RS_1Domain(JNIEnv *env, jclass cls, jint env_code)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_Base_1Set_1Domain(JNIEnv *env, jclass cls, jstring domain)
{
}

JNIEXPORT jint JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1set_1device_1info(JNIEnv *env, jclass cls, jstring model, jstring brand, jstring os)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_Base_1Set_1Foreground_1Status(JNIEnv *env, jclass cls, jint type)
{
}

JNIEXPORT jstring JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_PI_1get_1device_1info(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_sysadex_ps_1native_PIiLiveBaseJNI_Room_1Server_1Post_1With_1Header(JNIEnv *env, jclass cls, jint key, jstring request_url, jstring header, jstring body, jint type)
{
    return (*env)->NewStringUTF(env, "");
}
