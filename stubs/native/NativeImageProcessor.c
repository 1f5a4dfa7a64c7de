/*
 * Working replacement for the photofilters library's native part (not served): the pixel work of
 * com.zomato.photofilters.imageprocessors.NativeImageProcessor on ARGB ints, alpha kept.
 * Built with gcc by tools/android-prepare.sh.
 */
#include <jni.h>

static int clamp(float v) {
    return v < 0 ? 0 : (v > 255 ? 255 : (int) (v + 0.5f));
}

#define A(p) ((p) & 0xFF000000)
#define R(p) (((p) >> 16) & 0xFF)
#define G(p) (((p) >> 8) & 0xFF)
#define B(p) ((p) & 0xFF)
#define ARGB(p, r, g, b) (A(p) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b))

#define EACH_PIXEL(env, array, w, h, body) \
    jint *px = (*env)->GetIntArrayElements(env, array, NULL); \
    for (jint i = 0; i < (w) * (h); i++) { jint p = px[i]; body } \
    (*env)->ReleaseIntArrayElements(env, array, px, 0);

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doBrightness(
        JNIEnv *env, jclass cls, jintArray pixels, jint value, jint width, jint height) {
    EACH_PIXEL(env, pixels, width, height,
        px[i] = ARGB(p, R(p) + value, G(p) + value, B(p) + value);)
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doContrast(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat value, jint width, jint height) {
    EACH_PIXEL(env, pixels, width, height,
        px[i] = ARGB(p, (R(p) - 128) * value + 128, (G(p) - 128) * value + 128, (B(p) - 128) * value + 128);)
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doSaturation(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat level, jint width, jint height) {
    EACH_PIXEL(env, pixels, width, height,
        float grey = 0.299f * R(p) + 0.587f * G(p) + 0.114f * B(p);
        px[i] = ARGB(p, grey + (R(p) - grey) * level, grey + (G(p) - grey) * level, grey + (B(p) - grey) * level);)
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doColorOverlay(
        JNIEnv *env, jclass cls, jintArray pixels, jint depth, jfloat red, jfloat green, jfloat blue,
        jint width, jint height) {
    EACH_PIXEL(env, pixels, width, height,
        px[i] = ARGB(p, R(p) + depth * red, G(p) + depth * green, B(p) + depth * blue);)
}
