/*
 * Singleton entry point that forwards call, room, audio and login operations to native methods,
 * and relays status and error callbacks to one registered listener. The two native libraries are
 * loaded when the class is initialized, before any instance exists. The static HTTPS URL must be
 * set through DiDiTalk_initData before HttpsClient makes a request, because HttpsClient reads that
 * URL on every request. Callbacks go through a Handler created with the instance, so the listener
 * runs on the thread that first called DiDiTalk_getInstance.
 */
package cn.mivofen.sdk.voip;

import android.os.Handler;
import android.util.Log;

public class App implements Listener{
    /**
     * Static and shared by all code in the process; written by DiDiTalk_setListener and read only
     * inside the posted runnables.
     */
    static Listener mListener;

    private static final String TAG = "App";
    static {
        // Runs once at class load; a missing library makes the load fail with an error before any
        // native method can be called.
        System.loadLibrary("DiDiTalkCommon");
        System.loadLibrary("DiDiTalk");
    }
      
    private native void nativeInit(String appID, String appKey);
    private native void nativeExit();
    private native int nativeGetDuration(String callId);
    private native void nativeHangUp(String callId);
    private native void nativeAnswer(String callId, int option);
    private native void nativeCall(String callId);
    private native int  nativeInitData(String member, String pwd);
    private native void nativeSetSipAddress(String server, String port);
    private native String  nativeReqMeeting(String account, String pwd, String meetID);
    
    private native void nativeCreateRoom();
    private native void nativeEnterRoom(String roomID);
    private native void nativeLeaveRoom(String roomID);
    private native void nativeAudioSwitch(int txRx);

    /**
     * Per-direction options for nativeAudioPortOpt; each call passes one for transmit and one for
     * receive.
     */
    private static final int AudioPortNoChange = 0;
    private static final int AudioPortDisable = 1;
    private static final int AudioPortMute = 2;
    private static final int AudioPortEnable = 3;
    private native void nativeAudioPortOpt(int txOpt, int rxOpt);
    
    /**
     * Must be volatile so that double-checked locking cannot publish a partially constructed
     * instance to another thread.
     */
    private volatile static App mInstance=null;  
    private App(){};  
    public static App DiDiTalk_getInstance() {  
        // The outer check avoids taking the lock after the first creation, and the inner check
        // stops two racing threads from each creating an instance.
        if(mInstance == null) {   
            synchronized (App.class) {  
                if(mInstance == null) {  
                    mInstance = new App();  
                }  
            }  
        }  
        return mInstance;  
    }  
    
    /**
     * If either argument is null, the call is silently skipped; the second argument goes to the
     * native appKey parameter.
     */
    public void DiDiTalk_init(String appID, String username) {
        if (appID != null && username != null) {
            nativeInit(appID, username);
        }
    }

    public void DiDiTalk_initData(String account, String pwd, String url) {
        // Stored statically before native init, so every later HttpsClient request posts to this
        // URL.
        Config.HTTPS_URL = url;
        Log.d(TAG, "url:" + url);
        nativeInitData(account, pwd);
    }
    
    private HttpsClient httpsClient = new HttpsClient();
    
    private String getJsonString(String jsonData)
    {
        return httpsClient.getJsonString(jsonData);
    }
    
    private String getRoomID(String account, String pwd, int meetingID)
    {    
        return httpsClient.getRoomID(account, pwd, meetingID);
    }
    
    public void setSIPAddress(String SipAdd, String SipPort) {
        nativeSetSipAddress(SipAdd, SipPort);
    }
    public String DiDiTalk_reqMeeting(String account, String pwd, String meetID)
    {
        return nativeReqMeeting(account, pwd, meetID);
    }

    public void DiDiTalk_CreateRoom()
    {
        nativeCreateRoom();
    }
    
    public void DiDiTalk_AudioPortOpt(boolean enable)
    {
        // true sends transmit Enable and receive Disable; false sends transmit Mute and receive
        // Enable.
        if(enable)
        {
            nativeAudioPortOpt(AudioPortEnable,AudioPortDisable);
        }
        else
        {
            nativeAudioPortOpt(AudioPortMute,AudioPortEnable);
        }
    }
    
    public void DiDiTalk_SwitchAudioTransmitStream(boolean enable)
    {
        if(enable)
        {
            // The native side receives 1 for on and 0 for off.
            nativeAudioSwitch(1);
        }
        else
        {
            nativeAudioSwitch(0);
        }
    }
    
    public void DiDiTalk_EnterRoom(String roomID)
    {
        nativeEnterRoom(roomID);
    }
    public void DiDiTalk_LeaveRoom(String roomID)
    {
        nativeLeaveRoom(roomID);
    }
    
    public void DiDiTalk_exit() {
        nativeExit();
    }

    public void DiDiTalk_call(String number) {
        nativeCall(number);
    }

    public void DiDiTalk_answer(String callid, int option) {
        nativeAnswer(callid, option);
    }

    public void DiDiTalk_hangUp(String callid) {
        nativeHangUp(callid);
    }

    public long DiDiTalk_getDuration(String callid) {
        // The native int is widened to long and is not otherwise changed.
        return nativeGetDuration(callid);
    }
    

    /**
     * The no-argument Handler binds to the Looper of the constructing thread; constructing on a
     * thread without a Looper throws.
     */
    private Handler mHandler = new Handler();
    public void DiDiTalk_setListener(Listener listener) {
        mListener = listener;

    }
    
    @Override
    public void DiDiTalk_onError(final int error) {
        // The listener is read when the runnable runs, so clearing it after posting stops
        // delivery.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.DiDiTalk_onError(error);
                }
            }

        });

    }

    @Override
    public void DiDiTalk_onStatus(final int status, final String callid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.DiDiTalk_onStatus(status, callid);
                }
            }

        });

    }

}
