/*
 * Stand-in for the game's native engine (libRunAndGun.so), which is not rebuilt here.
 * It implements every native method that the Java layer declares and reports each call,
 * with its arguments, through android.util.Log under the tag "IceWaveEngine", so that a run
 * sees what the engine was told. EngineInit and EngineUpdate answer true,
 * EngineGetMaxFrameRate 30 frames a second and EngineGetAndroidOpenglesVer 2.
 */
#include <jni.h>

#define TAG "IceWaveEngine"

static jobject text(JNIEnv *env, const char *start)
{
    jclass cls = (*env)->FindClass(env, "java/lang/StringBuilder");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;)V");
    return (*env)->NewObject(env, cls, init, (*env)->NewStringUTF(env, start));
}

static void add(JNIEnv *env, jobject sb, jobject value)
{
    jclass cls = (*env)->GetObjectClass(env, sb);
    jmethodID append = (*env)->GetMethodID(env, cls, "append", "(Ljava/lang/Object;)Ljava/lang/StringBuilder;");
    (*env)->CallObjectMethod(env, sb, append, value);
}

static void add_c(JNIEnv *env, jobject sb, const char *value)
{
    add(env, sb, (*env)->NewStringUTF(env, value));
}

static void add_int(JNIEnv *env, jobject sb, jint value)
{
    jclass cls = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", "(I)Ljava/lang/Integer;");
    add(env, sb, (*env)->CallStaticObjectMethod(env, cls, valueOf, value));
}

static void add_long(JNIEnv *env, jobject sb, jlong value)
{
    jclass cls = (*env)->FindClass(env, "java/lang/Long");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", "(J)Ljava/lang/Long;");
    add(env, sb, (*env)->CallStaticObjectMethod(env, cls, valueOf, value));
}

static void add_float(JNIEnv *env, jobject sb, jfloat value)
{
    jclass cls = (*env)->FindClass(env, "java/lang/Float");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", "(F)Ljava/lang/Float;");
    add(env, sb, (*env)->CallStaticObjectMethod(env, cls, valueOf, value));
}

/* An object given as a plain record: its public fields as name=value, in braces */
static void add_fields(JNIEnv *env, jobject sb, jobject object)
{
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jclass fieldClass = (*env)->FindClass(env, "java/lang/reflect/Field");
    jmethodID getFields = (*env)->GetMethodID(env, classClass, "getFields", "()[Ljava/lang/reflect/Field;");
    jmethodID getName = (*env)->GetMethodID(env, fieldClass, "getName", "()Ljava/lang/String;");
    jmethodID get = (*env)->GetMethodID(env, fieldClass, "get", "(Ljava/lang/Object;)Ljava/lang/Object;");
    jobjectArray fields = (*env)->CallObjectMethod(env, (*env)->GetObjectClass(env, object), getFields);
    jsize count = (*env)->GetArrayLength(env, fields);
    add_c(env, sb, "{");
    for (jsize i = 0; i < count; i++) {
        jobject field = (*env)->GetObjectArrayElement(env, fields, i);
        if (i > 0)
            add_c(env, sb, ", ");
        add(env, sb, (*env)->CallObjectMethod(env, field, getName));
        add_c(env, sb, "=");
        add(env, sb, (*env)->CallObjectMethod(env, field, get, object));
        (*env)->DeleteLocalRef(env, field);
    }
    add_c(env, sb, "}");
}

static void report(JNIEnv *env, jobject sb)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jmethodID toString = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, sb), "toString", "()Ljava/lang/String;");
    add_c(env, sb, ")");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, TAG), (*env)->CallObjectMethod(env, sb, toString));
}

static void report_plain(JNIEnv *env, const char *name)
{
    jobject sb = text(env, name);
    add_c(env, sb, "(");
    report(env, sb);
}

static void report_string(JNIEnv *env, const char *name, jstring value)
{
    jobject sb = text(env, name);
    add_c(env, sb, "(");
    add(env, sb, value);
    report(env, sb);
}

/* IceWaveActivity */

JNIEXPORT jint JNICALL Java_com_solderel_IceWaveActivity_EngineGetAndroidOpenglesVer(JNIEnv *env, jclass cls)
{
    report_plain(env, "EngineGetAndroidOpenglesVer");
    return 2;
}

JNIEXPORT jboolean JNICALL Java_com_solderel_IceWaveActivity_EngineInit(JNIEnv *env, jclass cls, jboolean frameBuffer)
{
    jobject sb = text(env, "EngineInit(");
    add_c(env, sb, frameBuffer ? "true" : "false");
    report(env, sb);
    return JNI_TRUE;
}

JNIEXPORT jfloat JNICALL Java_com_solderel_IceWaveActivity_EngineGetMaxFrameRate(JNIEnv *env, jclass cls)
{
    report_plain(env, "EngineGetMaxFrameRate");
    return 30.0f;
}

