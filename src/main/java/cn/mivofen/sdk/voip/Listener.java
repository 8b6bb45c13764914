/*
 * Callback pair for status codes with a call id, and for error codes.
 */
package cn.mivofen.sdk.voip;

public interface Listener {
	void DiDiTalk_onStatus(int status, String callid);
	void DiDiTalk_onError(int errorcode);

}
