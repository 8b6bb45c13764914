/* Stand-in for the VoIP SDK's native library (libDiDiTalk.so) behind cn.mivofen.sdk.voip.App:
 * no sound and no SIP. Login and call state stay in memory; the meeting server is reached
 * through App.getRoomID; outcomes go back through App.DiDiTalk_onStatus / DiDiTalk_onError. */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

/* codes of cn.mivofen.sdk.voip.State and Error */
enum { CALL_DISCONNECTED = 2001, CALL_COMFIRMED = 2002, CALL_BUSY = 2003, LOGIN_SUCCESS = 2004,
	LOGIN_FAIL = 2005, LOGIN_ING = 2006, ANSWER_NOW = 2007, CREATEROOM_SUCCESS = 2010,
	CREATEROOM_FAIL = 2011 };
enum { ERROR_NETWORK = 0, ERROR_KEY = 2, ERROR_CALL = 4 };

#define LEN 128
/* touched by the threads that call App; createRoom's worker gets its own copy of the login */
static char account[LEN], password[LEN];
static int logged_in;
static char call_id[LEN];
static time_t call_start, call_end; /* call_end is 0 while the call runs */

static void copy(JNIEnv *env, jstring s, char *buf)
{
	const char *c;
	buf[0] = 0;
	if (s == NULL || (c = (*env)->GetStringUTFChars(env, s, NULL)) == NULL)
		return;
	strncpy(buf, c, LEN - 1);
	buf[LEN - 1] = 0;
	(*env)->ReleaseStringUTFChars(env, s, c);
}

static jmethodID method(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
}

static void status(JNIEnv *env, jobject app, int code, jstring id)
{
	(*env)->CallVoidMethod(env, app, method(env, app, "DiDiTalk_onStatus", "(ILjava/lang/String;)V"), code, id);
}

static void error(JNIEnv *env, jobject app, int code)
{
	(*env)->CallVoidMethod(env, app, method(env, app, "DiDiTalk_onError", "(I)V"), code);
}

/* App.getRoomID(account, pwd, meetingID): the server's reply, "" when none came */
static jstring room_id(JNIEnv *env, jobject app, jstring acc, jstring pwd, int meeting)
{
	return (*env)->CallObjectMethod(env, app, method(env, app, "getRoomID",
			"(Ljava/lang/String;Ljava/lang/String;I)Ljava/lang/String;"), acc, pwd, meeting);
}

JNIEXPORT void JNICALL Java_cn_mivofen_sdk_voip_App_nativeInit(JNIEnv *env, jobject app, jstring appID, jstring appKey)
{
	/* no key check: any app id is accepted */
}

JNIEXPORT jint JNICALL Java_cn_mivofen_sdk_voip_App_nativeInitData(JNIEnv *env, jobject app, jstring member, jstring pwd)
{
	copy(env, member, account);
	copy(env, pwd, password);
	logged_in = account[0] != 0;
	status(env, app, LOGIN_ING, member);
	status(env, app, logged_in ? LOGIN_SUCCESS : LOGIN_FAIL, member);
	if (!logged_in)
		error(env, app, ERROR_KEY);
	return logged_in ? 0 : -1;
}

JNIEXPORT void JNICALL Java_cn_mivofen_sdk_voip_App_nativeSetSipAddress(JNIEnv *env, jobject app, jstring server, jstring port)
{
	/* no SIP: the address is not used */
}

JNIEXPORT jstring JNICALL Java_cn_mivofen_sdk_voip_App_nativeReqMeeting(JNIEnv *env, jobject app, jstring acc, jstring pwd, jstring meetID)
{
	char id[LEN];
	copy(env, meetID, id);
	return room_id(env, app, acc, pwd, atoi(id));
}

/* a new room (meeting 0) on its own thread, since App.getRoomID polls for up to 6 s */
struct room_req { JavaVM *vm; jobject app; char account[LEN], password[LEN]; };

static void *create_room(void *arg)
{
	struct room_req *r = arg;
	JavaVM *vm = r->vm;
	JNIEnv *env;
	jstring reply;

	if ((*vm)->AttachCurrentThread(vm, (void **)&env, NULL) != JNI_OK)
		return NULL;
	reply = room_id(env, r->app, (*env)->NewStringUTF(env, r->account),
			(*env)->NewStringUTF(env, r->password), 0);
	if (reply != NULL)
		reply = (*env)->CallObjectMethod(env, reply, method(env, reply, "trim", "()Ljava/lang/String;"));
	(*env)->ExceptionClear(env);
	/* like HttpsClient, a reply counts once it is longer than 4 characters */
	if (reply != NULL && (*env)->GetStringLength(env, reply) > 4) {
		status(env, r->app, CREATEROOM_SUCCESS, reply);
	} else {
		status(env, r->app, CREATEROOM_FAIL, (*env)->NewStringUTF(env, ""));
		error(env, r->app, ERROR_NETWORK);
	}
	(*env)->DeleteGlobalRef(env, r->app);
	free(r);
	(*vm)->DetachCurrentThread(vm);
	return NULL;
}

