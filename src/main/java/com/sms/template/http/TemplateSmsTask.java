/*
 * Runs one template SMS request off the UI thread and reports its outcome. In the background step
 * it builds a signed URL and an Authorization header from the account fields and one timestamp. It
 * then posts a JSON body holding a fresh six-digit code and keeps the response text in
 * responseBody. onPostExecute hands that text to the callback on the UI thread. The generated code
 * is also stored in the static lastCode that TemplateSms reads and clears.
 */
package com.sms.template.http;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

// 参数为6位随机数
// 模板id固定为1
class TemplateSmsTask extends AsyncTask {

	/**
	 * Static, so every task writes to the same value; each call to generateRandomCode overwrites
	 * it, and TemplateSms.clearCode resets it.
	 */
	protected static String lastCode = ""; // 只能作为临时缓存，不可靠

	private android.content.Context context = null;
	private String to = null;
	private SendCallback callback = null;

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because TemplateSms.send passes a String[]; sendInBackground ignores its
		// contents.
		return sendInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// sendInBackground always returns null, so the real outcome comes from responseBody rather
		// than from this argument.
		onResult((String) result);
	}

	public TemplateSmsTask(Context context, String to, SendCallback callback) {
		this.context = context;
		this.to = to;
		this.callback = callback;
	}

	/**
	 * Each checked exception is printed and dropped; success is judged afterwards only by whether
	 * responseBody was assigned.
	 */
	protected String sendInBackground(String... params) {
		try {
			postTemplateSms();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	private String baseUrl = "";
	private String accountSid = "";
	private String authToken = "";
	private String appId = "";

	private String contentType = "application/json";
	private String responseBody = null;

	private String softVersion = "";

	private void postTemplateSms() throws org.json.JSONException, ClientProtocolException, IOException,
			NoSuchAlgorithmException {
		String timestamp = timestamp();
		// Appends to the field itself, so the path and sig query join whatever baseUrl already
		// held; the same timestamp is used here and in the Authorization header.
		baseUrl = baseUrl + "/" + softVersion + "/Accounts/" + accountSid + "/Messages/templateSMS?sig="
				+ signature(accountSid, authToken, timestamp);
		System.out.println(baseUrl);

		HttpPost httpPost = new HttpPost(baseUrl);
		httpPost.setHeader("Accept", contentType);
		httpPost.setHeader("Content-Type", contentType + ";charset=utf-8");
		String src = accountSid + ":" + timestamp;
		// The header is the Base64 of "accountSid:timestamp"; for example, sid "AB" and timestamp
		// "T" encode the bytes of "AB:T".
		httpPost.setHeader("Authorization", Base64.encode(src.getBytes()));

		String jsonStr = buildJsonBody();

		BasicHttpEntity requestBody = new BasicHttpEntity();
		requestBody.setContent(new ByteArrayInputStream(jsonStr.getBytes("UTF-8")));
		// Length is counted in UTF-8 bytes, not chars, so it matches the stream set just above
		// even for non-ASCII text.
		requestBody.setContentLength(jsonStr.getBytes("UTF-8").length);
		httpPost.setEntity(requestBody);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = httpClient.execute(httpPost);
		responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
		// Shut down only after EntityUtils has read the entity, since closing first would cut off
		// the body.
		httpClient.getConnectionManager().shutdown();
		System.out.println("result: " + responseBody);
	}

	private String buildJsonBody() throws org.json.JSONException {
		JSONObject obj = new JSONObject();
		JSONObject smsObj = new JSONObject();
		smsObj.put("appId", appId);
		smsObj.put("templateId", "1");
		smsObj.put("param", generateRandomCode());
		smsObj.put("", to);
		obj.put("templateSMS", smsObj);
		String jsonStr = obj.toString().trim();
		return jsonStr;
	}

	private String signature(String accountSid, String authToken, String timestamp) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		String sig = accountSid + authToken + timestamp;
		// The signature is sid + token + timestamp, hashed and then uppercased, so the hex digits
		// appear as 'A'-'F'.
		return HashUtil.hashText(sig).toUpperCase();
	}

	private String timestamp() {
		return new SimpleDateFormat("").format(new Date());
	}

	/**
	 * nextInt(999999) gives 0..999998, and the loop keeps drawing until a value exceeds 99999. The
	 * returned code therefore always lies in 100000..999998, six digits with no leading zero.
	 */
	private String generateRandomCode() {
		Random rand = new SecureRandom();
		int randNumber = 0;
		boolean ok = true;
		// 重复取数直到得到6位数
		while (ok) {
			randNumber = rand.nextInt(999999);
			if (randNumber > 99999)
				ok = false;
			else
				randNumber = rand.nextInt(999999);
		}
		lastCode = randNumber + "";
		return lastCode;
	}

	protected void onResult(String result) {
		// callback must be non-null here; its flag is true exactly when a response body was read,
		// even if the server's reply reports an error.
		super.onPostExecute(result);
		// responseBody stays null when the request failed or threw.
		callback.onResult(responseBody != null, responseBody);
	}
}
