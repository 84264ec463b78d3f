/* Stand-in for the missing native library ixdetra-native-1.0 of com.ixdetra.nativelib.EncryptionUtil.
 * Returns a one-way digest of the password: the hex SHA-256 of "login:" or "pay:" and the password,
 * computed through java.security.MessageDigest. The stand-in server stores and compares the same. */
#include <jni.h>
#include <stdio.h>

static jstring digest(JNIEnv *env, const char *prefix, jstring password) {
    if (password == NULL) return NULL;
    jclass md = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID get = (*env)->GetStaticMethodID(env, md, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jobject sha = (*env)->CallStaticObjectMethod(env, md, get, (*env)->NewStringUTF(env, "SHA-256"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, str, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jobject text = (*env)->CallObjectMethod(env, (*env)->NewStringUTF(env, prefix), concat, password);
    jmethodID getBytes = (*env)->GetMethodID(env, str, "getBytes", "(Ljava/lang/String;)[B");
    jobject bytes = (*env)->CallObjectMethod(env, text, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    jmethodID dig = (*env)->GetMethodID(env, md, "digest", "([B)[B");
    jbyteArray out = (jbyteArray) (*env)->CallObjectMethod(env, sha, dig, bytes);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jsize n = (*env)->GetArrayLength(env, out);
    jbyte *b = (*env)->GetByteArrayElements(env, out, NULL);
    char hex[2 * 64 + 1];
    for (jsize i = 0; i < n && i < 64; i++) sprintf(hex + 2 * i, "%02x", (unsigned char) b[i]);
    hex[2 * (n < 64 ? n : 64)] = 0;
    (*env)->ReleaseByteArrayElements(env, out, b, JNI_ABORT);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL Java_com_ixdetra_nativelib_EncryptionUtil_encryptionLoginPassword(
        JNIEnv *env, jclass cls, jobject context, jstring password) {
    return digest(env, "login:", password);
}

JNIEXPORT jstring JNICALL Java_com_ixdetra_nativelib_EncryptionUtil_encryptionPayPassword(
        JNIEnv *env, jclass cls, jobject context, jstring password) {
    return digest(env, "pay:", password);
}
