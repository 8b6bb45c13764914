package cn.mivofen.xiuparty;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.HomeData;
import cn.mivofen.xiuparty.net.ApiRequest;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;
import cn.mivofen.xiuparty.task.AppInitializer;

import java.io.IOException;
import java.io.InputStream;

/**
 * The splash's version check: the signed device info goes to Urls.VERSION_CHECK. The listener
 * gets the HomeData of parseVersionCheck, or a rejection with the error text.
 */
class VersionCheckTask extends AsyncTask<String, Void, HomeData> {
	private final Context context;
	private final ObjectListener listener;
	private HomeData result = null;

	VersionCheckTask(Context context, ObjectListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected HomeData doInBackground(String... params) {
		String url = Urls.VERSION_CHECK + new ApiGateway().signDeviceInfo(context, AppInitializer.isFirstLaunchLegacy(context), "");
		try {
			new HttpRequester().execute(context, new ApiRequest(url, ApiRequest.METHOD_GET, "") {
				@Override
				public void onResponse(long contentLength, InputStream stream) {
					try {
						result = new ApiGateway().parseVersionCheck(stream);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLog(int importance, String message) {
				}
			});
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(HomeData home) {
		if (home != null) {
			listener.accept(home);
		} else {
			listener.reject(ErrorMessages.NETWORK_ERROR);
		}
	}
}
