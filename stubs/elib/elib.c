/*
 * Stand-in for the game's native engine library "elib", which is not part of this project and is
 * not rebuilt. It implements every native of ELib, records each call with its arguments through
 * elib.Calls (gameloop is only counted there) and answers plainly: gameloop sleeps one frame and
 * returns true, eglmode is fixed, key answers false, respond and check 0, getIds a string made
 * from its two arguments.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <time.h>

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_jalrorel_game_full_alchemicmaze_ELib_##name
#define B(z) ((z) ? "true" : "false")
#define S(s, buf) str(env, s, buf, sizeof buf)

static void rec(JNIEnv *env, const char *fmt, ...)
{
  char buf[4096];
  va_list ap;
  va_start(ap, fmt);
  vsnprintf(buf, sizeof buf, fmt, ap);
  va_end(ap);
  jclass calls = (*env)->FindClass(env, "elib/Calls");
  jmethodID record = (*env)->GetStaticMethodID(env, calls, "record", "(Ljava/lang/String;)V");
  (*env)->CallStaticVoidMethod(env, calls, record, (*env)->NewStringUTF(env, buf));
}

static const char *str(JNIEnv *env, jstring s, char *buf, size_t n)
{
  if (s == NULL)
    return "null";
  const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
  snprintf(buf, n, "%s", utf);
  (*env)->ReleaseStringUTFChars(env, s, utf);
  return buf;
}

FN(void, paused)(JNIEnv *env, jclass c, jboolean p) { rec(env, "paused(%s)", B(p)); }

FN(jboolean, gameloop)(JNIEnv *env, jclass c)
{
  struct timespec frame = { 0, 16000000 };
  nanosleep(&frame, NULL);
  rec(env, "gameloop()");
  return JNI_TRUE;
}

FN(void, emailCallback)(JNIEnv *env, jclass c, jboolean create) { rec(env, "emailCallback(%s)", B(create)); }

FN(void, init)(JNIEnv *env, jclass c, jstring apk, jboolean tablet, jint dpi, jboolean camera)
{
  char a[1024];
  rec(env, "init(%s,%s,%d,%s)", S(apk, a), B(tablet), dpi, B(camera));
}

FN(void, setPaths)(JNIEnv *env, jclass c, jstring internal, jstring external)
{
  char a[1024], b[1024];
  rec(env, "setPaths(%s,%s)", S(internal, a), S(external, b));
}

FN(void, newthread)(JNIEnv *env, jclass c, jint mode) { rec(env, "newthread(%d)", mode); }

FN(void, restoreGL)(JNIEnv *env, jclass c) { rec(env, "restoreGL()"); }

FN(void, httpResponse)(JNIEnv *env, jclass c, jint status, jbyteArray body, jlong handle)
{
  char text[2048] = "null";
  if (body != NULL) {
    jsize n = (*env)->GetArrayLength(env, body);
    if (n >= (jsize) sizeof text)
      n = sizeof text - 1;
    (*env)->GetByteArrayRegion(env, body, 0, n, (jbyte *) text);
    text[n] = 0;
  }
  rec(env, "httpResponse(%d,%s,%lld)", status, text, (long long) handle);
}

FN(void, didRotate)(JNIEnv *env, jclass c, jint to) { rec(env, "didRotate(%d)", to); }

FN(jboolean, key)(JNIEnv *env, jclass c, jint what, jboolean down)
{
  rec(env, "key(%d,%s)", what, B(down));
  return JNI_FALSE;
}

FN(void, showError)(JNIEnv *env, jclass c) { rec(env, "showError()"); }

FN(void, touchesBegan)(JNIEnv *env, jclass c, jint i, jfloat x, jfloat y) { rec(env, "touchesBegan(%d,%g,%g)", i, x, y); }

FN(void, touchesMoved)(JNIEnv *env, jclass c, jint i, jfloat x, jfloat y) { rec(env, "touchesMoved(%d,%g,%g)", i, x, y); }

FN(void, touchesEnded)(JNIEnv *env, jclass c, jint i, jfloat x, jfloat y) { rec(env, "touchesEnded(%d,%g,%g)", i, x, y); }

FN(void, consume)(JNIEnv *env, jclass c, jint a, jint b, jint d) { rec(env, "consume(%d,%d,%d)", a, b, d); }

FN(void, setPrice)(JNIEnv *env, jclass c, jboolean paid, jint v, jstring s)
{
  char a[1024];
  rec(env, "setPrice(%s,%d,%s)", B(paid), v, S(s, a));
}

FN(void, setSize)(JNIEnv *env, jclass c, jint w, jint h) { rec(env, "setSize(%d,%d)", w, h); }

FN(jint, eglmode)(JNIEnv *env, jclass c)
{
  rec(env, "eglmode()");
  return 3;
}

FN(jint, respond)(JNIEnv *env, jclass c, jint what, jint a, jint b)
{
  rec(env, "respond(%d,%d,%d)", what, a, b);
  return 0;
}

FN(jstring, getIds)(JNIEnv *env, jclass c, jint type, jint value)
{
  char id[64];
  rec(env, "getIds(%d,%d)", type, value);
  snprintf(id, sizeof id, "id%d_%d", type, value);
  return (*env)->NewStringUTF(env, id);
}

FN(void, achiIsUnlocked)(JNIEnv *env, jclass c, jstring id, jint unlocked)
{
  char a[1024];
  rec(env, "achiIsUnlocked(%s,%d)", S(id, a), unlocked);
}

FN(void, setHC)(JNIEnv *env, jclass c, jboolean off, jstring url)
{
  char a[1024];
  rec(env, "setHC(%s,%s)", B(off), S(url, a));
}

FN(jint, check)(JNIEnv *env, jclass c, jint a1, jint len, jint a3, jint a4, jstring s5, jstring id, jstring rating)
{
  char a[1024], b[1024], d[1024];
  rec(env, "check(%d,%d,%d,%d,%s,%s,%s)", a1, len, a3, a4, S(s5, a), S(id, b), S(rating, d));
  return 0;
}

FN(void, setDeep)(JNIEnv *env, jclass c, jstring deep)
{
  char a[1024];
  rec(env, "setDeep(%s)", S(deep, a));
}
