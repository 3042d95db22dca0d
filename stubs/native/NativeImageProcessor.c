/*
 * Stand-in for the photo filter library's native library (no registry serves it): the pixel work
 * of com.zomato.photofilters.imageprocessors.NativeImageProcessor, built by the build with gcc.
 */
#include <jni.h>

static float clampChannel(float v) {
    return v < 0.0f ? 0.0f : (v > 255.0f ? 255.0f : v);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_adjust(
        JNIEnv *env, jclass cls, jintArray pixels, jint brightness, jfloat contrast,
        jfloat saturation, jint overlayColor, jfloat overlayDepth) {
    jsize count = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    float overlay[3] = {
        (float) ((overlayColor >> 16) & 0xff),
        (float) ((overlayColor >> 8) & 0xff),
        (float) (overlayColor & 0xff)
    };
    for (jsize i = 0; i < count; i++) {
        unsigned int argb = (unsigned int) p[i];
        float c[3] = {
            (float) ((argb >> 16) & 0xff),
            (float) ((argb >> 8) & 0xff),
            (float) (argb & 0xff)
        };
        for (int k = 0; k < 3; k++) {
            c[k] = clampChannel(c[k] + brightness);
            c[k] = clampChannel((c[k] - 128.0f) * contrast + 128.0f);
        }
        float grey = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
        unsigned int out = argb & 0xff000000u;
        for (int k = 0; k < 3; k++) {
            c[k] = clampChannel(grey + (c[k] - grey) * saturation);
            c[k] = clampChannel(c[k] + (overlay[k] - c[k]) * overlayDepth);
            out |= ((unsigned int) (c[k] + 0.5f)) << (16 - 8 * k);
        }
        p[i] = (jint) out;
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}
