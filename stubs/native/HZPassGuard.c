/* Stand-in for the secure keyboard vendor's native libHZPassGuard (not available): an empty JNI
 * library, so System.loadLibrary("HZPassGuard") succeeds. Its work is done in Java by
 * stubs/java/cn/hz/passguard/PassGuardEncrypt.java, which declares nothing native. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
