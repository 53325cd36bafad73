/*
 * Stand-in for libtbproxy, the app's native caching proxy, which is not available here.
 * It holds only the natives that ProxyService calls; it keeps the files folder given to
 * startProxy and appends one line a call to tbproxy.log in that folder.
 */
#include <jni.h>
#include <limits.h>
#include <stdio.h>
#include <string.h>

static char files_path[PATH_MAX];

static void log_call(const char *call) {
    char log_path[PATH_MAX + 16];
    snprintf(log_path, sizeof(log_path), "%s/tbproxy.log", files_path);
    FILE *log = fopen(log_path, "a");
    if (log == NULL) return;
    fprintf(log, "%s\n", call);
    fclose(log);
}

JNIEXPORT void JNICALL Java_com_lorbefen_plugin_ProxyService_startProxy(JNIEnv *env, jclass cls, jstring path) {
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(files_path, sizeof(files_path), "%s", chars);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    log_call("startProxy");
}

JNIEXPORT void JNICALL Java_com_lorbefen_plugin_ProxyService_startPrepares(JNIEnv *env, jclass cls) {
    log_call("startPrepares");
}

JNIEXPORT void JNICALL Java_com_lorbefen_plugin_ProxyService_stopProxy(JNIEnv *env, jclass cls) {
    log_call("stopProxy");
}
