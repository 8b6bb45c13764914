/*
 * Requests the resource URL in the background through HttpRequester with a
 * ResourceProgressListener, then reports to an ObjectListener. onResult calls accept with the
 * items list only when that list is non-null and the task was not cancelled. Every other case
 * calls reject with an empty message.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.Announcement;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.RequestException;
import cn.mivofen.xiuparty.net.HttpRequester;

import java.util.List;

/**
 * 从服务器下载资源内容
 *
 */
@Deprecated
public class LegacyResourceTask extends AsyncTask<String, Integer, String> {
	
    private Context context = null;
    private String resourceUrl = Urls.RESOURCE_URL;
    private UserInfo catalog = null;
    private ObjectListener callback = null;
    private boolean cancelled = false;
    private List<Announcement> items = null;
    
    @Deprecated
	public LegacyResourceTask(Context context, UserInfo catalog, ObjectListener callback) {
		this.context = context;
		this.callback = callback;
		this.catalog = catalog;
		this.cancelled = false;
	}
	
	/**
	 * Sets the flag read by onResult and calls the onCancelled hook directly; the request itself
	 * keeps running.
	 */
	public void cancelTask() {
		this.cancelled = true;
		this.onCancelled();
	}

	@Override
	protected String doInBackground(String... args) {
		try {
			downloadResource(this.resourceUrl);
		} catch (RequestException e) {
			XiuLog.logError(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	private void downloadResource(String url) throws RequestException {
		ResourceProgressListener listener = new ResourceProgressListener(this, url, 0, "");
		HttpRequester requester = new HttpRequester();
		requester.execute(this.context, listener);
	}

	@Override
	protected void onPostExecute(String result) {
		this.onResult(result);
	}
	
	protected void onResult(String result) {
		super.onPostExecute(result);
		if(this.items != null && !this.cancelled) {
			this.callback.accept(this.items);
		} else {
			this.callback.reject("");
		}
	}

}
