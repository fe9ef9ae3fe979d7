/*
 * Stand-in for the app's JNI library native-lib-wzc, which SplashActivity loads. The original
 * hides its strings; this stand-in decodes nothing and answers empty strings.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_example_lefee_ireader_ui_activity_SplashActivity_stringFromJNIbootwzc(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_com_example_lefee_ireader_ui_activity_SplashActivity_stringFromJNIupdatewzc(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}
