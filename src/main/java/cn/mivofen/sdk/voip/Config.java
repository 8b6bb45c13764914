/*
 * Holds connection settings as public strings; only HTTPS_URL is static, written by App and read
 * by HttpsClient for each request.
 */
package cn.mivofen.sdk.voip;

public class Config {
	public String USER_NAME;
	public String USER_PWD;
	public String SIP_SERVER;
	public String SIP_PORT;
	
	public String REALM;  
	
	public String USER_ID;
	public String NAT_SERVER;
	public String NAT_PORT;
	
	public String TURN_SERVER;
	public String TURN_PORT;
	
	public String TURN_USER;
	public String TURN_PWD;
	
	public static String HTTPS_URL;
}
