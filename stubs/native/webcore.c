/*
 * Stand-in for the device web view's engine library (libwebcore.so), which the stand-in WebView
 * (com.sec.android.webview.WebView) loads as the device's web view loads its engine. It holds
 * the one native method the composer uses: WebClipboard.nativeInitPasteboardJni, with which the
 * engine's pasteboard binds to the Java WebClipboard. The stand-in engine (WebViewCore) keeps
 * no native pasteboard, so there is nothing to bind. Writes nothing to stdout or stderr.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_android_webkit_WebClipboard_nativeInitPasteboardJni(JNIEnv *env, jobject thiz)
{
    (void) env;
    (void) thiz;
}
