/*
 * Stand-in for libgame.so, the game's native side (Cocos2d-x and the game in C++), which is not
 * part of this project. It implements the native methods of IxbetroLogin, IxbetroPay and
 * IxbetroVideo plainly: it prints what it was told on Java's System.out, keeps the user name of
 * the last native_loginSuccess and answers native_getCurrentPlayerInfo with it as "name".
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char player_name[256] = "";

static void say(JNIEnv *env, const char *fmt, ...)
{
	char text[1024];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(text, sizeof text, fmt, ap);
	va_end(ap);
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, sys,
		(*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
	jclass ps = (*env)->GetObjectClass(env, out);
	(*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, ps, "println", "(Ljava/lang/String;)V"),
		(*env)->NewStringUTF(env, text));
}

/* the URL-decoded value of key in "k=v&k=v" */
static void param(const char *query, const char *key, char *value, size_t size)
{
	size_t klen = strlen(key), n = 0;
	const char *p = query;
	value[0] = 0;
	while (p && *p) {
		if (strncmp(p, key, klen) == 0 && p[klen] == '=') {
			for (p += klen + 1; *p && *p != '&' && n + 1 < size; p++) {
				if (*p == '%' && p[1] && p[2]) {
					char hex[3] = { p[1], p[2], 0 };
					value[n++] = (char) strtol(hex, NULL, 16);
					p += 2;
				} else {
					value[n++] = *p == '+' ? ' ' : *p;
				}
			}
			value[n] = 0;
			return;
		}
		p = strchr(p, '&');
		if (p)
			p++;
	}
}

JNIEXPORT jint JNICALL Java_com_ixbetro_shell_IxbetroLogin_native_1getSelectServer(JNIEnv *env, jclass c)
{
	say(env, "libgame: getSelectServer");
	return 0;
}

JNIEXPORT void JNICALL Java_com_ixbetro_shell_IxbetroLogin_native_1loginSuccess(JNIEnv *env, jclass c, jstring auth, jboolean backLogin)
{
	const char *s = (*env)->GetStringUTFChars(env, auth, NULL);
	param(s, "userName", player_name, sizeof player_name);
	say(env, "libgame: loginSuccess %s backLogin=%d", s, backLogin);
	(*env)->ReleaseStringUTFChars(env, auth, s);
}

JNIEXPORT jstring JNICALL Java_com_ixbetro_shell_IxbetroLogin_native_1getCurrentPlayerInfo(JNIEnv *env, jclass c)
{
	char json[600] = "{\"name\":\"";
	size_t n = strlen(json);
	for (const char *p = player_name; *p && n + 4 < sizeof json; p++) {
		if (*p == '"' || *p == '\\')
			json[n++] = '\\';
		json[n++] = *p;
	}
	strcpy(json + n, "\"}");
	return (*env)->NewStringUTF(env, json);
}

JNIEXPORT void JNICALL Java_com_ixbetro_shell_IxbetroLogin_native_1showWaitView(JNIEnv *env, jclass c, jint sec)
{
	say(env, "libgame: showWaitView %d", sec);
}

/* calls that the game only takes note of */
#define NOTED(cls, name) \
	JNIEXPORT void JNICALL Java_com_ixbetro_shell_##cls##_native_1##name(JNIEnv *env, jclass c) \
	{ \
		say(env, "libgame: " #name); \
	}

NOTED(IxbetroLogin, cancelUpdate)
NOTED(IxbetroLogin, hideWaitView)
NOTED(IxbetroLogin, disConnectGameServer)
NOTED(IxbetroLogin, getServerList)
NOTED(IxbetroPay, contactCustomerService)
NOTED(IxbetroVideo, onPlay)
NOTED(IxbetroVideo, onStop)
