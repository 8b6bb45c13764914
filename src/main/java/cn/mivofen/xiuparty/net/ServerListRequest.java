/*
 * Request used by ServerListLoader's thread: it POSTs a string body, then on response
 * Base64-decodes the text, parses it as the server list and stores it in the loader's cache.
 */
package cn.mivofen.xiuparty.net;

import java.io.InputStream;
import java.util.List;

import org.json.JSONException;

class ServerListRequest extends ApiRequest {

	final ServerListLoader.ServerListThread fetchThread;

	/**
	 * 请求服务器获取服务器列表
	 */
	ServerListRequest(ServerListLoader.ServerListThread fetchThread, String url, int method,
			String data) {
		super(url, method, data);
		this.fetchThread = fetchThread;
	}

	/**
	 * 取回服务器列表
	 */
	@Override
	public void onResponse(long contentLength, InputStream stream) {
		try {

			// An empty or unreadable reply leaves the cache untouched.
			String string = readStream(stream);
			if (string == null || "".equalsIgnoreCase(string)) {
			} else {
				// SERVER返回时会进行Base64，所以这里要进行拆解Base64
				String v = new String(Base64.decode(string));
				List<String> serverList = fetchThread.loader
						.parseServers(v);
				System.out.println("serverList.size = " + serverList.size());
				fetchThread.loader.saveServers(
						fetchThread.context, serverList);
			}
		} catch (JSONException e) {
		} catch (Exception e) {
			// onLog is empty here, so this failure is silent, like a JSONException, which is also
			// ignored.
			onLog(0, "error: result fail; format fail or null;");
		} finally {
			// Clears the shared extraUrl after every response, whatever the outcome, for all later
			// requests.
			extraUrl = null;
		}
	}

	@Override
	public void onLog(int importance, String message) {
	}

}
