/*
 * Stand-in for the native key library libadlatte.sdk.0.5.so that util/AESUtil loads.
 * getEncKey(enc) returns the stand-in key "enc<N>" from stubs/stub.properties, the
 * setting that the stub server reads too. No key of the original library is known here.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_ixmenex_lattescreen_china_util_AESUtil_getEncKey(JNIEnv *env, jclass cls, jint enc)
{
    char name[16], line[256];
    FILE *f = fopen("stubs/stub.properties", "r");
    if (f == NULL)
        return NULL;
    snprintf(name, sizeof name, "enc%d=", (int) enc);
    while (fgets(line, sizeof line, f) != NULL) {
        if (strncmp(line, name, strlen(name)) == 0) {
            fclose(f);
            line[strcspn(line, "\r\n")] = '\0';
            return (*env)->NewStringUTF(env, line + strlen(name));
        }
    }
    fclose(f);
    return NULL;
}
