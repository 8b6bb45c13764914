/*
 * Status codes 2000 to 2011, grouped as call, login, answer and room-creation values; they do not
 * overlap the 0 to 4 error codes. App passes status integers to the listener unchanged.
 */
package cn.mivofen.sdk.voip;

public class State {
    final public static int DIDITALK_CALL_INCOMING = 2000;
    final public static int DIDITALK_CALL_DISCONNECTED = 2001;
    final public static int DIDITALK_CALL_COMFIRMED = 2002;
    final public static int DIDITALK_CALL_BUSY = 2003;
    
    final public static int DIDITALK_LOGIN_SUCCESS = 2004;
    final public static int DIDITALK_LOGIN_FAIL = 2005;
    final public static int DIDITALK_LOGIN_ING = 2006;
	
	final public static int DIDITALK_ANSWER_NOW = 2007;
	final public static int DIDITALK_ANSWER_BUSY = 2008;
	final public static int DIDITALK_ANSWER_REJECT = 2009;

	final public static int DIDITALK_CREATEROOM_SUCCESS = 2010;
	final public static int DIDITALK_CREATEROOM_FAIL = 2011;

}
