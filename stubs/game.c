/*
 * Stand-in for the native cocos2d-x game, libgame.so, which MainActivity loads. It implements
 * MainActivity's four native methods; each logs its call and its arguments through
 * android.util.Log (tag "game"), so that runs and tests can see them.
 */
#include <jni.h>
#include <stdio.h>

static void log_call(JNIEnv *env, const char *message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, message));
}

static void log_purchase(JNIEnv *env, const char *name, jstring paycode, jlong delegate) {
    char message[256];
    const char *code = paycode ? (*env)->GetStringUTFChars(env, paycode, NULL) : NULL;
    snprintf(message, sizeof message, "%s %s %lld", name, code ? code : "null", (long long) delegate);
    if (code) {
        (*env)->ReleaseStringUTFChars(env, paycode, code);
    }
    log_call(env, message);
}

JNIEXPORT void JNICALL Java_com_ixleren_alibubble_MainActivity_nativeOnStart(JNIEnv *env, jobject self) {
    log_call(env, "nativeOnStart");
}

JNIEXPORT void JNICALL Java_com_ixleren_alibubble_MainActivity_nativeOnDestroy(JNIEnv *env, jobject self) {
    log_call(env, "nativeOnDestroy");
}

JNIEXPORT void JNICALL Java_com_ixleren_alibubble_MainActivity_nativeOnPurchaseOK(JNIEnv *env, jobject self,
        jstring paycode, jlong delegate) {
    log_purchase(env, "nativeOnPurchaseOK", paycode, delegate);
}

JNIEXPORT void JNICALL Java_com_ixleren_alibubble_MainActivity_nativeOnPurchaseFailed(JNIEnv *env, jobject self,
        jstring paycode, jlong delegate) {
    log_purchase(env, "nativeOnPurchaseFailed", paycode, delegate);
}
