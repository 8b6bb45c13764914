/*
 * Describes one HTTP call for HttpRequester: target URL, verb, one of four body kinds chosen by
 * the constructor, timeout and range offset, plus abstract callbacks for the response stream and
 * for log messages. Subclasses implement onResponse and onLog. HttpRequester reads the public
 * fields and asks getUrls for the ordered addresses to try. It hands the body stream of the first
 * 200 or 206 reply to onResponse, where readStream can turn it into UTF-8 text. The static
 * extraUrl is shared by every request and, when set, is tried last.
 */
package cn.mivofen.xiuparty.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ApiRequest {

	/**
	 * METHOD_* and ACTION_* carry the same values, so constructors accept either; methodName also
	 * treats 2 as POST.
	 */
	public static final int METHOD_POST = 1;
	public static final int METHOD_GET = 0;

	public static final int ACTION_GET = 0;
	public static final int ACTION_POST = 1;

	/** 请求体类型 */
	protected static final int BODY_FILE = 0;
	protected static final int BODY_BYTES = 1;
	protected static final int BODY_STRING = 2;
	protected static final int BODY_MAP = 3;

	/**
	 * Shared by all instances: getUrls appends it after url when it is non-null and non-empty, and
	 * ServerListRequest resets it to null after each response.
	 */
	public static String extraUrl = null;

	/**
	 * When true, getUrls places the cached server-list addresses ahead of url.
	 */
	protected boolean useServerList = false;

	/**
	 * HttpRequester applies this value to both the connect timeout and the socket read timeout.
	 */
	public int timeoutMs = 15000;
	protected String filePath = null;
	protected byte[] data = null;
	public String url = null;
	public int bodyType = -1;
	public String method = "get";
	public String body = null;
	/**
	 * HttpRequester always sends "bytes=<rangeStart>-" as the Range header, so 0 asks for the
	 * whole body.
	 */
	public long rangeStart = 0;
	public String tag;
	public String referer = null;
	public String cookie = null;
	public String token = null;

	public Map<String, Object> params = null;

	public ApiRequest(String url, int method, String data) {
		this.tag = "";
		this.url = url;
		this.method = methodName(method);
		this.bodyType = BODY_STRING;
		this.body = data;
		this.rangeStart = 0;
	}

	public ApiRequest(String url, int method, String filePath, long rangeStart) {
		this.tag = "";
		this.url = url;
		this.method = methodName(method);
		this.bodyType = BODY_FILE;
		this.filePath = filePath;
		this.rangeStart = rangeStart;
	}

	public ApiRequest(String url, int method, Map<String, Object> params) {
		this.tag = "";
		this.url = url;
		this.method = methodName(method);
		this.bodyType = BODY_MAP;
		this.params = params;
		this.rangeStart = 0;
	}

	public ApiRequest(String url, int method, byte[] bytes, long rangeStart) {
		this.tag = "";
		this.url = url;
		this.method = methodName(method);
		this.bodyType = BODY_BYTES;
		this.data = bytes;
		this.rangeStart = rangeStart;
	}

	/**
	 * Maps 0 to "GET", and 1 or 2 to "POST"; any other value keeps the initial "GET".
	 * HttpRequester compares the result case-insensitively with "post".
	 */
	private String methodName(int method) {
		String methodName = "GET";
		switch (method) {
		case ACTION_GET:
			methodName = "GET";
			break;
		case ACTION_POST:
		case 2:
			methodName = "POST";
			break;
		default:
			break;
		}
		return methodName;
	}

	/**
	 * 回调
	 * 
	 * @param stream
	 *            Http Response返回的数据流
	 */
	public abstract void onResponse(long contentLength, InputStream stream);

	/**
	 * 记录消息，方便输出日志
	 * 
	 * @param importance
	 *            信息重要等级
	 * @param message
	 *            信息内容
	 */
	public abstract void onLog(int importance, String message);

	/**
	 * 读取 inputStream, 按 UTF-8 返回其内容, 出错时返回 null
	 */
	public String readStream(InputStream inputStream) {
		// The whole body is held in memory before decoding.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		String returnValue = null;
		byte[] buffer = new byte[10240]; // 10K
		int len;

		try {
			// Reads in 10K chunks until read returns -1; any IOException leaves returnValue null.
			// The input stream itself is not closed here, so the caller keeps ownership of it.
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();
			returnValue = outputStream.toString("UTF-8");
		} catch (IOException e) {

		} finally {
			if (outputStream == null) {
			} else {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}

		return returnValue;
	}

	protected void setUseServerList(boolean useServerList) {
		this.useServerList = useServerList;
	}

	/**
	 * 返回依次尝试的请求地址
	 */
	protected List<String> getUrls(Context context) {
		// Order matters, because HttpRequester tries addresses front to back and stops at the
		// first success: cached servers (if enabled), then url, then extraUrl. Duplicates are
		// kept.
		List<String> urls = new ArrayList<String>();
		if (useServerList) {
			ServerListLoader list = new ServerListLoader();
			urls.addAll(list.getCachedServers(context));
		}
		urls.add(url);
		if (extraUrl != null && !"".equalsIgnoreCase(extraUrl)) {
			urls.add(extraUrl);
		}
		return urls;
	}

}
