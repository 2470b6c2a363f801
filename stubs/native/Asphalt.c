/*
 * Stands in for the game's native engine (libAsphalt.so, loaded by Game). It implements the native
 * methods that Game and GameRenderer call, does no game work, and reports each call with its
 * arguments through Game.PrintDebug, never on stdout or stderr. Render calls are reported for the
 * first frame of each screen after init, then every 100th. nativeGetConfigurationBool answers
 * from the environment variable of that name ("1" or "true" is true); nativeCanInterrupt is 1.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define GAME(name) Java_com_solsatra_android_TBFV_GloftAIHP_Game_##name
#define RENDERER(name) Java_com_solsatra_android_TBFV_GloftAIHP_GameRenderer_##name

static long frames[2];

static void report(JNIEnv *env, const char *fmt, ...)
{
	char buf[256];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(buf, sizeof buf, fmt, ap);
	va_end(ap);
	jclass game = (*env)->FindClass(env, "com/solsatra/android/TBFV/GloftAIHP/Game");
	if (game == NULL)
		return;
	jmethodID print = (*env)->GetStaticMethodID(env, game, "PrintDebug", "(Ljava/lang/String;)V");
	jstring s = (*env)->NewStringUTF(env, buf);
	if (print != NULL && s != NULL)
		(*env)->CallStaticVoidMethod(env, game, print, s);
	(*env)->DeleteLocalRef(env, s);
	(*env)->DeleteLocalRef(env, game);
}

JNIEXPORT void JNICALL GAME(nativeInit)(JNIEnv *env, jclass cls)
{
	frames[0] = frames[1] = 0;
	report(env, "engine: nativeInit()");
}

JNIEXPORT void JNICALL GAME(nativeRender)(JNIEnv *env, jclass cls, jint screen)
{
	long n = (screen == 1) ? ++frames[1] : ++frames[0];
	if (n == 1 || n % 100 == 0)
		report(env, "engine: nativeRender(%d) frame %ld", screen, n);
}

JNIEXPORT jint JNICALL GAME(nativeCanInterrupt)(JNIEnv *env, jclass cls)
{
	report(env, "engine: nativeCanInterrupt() = 1");
	return 1;
}

JNIEXPORT jboolean JNICALL GAME(nativeGetConfigurationBool)(JNIEnv *env, jclass cls, jstring name)
{
	const char *key = (*env)->GetStringUTFChars(env, name, NULL);
	const char *value = key ? getenv(key) : NULL;
	jboolean on = value && (strcmp(value, "1") == 0 || strcmp(value, "true") == 0);
	report(env, "engine: nativeGetConfigurationBool(%s) = %s", key ? key : "", on ? "true" : "false");
	if (key)
		(*env)->ReleaseStringUTFChars(env, name, key);
	return on;
}

JNIEXPORT void JNICALL GAME(nativeAccelerator)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
	report(env, "engine: nativeAccelerator(%g, %g, %g)", x, y, z);
}

JNIEXPORT void JNICALL GAME(nativeOrientation)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z)
{
	report(env, "engine: nativeOrientation(%g, %g, %g)", x, y, z);
}

JNIEXPORT void JNICALL GAME(nativeOnKeyDown)(JNIEnv *env, jclass cls, jint keyCode)
{
	report(env, "engine: nativeOnKeyDown(%d)", keyCode);
}

JNIEXPORT void JNICALL GAME(nativeOnKeyUp)(JNIEnv *env, jclass cls, jint keyCode)
{
	report(env, "engine: nativeOnKeyUp(%d)", keyCode);
}

JNIEXPORT void JNICALL RENDERER(nativeInit)(JNIEnv *env, jclass cls, jint manufacture, jint width, jint height, jstring version)
{
	const char *v = version ? (*env)->GetStringUTFChars(env, version, NULL) : NULL;
	report(env, "engine: nativeInit(manufacture %d, %dx%d, version %s)", manufacture, width, height, v ? v : "null");
	if (v)
		(*env)->ReleaseStringUTFChars(env, version, v);
}

JNIEXPORT void JNICALL RENDERER(nativeResize)(JNIEnv *env, jclass cls, jint width, jint height)
{
	report(env, "engine: nativeResize(%d, %d)", width, height);
}
