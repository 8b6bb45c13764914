/*
 * Sends an ApiRequest with Apache HttpClient, trying each address from the request's getUrls in
 * order until one answers 200 or 206. Each attempt checks connectivity, builds a GET or a POST
 * whose entity depends on bodyType, sets timeouts and a Range header, and passes the response
 * stream to the request's onResponse. An exception on any address but the last is logged and the
 * next address is tried; on the last address it becomes a RequestException with an error code. The
 * fields context, request, urls and urlCount are overwritten by each execute call and read by log
 * and handleFailure.
 */
package cn.mivofen.xiuparty.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * @ClassName: HttpRequester
 * @Description: 服务器请求
 */
public class HttpRequester {

	/**
	 * Number of addresses for the current execute; handleFailure uses it to tell whether the
	 * failing attempt was the last one.
	 */
	private int urlCount = 1;

	private Context context = null;
	private ApiRequest request = null;
	private List<String> urls = null;

	public boolean execute(Context context, ApiRequest request)
			throws RequestException {
		this.context = context;
		// init must run before any log call, because log forwards to the stored request.
		init(request);

		urlCount = urls.size();
		boolean successed = false;
		for (int cursor = 0; cursor < urlCount; cursor++) {

			String url = urls.get(cursor);
			if (!url.regionMatches(true, 0, "http://", 0, 7)
					&& !url.regionMatches(true, 0, "https://", 0, 8)) {
				url = "http://" + url;
			}
			HttpUriRequest httpRequest = null;

			// Checked before every attempt; with no network the whole loop aborts with
			// CODE_NO_NETWORK instead of trying the remaining addresses.
			if (getNetworkType(context) == -1) {
				log(0, "httpConnection -----> No Network");
				throw new RequestException("no network!",
						RequestException.CODE_NO_NETWORK);
			}

			// Only "post", in any case, selects POST; anything else is sent as GET and all body
			// fields are ignored.
			if ("post".equalsIgnoreCase(request.method)) {

				HttpPost req = new HttpPost(url);
				httpRequest = req;

				// bodyType values with no case here, such as BODY_MAP, leave the POST without an
				// entity.
				switch (request.bodyType) {
				case ApiRequest.BODY_BYTES:
					if (request.data != null) {
						ByteArrayEntity entity = new ByteArrayEntity(
								request.data);
						req.setEntity(entity);
					}
					break;

				case ApiRequest.BODY_FILE:
					if (request.filePath == null) {
						log(0,
								"httpConnection -----> post filePath not null!");
						throw new RequestException("post filePath not null!",
								RequestException.CODE_POST_BODY_MISSING);
					}
					// A null path is an error, but an empty path sends the POST with no entity.
					if (!"".equalsIgnoreCase(request.filePath)) {
						File file = new File(request.filePath);
						FileEntity entity = new FileEntity(file,
								"binary/octet-stream");
						req.setEntity(entity);
					}
					break;
				case ApiRequest.BODY_STRING:
					if (request.body == null) {
						log(0, "httpConnection -----> post data not null!");
						throw new RequestException("post data not null!",
								RequestException.CODE_POST_BODY_MISSING);
					}
					try {
						req.setEntity(new StringEntity(request.body, "utf-8"));
					} catch (UnsupportedCharsetException e) {
						log(0,
								"httpConnection -----> Exception : post data contains unsupported encoding <br>"
										+ UUID.randomUUID()
												.toString());
						throw new RequestException(
								"post data contains unsupported encoding!",
								RequestException.CODE_UNSUPPORTED_ENCODING);
					}
					break;
				}

			} else {

				httpRequest = new HttpGet(url);

			}
			log(0, "httpConnection -----> network. :" + getNetworkName(context));
			log(1, "httpConnection -----> request addr. :" + url);
			log(1, "httpConnection -----> request method. :" + request.method);
			// Only the string body is logged; for the other body types this prints null.
			log(1, "httpConnection -----> request data. :" + request.body);

			HttpClient httpClient = new DefaultHttpClient();
			try {
				
				// send http request.
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT,
						request.timeoutMs);
				httpClient.getParams().setParameter(
						CoreConnectionPNames.SO_TIMEOUT, request.timeoutMs);

				// Both branches add the same header, so every request carries a Range header,
				// "bytes=0-" when rangeStart is 0.
				if (request.rangeStart > 0) {
					String range = "bytes=" + request.rangeStart + "-";
					httpRequest.addHeader("Range", range);
				} else {
					httpRequest.addHeader("Range", "bytes=" + request.rangeStart + "-");
				}
				
				HttpResponse response = httpClient.execute(httpRequest);

				int responseCode = response.getStatusLine().getStatusCode();
				log(0, "httpConnection -----> code:" + responseCode);
				// 206 is accepted alongside 200 because of the Range header. Any other status is
				// only logged and the loop moves on; if no address succeeds and the last attempt
				// does not throw, execute returns false.
				if (responseCode == HttpStatus.SC_OK
						|| responseCode == HttpStatus.SC_PARTIAL_CONTENT) {
					HttpEntity entity = response.getEntity();

					// onResponse must consume the stream before it returns, because the finally
					// block shuts the connection manager down right afterwards.
					request.onResponse(entity.getContentLength(),
							entity.getContent());
					successed = true;

					log(0, "httpConnection -----> send success");
					return true;
				} else {
					log(0, "httpConnection -----> " + url + " ==== 请求异常 code:"
							+ responseCode);
				}
			} catch (ClientProtocolException e) {
				handleFailure(context, e, RequestException.CODE_PROTOCOL_ERROR,
						cursor, request);
			} catch (IllegalStateException e) {
				handleFailure(context, e, RequestException.CODE_IO_ERROR,
						cursor, request);
			} catch (ConnectTimeoutException e) {
				handleFailure(context, e,
						RequestException.CODE_CONNECT_TIMEOUT, cursor, request);
			} catch (SocketTimeoutException e) {
				handleFailure(context, e, RequestException.CODE_SOCKET_TIMEOUT,
						cursor, request);
			} catch (IOException e) {
				handleFailure(context, e, RequestException.CODE_IO_ERROR,
						cursor, request);
			} finally {
				// Runs after every attempt, including the successful return, since a new client is
				// created for each address.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return successed;
	}

	private void handleFailure(Context context, Exception e, int errorCode,
			int currentCursor, ApiRequest request) throws RequestException {
		// With 3 addresses, failures at cursor 0 and 1 are only logged, while a failure at cursor
		// 2 throws.
		if (currentCursor + 1 >= urlCount) {
			throw new RequestException(e, errorCode);
		}
		log(0, "httpConnection -----> fail code : " + errorCode
				+ ";   try again:" + currentCursor);
	}

	private void log(int i, String message) {
		request.onLog(i, message);
	}

	/**
	 * Returns the active network's ConnectivityManager type. It returns -1 when there is no active
	 * network, when that network is unavailable, or when the Wi-Fi SSID (quotes stripped, case
	 * ignored) matches either of the two listed hotspot names.
	 */
	public int getNetworkType(Context context) {
		int netType = -1;
		ConnectivityManager connectionService = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		NetworkInfo networkInfo = connectionService.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (!networkInfo.isAvailable()) {
				return -1;
			} else {
				netType = networkInfo.getType();
			}
		} else {
			return -1;
		}

		if (wm.getConnectionInfo() != null
				&& wm.getConnectionInfo().getSSID() != null
				&& ("CMCC".equalsIgnoreCase(wm.getConnectionInfo().getSSID().replace("\"", "")) || "ChinaNet"
						.equalsIgnoreCase(wm.getConnectionInfo().getSSID().replace("\"", "")))) {// 这些运营商热点视为无网络
			return -1;
		} else {
			return netType;
		}
	}

	private void init(ApiRequest request) {
		this.request = request;
		urls = request.getUrls(context);
	}

	/**
	 * Calls getNetworkType again; -1 and types other than mobile and Wi-Fi give "no_network".
	 */
	public String getNetworkName(Context context) {
		String netType = "no_network";
		switch (getNetworkType(context)) {
		case ConnectivityManager.TYPE_MOBILE:
			netType = "gprs";
			break;
		case ConnectivityManager.TYPE_WIFI:
			netType = "wifi";
			break;
		}

		return netType;
	}

}