JNIEXPORT void JNICALL Java_cn_mivofen_sdk_voip_App_nativeCreateRoom(JNIEnv *env, jobject app)
{
	pthread_t t;
	struct room_req *r = calloc(1, sizeof *r);

	(*env)->GetJavaVM(env, &r->vm);
	r->app = (*env)->NewGlobalRef(env, app);
	memcpy(r->account, account, LEN);
	memcpy(r->password, password, LEN);
	if (pthread_create(&t, NULL, create_room, r) == 0) {
		pthread_detach(t);
		return;
	}
	(*env)->DeleteGlobalRef(env, r->app);
	free(r);
	status(env, app, CREATEROOM_FAIL, (*env)->NewStringUTF(env, ""));
	error(env, app, ERROR_NETWORK);
}

/* a call is confirmed at once (no peer rings); another one while it runs is busy */
static void start_call(JNIEnv *env, jobject app, jstring callId)
{
	char id[LEN];
	copy(env, callId, id);
	if (!logged_in) {
		error(env, app, ERROR_CALL);
		return;
	}
	if (call_id[0] && !call_end && strcmp(id, call_id)) {
		status(env, app, CALL_BUSY, callId);
		return;
	}
	strcpy(call_id, id);
	call_start = time(NULL);
	call_end = 0;
	status(env, app, CALL_COMFIRMED, callId);
}

static void end_call(JNIEnv *env, jobject app, jstring callId)
{
	char id[LEN];
	copy(env, callId, id);
	if (!strcmp(id, call_id) && !call_end)
		call_end = time(NULL);
	status(env, app, CALL_DISCONNECTED, callId);
}

JNIEXPORT void JNICALL Java_cn_mivofen_sdk_voip_App_nativeCall(JNIEnv *env, jobject app, jstring callId)
{
	start_call(env, app, callId);
}

/* option: State.DIDITALK_ANSWER_NOW takes the call; busy or reject ends it */
JNIEXPORT void JNICALL Java_cn_mivofen_sdk_voip_App_nativeAnswer(JNIEnv *env, jobject app, jstring callId, jint option)
{
	if (option == ANSWER_NOW)
		start_call(env, app, callId);
	else
		end_call(env, app, callId);
}

JNIEXPORT void JNICALL Java_cn_mivofen_sdk_voip_App_nativeHangUp(JNIEnv *env, jobject app, jstring callId)
{
	end_call(env, app, callId);
}

JNIEXPORT void JNICALL Java_cn_mivofen_sdk_voip_App_nativeEnterRoom(JNIEnv *env, jobject app, jstring roomID)
{
	start_call(env, app, roomID);
}

JNIEXPORT void JNICALL Java_cn_mivofen_sdk_voip_App_nativeLeaveRoom(JNIEnv *env, jobject app, jstring roomID)
{
	end_call(env, app, roomID);
}

/* seconds since the call was confirmed, frozen at hang-up; 0 for another call id */
JNIEXPORT jint JNICALL Java_cn_mivofen_sdk_voip_App_nativeGetDuration(JNIEnv *env, jobject app, jstring callId)
{
	char id[LEN];
	copy(env, callId, id);
	if (!call_id[0] || strcmp(id, call_id))
		return 0;
	return (jint)((call_end ? call_end : time(NULL)) - call_start);
}

JNIEXPORT void JNICALL Java_cn_mivofen_sdk_voip_App_nativeExit(JNIEnv *env, jobject app)
{
	if (call_id[0] && !call_end) {
		call_end = time(NULL);
		status(env, app, CALL_DISCONNECTED, (*env)->NewStringUTF(env, call_id));
	}
	logged_in = 0;
}

JNIEXPORT void JNICALL Java_cn_mivofen_sdk_voip_App_nativeAudioSwitch(JNIEnv *env, jobject app, jint txRx)
{
	/* no sound */
}

JNIEXPORT void JNICALL Java_cn_mivofen_sdk_voip_App_nativeAudioPortOpt(JNIEnv *env, jobject app, jint txOpt, jint rxOpt)
{
	/* no sound */
}
