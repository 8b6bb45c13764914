/*
 * Reports one send's outcome: whether a response body arrived, and that body.
 */
package com.sms.template.http;

public interface SendCallback {	
	public abstract void onResult(boolean result, String detail); 
}
