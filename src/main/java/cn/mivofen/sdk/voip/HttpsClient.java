/*
 * Posts a JSON body to Config.HTTPS_URL on background threads and lets the caller poll for the
 * reply. getJsonString and getRoomID each increment a generation counter and reset the shared
 * reply. They then loop: start a request thread, sleep one second, and stop once the reply is
 * longer than four characters or the time budget is spent. A worker stores its result only if the
 * generation it captured is still current, so a late reply from an earlier call cannot overwrite a
 * newer one. The caller gets whatever the reply holds when the loop ends, which may still be the
 * reset value.
 */
package cn.mivofen.sdk.voip;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONStringer;

public class HttpsClient {
	/**
	 * Volatile so that the polling thread sees writes made by worker threads.
	 */
	volatile String mRcvString = "";
	private volatile int mGeneration = 0;
	private static final String TAG = "HttpsClient";
	private int mSecond = 1000;
	private int logLevel = 0;

	private void RequestHttps(final String json) {
		// Captured when the thread is created and compared before storing the result.
		final int gen = mGeneration;
		Thread th = new Thread(new Runnable() {
			@SuppressLint("TrulyRandom")
			@Override
			public void run() {
				HttpsURLConnection conn = null;
				try {
					byte[] buffer = json.getBytes("UTF-8");

					Logger("url:" + Config.HTTPS_URL);
					URL serverUrl = new URL(Config.HTTPS_URL);

					SSLContext sc = SSLContext.getInstance("SSL");
					sc.init(null, null, new java.security.SecureRandom());
					// Null key and trust managers make the context use the default installed ones.
					sc.init(null, null, null);
					conn = (HttpsURLConnection) serverUrl.openConnection();
					conn.setSSLSocketFactory(sc.getSocketFactory());
					conn.setHostnameVerifier(new MyHostnameVerifier());
					// This bounds only the connect step, at 6000 ms.
					conn.setConnectTimeout(6000);

					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json");
					conn.setRequestProperty("Connection", "Keep-Alive");
					// This is the UTF-8 byte count, not the char count; for example, two Chinese
					// characters give 6.
					conn.setRequestProperty("Content-Length", String.valueOf(buffer.length));
					conn.setDoOutput(true);
					conn.connect();
					OutputStream outputStream;
					outputStream = conn.getOutputStream();
					outputStream.write(buffer);
					outputStream.flush();
					outputStream.close();

					int responseCode = conn.getResponseCode();
					Logger("ResponseCode =" + responseCode);
					// For error status codes, getInputStream throws; the catch below logs it and
					// leaves the reply unchanged.
					InputStream inputStream = conn.getInputStream();
					String result = this.toString(inputStream);
					// This uses the same lock as the reset in the callers, so the generation check
					// and the write cannot interleave with a new call's reset.
					synchronized (HttpsClient.this) {
						if (gen == mGeneration) {
							mRcvString = result;
						}
					}
					Logger("result:" + result);
					inputStream.close();
				} catch (Exception e) {
					Logger(e.toString());
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}

			}

			// Rejoins lines with the platform separator, so a non-empty body gains a trailing
			// separator; on a read error, it returns "" and drops partial text.
			private String toString(InputStream inputs) {
				String result = "";
				try {
					InputStreamReader read = new InputStreamReader(inputs);
					BufferedReader buffreader = new BufferedReader(read);
					StringBuilder strBuilder = new StringBuilder();
					while (true) {
						String rawstr = buffreader.readLine();
						if (rawstr == null) {
							break;
						}
						strBuilder.append(rawstr).append(System.getProperty("line.separator"));
					}
					return strBuilder.toString();
				} catch (Exception e) {
					Logger(e.toString());
					return result;
				}

			}
		});
		th.start();

	}

	/**
	 * Hostname checks are delegated to the platform default verifier.
	 */
	static class MyHostnameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}

	}
	
	/**
	 * getRoomID passes its meetingID here as msg-type; a datetime stamp is added to each object.
	 */
	private static String jsonReqCreateRoom(String accountid, String pwd, int msgtype) {
		JSONStringer jsonStringer = null;
		try {
			jsonStringer = new JSONStringer();
			String nowTime = getCurrentTime();
			jsonStringer.object();
			jsonStringer.key("msg-type");
			jsonStringer.value((msgtype));
			jsonStringer.key("member-id");
			jsonStringer.value(accountid);
			jsonStringer.key("password");
			jsonStringer.value(pwd);
			jsonStringer.key("datetime");
			jsonStringer.value((nowTime));
			jsonStringer.endObject();
		} catch (JSONException e) {

		}

		return jsonStringer.toString();
	}

	/*
	 * 获取当前时间
	 */
	@SuppressLint("SimpleDateFormat")
	private static String getCurrentTime() {
		String temp = "";
		Date date = new Date();
		// Uses the 24-hour clock in the device's default time zone.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		temp = formater.format(date);
		return temp;
	}
	
	public String getJsonString(String jsonData) {
		synchronized (this) {
			mGeneration++;
			// "1" has length 1, under the threshold of 4, so the loop runs until a real reply
			// arrives.
			mRcvString = "1";
		}
		int time = 0;
		final int timeout = 10000;
		// Steps of 1000 within a 10000 budget allow at most 10 passes, each starting a new request
		// thread; a reply stored during the third second ends the loop with time at 3000.
		while (time < timeout) {
			try {
				RequestHttps(jsonData);
				Thread.sleep(mSecond);
				time += mSecond;
				// Counts the appended separator, so a 3-character body plus "\n" gives length 4,
				// which is not enough.
				if (mRcvString.length() > 4) {
					break;
				}
			} catch ( InterruptedException e) {
				Logger(e.toString());
				break;
			}

		}
		return mRcvString;
	}

	public String getRoomID(String account, String pwd, int meetingID) {
		synchronized (this) {
			mGeneration++;
			mRcvString = "";
		}
		int time = 0;
		// Allows at most 6 one-second passes.
		final int timeout = 6000;
		String json = jsonReqCreateRoom(account, pwd, meetingID);
		Logger(json);

		while (time < timeout) {
			try {
				RequestHttps(json);
				Thread.sleep(mSecond);
				time += mSecond;
				if (mRcvString.length() > 4) {
					break;
				}
			} catch ( InterruptedException e) {
				Logger(e.toString());
				break;
			}

		}
		Logger("timeout: "+time);
		return mRcvString;
	}

    /**
     * Logs only when logLevel is positive; it starts at 0.
     */
    final void Logger(String logStr) {
        if (logLevel > 0)
            Log.d(TAG, logStr);
    }
}
