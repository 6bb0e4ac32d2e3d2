/*
 * Stand-in for libnativesecurity (the app's native key library, not shipped with the source):
 * the native methods of com.bravero.framework.securityimpl.HZFNativeSecurity.
 *  gk(len, step)                  deterministic key bytes from step
 *  gk2(len, step, salt, saltLen)  deterministic key bytes from step and salt
 *  mix(data, pos, len, key)       data XOR a key stream seeded by key: applying it twice gives
 *                                 the input back, as HZFNaS and the cache server expect
 *  getIV()                        a fixed 16-character IV
 * HZFBsUtil.patch/diff are not provided: nothing calls them.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

static uint32_t next_state(uint32_t *s, uint32_t step) {
    *s = *s * 1103515245u + 12345u + step;
    return *s >> 16;
}

static jbyteArray make_key(JNIEnv *env, jint keylen, jint keyStep, const jbyte *salt, jint saltLen) {
    if (keylen < 0) return NULL;
    uint32_t s = 0x9E3779B9u ^ (uint32_t) keyStep;
    for (jint i = 0; i < saltLen; i++) {
        s = (s ^ (uint8_t) salt[i]) * 16777619u;
    }
    jbyte *buf = malloc(keylen > 0 ? keylen : 1);
    for (jint i = 0; i < keylen; i++) {
        buf[i] = (jbyte) next_state(&s, (uint32_t) keyStep);
        if (saltLen > 0) buf[i] ^= salt[i % saltLen];
    }
    jbyteArray out = (*env)->NewByteArray(env, keylen);
    (*env)->SetByteArrayRegion(env, out, 0, keylen, buf);
    free(buf);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_com_bravero_framework_securityimpl_HZFNativeSecurity_gk(JNIEnv *env, jclass cls, jint keylen, jint keyStep) {
    return make_key(env, keylen, keyStep, NULL, 0);
}

JNIEXPORT jbyteArray JNICALL
Java_com_bravero_framework_securityimpl_HZFNativeSecurity_gk2(JNIEnv *env, jclass cls, jint keylen, jint keyStep,
                                                               jbyteArray salt, jint saltLen) {
    jsize have = salt ? (*env)->GetArrayLength(env, salt) : 0;
    if (saltLen > have) saltLen = have;
    if (saltLen < 0) saltLen = 0;
    jbyte *s = saltLen > 0 ? (*env)->GetByteArrayElements(env, salt, NULL) : NULL;
    jbyteArray out = make_key(env, keylen, keyStep, s, saltLen);
    if (s) (*env)->ReleaseByteArrayElements(env, salt, s, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_com_bravero_framework_securityimpl_HZFNativeSecurity_mix(JNIEnv *env, jclass cls, jbyteArray data, jint dataPos,
                                                               jint datalen, jint mixkey) {
    jsize have = (*env)->GetArrayLength(env, data);
    if (dataPos < 0 || datalen < 0 || dataPos > have - datalen) {
        jclass ex = (*env)->FindClass(env, "java/lang/ArrayIndexOutOfBoundsException");
        (*env)->ThrowNew(env, ex, "mix: range outside data");
        return NULL;
    }
    jbyte *buf = malloc(datalen > 0 ? datalen : 1);
    (*env)->GetByteArrayRegion(env, data, dataPos, datalen, buf);
    uint32_t s = 0x85EBCA6Bu ^ (uint32_t) mixkey;
    for (jint i = 0; i < datalen; i++) {
        buf[i] ^= (jbyte) next_state(&s, (uint32_t) mixkey);
    }
    jbyteArray out = (*env)->NewByteArray(env, datalen);
    (*env)->SetByteArrayRegion(env, out, 0, datalen, buf);
    free(buf);
    return out;
}

JNIEXPORT jstring JNICALL
Java_com_bravero_framework_securityimpl_HZFNativeSecurity_getIV(JNIEnv *env, jclass cls) {
    static const char hex[] = "0123456789abcdef";
    char iv[17];
    uint32_t s = 0x27D4EB2Fu;
    for (int i = 0; i < 16; i++) {
        iv[i] = hex[next_state(&s, 16u) & 0xF];
    }
    iv[16] = 0;
    return (*env)->NewStringUTF(env, iv);
}