JNIEXPORT jboolean JNICALL Java_com_solderel_IceWaveActivity_EngineUpdate(JNIEnv *env, jclass cls)
{
    report_plain(env, "EngineUpdate");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineSetCurrentDeltaTime(JNIEnv *env, jclass cls, jfloat seconds)
{
    jobject sb = text(env, "EngineSetCurrentDeltaTime(");
    add_float(env, sb, seconds);
    report(env, sb);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineSetSleepTime(JNIEnv *env, jclass cls, jfloat time)
{
    jobject sb = text(env, "EngineSetSleepTime(");
    add_float(env, sb, time);
    report(env, sb);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineResizeScreen(JNIEnv *env, jclass cls, jint w, jint h, jint dpi)
{
    jobject sb = text(env, "EngineResizeScreen(");
    add_int(env, sb, w);
    add_c(env, sb, ", ");
    add_int(env, sb, h);
    add_c(env, sb, ", ");
    add_int(env, sb, dpi);
    report(env, sb);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineGraphicContextReset(JNIEnv *env, jclass cls)
{
    report_plain(env, "EngineGraphicContextReset");
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineVideoEnded(JNIEnv *env, jclass cls)
{
    report_plain(env, "EngineVideoEnded");
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookDidLogin(JNIEnv *env, jclass cls)
{
    report_plain(env, "EngineFacebookDidLogin");
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookDidNotLogin(JNIEnv *env, jclass cls)
{
    report_plain(env, "EngineFacebookDidNotLogin");
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookDidLogout(JNIEnv *env, jclass cls)
{
    report_plain(env, "EngineFacebookDidLogout");
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookDidSessionInvalidate(JNIEnv *env, jclass cls)
{
    report_plain(env, "EngineFacebookDidSessionInvalidate");
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookDialogDidComplete(JNIEnv *env, jclass cls, jstring dialog)
{
    report_string(env, "EngineFacebookDialogDidComplete", dialog);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookDialogDidFailWithError(JNIEnv *env, jclass cls, jstring error)
{
    report_string(env, "EngineFacebookDialogDidFailWithError", error);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookSetUsername(JNIEnv *env, jclass cls, jstring name)
{
    report_string(env, "EngineFacebookSetUsername", name);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookGotUserInfos(JNIEnv *env, jclass cls, jstring infos)
{
    report_string(env, "EngineFacebookGotUserInfos", infos);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookGotAchievements(JNIEnv *env, jclass cls, jstring achievements)
{
    report_string(env, "EngineFacebookGotAchievements", achievements);
}

JNIEXPORT void JNICALL Java_com_solderel_IceWaveActivity_EngineFacebookGotFriendsList(JNIEnv *env, jclass cls, jstring friends, jint count)
{
    jobject sb = text(env, "EngineFacebookGotFriendsList(");
    add(env, sb, friends);
    add_c(env, sb, ", ");
    add_int(env, sb, count);
    report(env, sb);
}

/* RunAndGun */

JNIEXPORT void JNICALL Java_com_solderel_RunAndGun_RunAndGun_EngineReceivedJSONPushMessage(JNIEnv *env, jclass cls, jstring json, jstring title, jstring header)
{
    jobject sb = text(env, "EngineReceivedJSONPushMessage(");
    add(env, sb, json);
    add_c(env, sb, ", ");
    add(env, sb, title);
    add_c(env, sb, ", ");
    add(env, sb, header);
    report(env, sb);
}

/* GooglePlayServices */

JNIEXPORT void JNICALL Java_com_solderel_GooglePlayServices_EngineGooglePlayGameOnSignInSucceeded(JNIEnv *env, jclass cls)
{
    report_plain(env, "EngineGooglePlayGameOnSignInSucceeded");
}

JNIEXPORT void JNICALL Java_com_solderel_GooglePlayServices_EngineGooglePlayGameOnSignInFailed(JNIEnv *env, jclass cls)
{
    report_plain(env, "EngineGooglePlayGameOnSignInFailed");
}

JNIEXPORT void JNICALL Java_com_solderel_GooglePlayServices_EngineGooglePlayGameOnLeaderboardScore(JNIEnv *env, jclass cls, jint leaderboard, jobjectArray entries)
{
    jobject sb = text(env, "EngineGooglePlayGameOnLeaderboardScore(");
    jsize count = (*env)->GetArrayLength(env, entries);
    add_int(env, sb, leaderboard);
    add_c(env, sb, ", [");
    for (jsize i = 0; i < count; i++) {
        if (i > 0)
            add_c(env, sb, ", ");
        add_fields(env, sb, (*env)->GetObjectArrayElement(env, entries, i));
    }
    add_c(env, sb, "]");
    report(env, sb);
}

/* AsynchronousHttpClient */

JNIEXPORT void JNICALL Java_com_solderel_AsynchronousHttpClient_NativeSetAvailableBytes(JNIEnv *env, jobject client, jlong handle, jint available)
{
    jobject sb = text(env, "NativeSetAvailableBytes(");
    add_long(env, sb, handle);
    add_c(env, sb, ", ");
    add_int(env, sb, available);
    report(env, sb);
}

JNIEXPORT void JNICALL Java_com_solderel_AsynchronousHttpClient_Dispose(JNIEnv *env, jobject client, jlong handle)
{
    jobject sb = text(env, "Dispose(");
    add_long(env, sb, handle);
    report(env, sb);
}
