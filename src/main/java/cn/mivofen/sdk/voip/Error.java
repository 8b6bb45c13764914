/*
 * Integer error codes numbered 0 to 4; the fields are static but not final.
 */
package cn.mivofen.sdk.voip;

public class Error {
	public static int DIDITALK_ERROR_NETWORK = 0;
	public static int DIDITALK_ERROR_NAT = 1;
	public static int DIDITALK_ERROR_KEY = 2;
	public static int DIDITALK_ERROR_UNKNOWN = 3;
	public static int DIDITALK_ERROR_CALL = 4;
}
