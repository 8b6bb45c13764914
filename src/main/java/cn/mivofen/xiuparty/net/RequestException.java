/*
 * Exception thrown by HttpRequester, carrying a numeric code that tells callers why a request
 * failed.
 */
package cn.mivofen.xiuparty.net;

public class RequestException extends Exception {

	public static final int CODE_NONE = 0;
	public static final int CODE_ALT = 1;
	/**
	 * The 30000 codes come from checks made before sending, the 40000 codes from I/O failures and
	 * timeouts, and 50000 from protocol errors.
	 */
	public static final int CODE_NO_NETWORK = 30000;
	public static final int CODE_POST_BODY_MISSING = 30001;
	public static final int CODE_UNSUPPORTED_ENCODING = 30002;
	public static final int CODE_IO_ERROR = 40000;
	public static final int CODE_CONNECT_TIMEOUT = 40001;
	public static final int CODE_SOCKET_TIMEOUT = 40002;
	public static final int CODE_PROTOCOL_ERROR = 50000;

	private int errorCode = CODE_NONE;

	public RequestException(Exception e, int errorCode) {
		super(e);
		this.errorCode = errorCode;
	}

	public RequestException(String s, int errorCode) {
		super(s);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

}
