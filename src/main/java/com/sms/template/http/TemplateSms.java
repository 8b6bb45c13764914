/*
 * Starts a background send task, and reads or resets the last generated code, which is held in a
 * static field shared with that task.
 */
package com.sms.template.http;

import android.content.Context;

public class TemplateSms {

	public static void send(Context context, String to, SendCallback callback) {	
		TemplateSmsTask task = new TemplateSmsTask(context, to, callback);
		task.execute(new String[] { "" }); 
	}

	public static String getCode() {
		return TemplateSmsTask.lastCode;
	}
	
	public static void clearCode() {
		TemplateSmsTask.lastCode = "";
	}
	
}
