/*
 * Fetches a list of alternative server addresses on a background thread and caches it in
 * SharedPreferences for ApiRequest.getUrls. start launches a thread that POSTs a Base64-encoded
 * JSON body to the server-list URL through HttpRequester. The ServerListRequest callback decodes
 * the reply and passes it through parseServers and saveServers, and getCachedServers reads the
 * cached comma-separated string back. The preferences file is named after this class, so all
 * instances share one cache.
 */
package cn.mivofen.xiuparty.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerListLoader {
	private static final String TAG = ServerListLoader.class.getName();
	private ServerListThread thread = null;

	/**
	 * 开始加载服务器列表
	 * 
	 * @param context
	 * @param appId
	 * @param cpId
	 * @param sdkVersion
	 * @param serverListUrl
	 */
	public void start(Context context, String appId, String cpId,
			String sdkVersion, String serverListUrl) {
		// Each call starts a new thread and replaces the stored reference.
		thread = new ServerListThread(context, appId, cpId, sdkVersion,
				serverListUrl);
		thread.start();
	}

	/**
	 * 获取缓存的服务器列表
	 */
	public List<String> getCachedServers(Context context) {
		List<String> serverList = new ArrayList<String>();

		SharedPreferences sp = context.getSharedPreferences(TAG,
				Context.MODE_PRIVATE);
		// A missing or empty entry yields an empty list.
		String result = sp.getString("list", "");
		if (!"".equalsIgnoreCase(result)) {
			String[] results = result.split(",");
			for (String s : results) {
				serverList.add(s);
			}
			return serverList;
		}
		return serverList;

	}

	/**
	 * 保存服务器列表
	 */
	final void saveServers(Context context, List<String> servers) {
		// Example: ["a","b"] builds ",a,b", and replaceFirst drops the leading comma to give
		// "a,b". An address containing a comma would be read back as two entries.
		String result = "";
		for (String s : servers) {
			result = result + "," + s;
		}
		String r = result.replaceFirst(",", "");

		SharedPreferences sp = context.getSharedPreferences(TAG,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("list", r);
		// commit writes synchronously, and here it runs on the fetch thread.
		editor.commit();
	}

	class ServerListThread extends Thread {
		Context context = null;

		/**
		 * 所属的加载器
		 */
		final ServerListLoader loader = ServerListLoader.this;

		/**
		 * 应用ID
		 */
		private String appId = null;

		/**
		 * CPID
		 */
		private String cpId = null;

		/**
		 * SDKver版本号
		 */
		private String sdkVersion = null;

		/**
		 * 服务器列表地址
		 */
		private String serverUrl = null;

		public ServerListThread(Context context, String appId, String cpId,
				String sdkVersion, String serverListUrl) {
			this.context = context;
			this.appId = appId;
			this.cpId = cpId;
			this.sdkVersion = sdkVersion;
			this.serverUrl = serverListUrl;
		}

		/**
		 * 加载服务器列表
		 */
		@Override
		public void run() {
			try {
				fetch();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 请求服务器列表
		 */
		private void fetch() throws JSONException {
			// A JSONException from building the body ends run with a printed stack trace.
			String body = buildRequestBody(appId, cpId, sdkVersion);
			ServerListRequest request = new ServerListRequest(this, serverUrl,
					1, body);
			// With cached servers disabled, the list request goes only to serverUrl, and to
			// extraUrl if that is set.
			request.setUseServerList(false);
			try {
				HttpRequester httpRequester = new HttpRequester();
				// The result and any RequestException are ignored, so on failure the cache keeps
				// its previous contents.
				httpRequester.execute(context, request);
			} catch (RequestException e) {
			}
		}

	}

	/**
	 * 生成请求Json串, 以Base64编码返回
	 */
	private String buildRequestBody(String appId, String cpId,
			String sdkVersion) throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("appid", appId);
		jo.put("cpid", cpId);
		jo.put("sdkupver", sdkVersion);
		jo.put("debug", "1");
		jo.put("ostype", "android");
		System.out.println(jo.toString());
		// getBytes uses the platform default charset.
		return Base64.encode(jo.toString().getBytes());
	}

	/**
	 * 解析服务器列表
	 */
	List<String> parseServers(String str) throws JSONException {
		List<String> servers = new ArrayList<String>();
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("urllist");
		int size = ja.length();
		for (int i = 0; i < size; i++) {
			// Each array element becomes a string through concatenation, whatever its JSON type.
			servers.add(ja.get(i) + "");
		}
		return servers;
	}

}
