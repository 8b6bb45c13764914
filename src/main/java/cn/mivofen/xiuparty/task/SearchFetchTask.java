/*
 * Loads a page of Shortcut entries for a user and keyword on an AsyncTask and reports them to an
 * ObjectListener. fetchData appends a query signed by signTargetList from user, keyword and page
 * to baseUrl, then runs a SearchFetchCallback through HttpRequester; the callback fills items and
 * execute's boolean sets success. deliverResult, run on the UI thread, sends one accept or reject
 * or, when stopLoading came after a successful request, nothing.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.Shortcut;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import java.util.List;

public class SearchFetchTask extends AsyncTask<String, String, String>

{
	List<Shortcut> items;

	/**
	 * 请求的url
	 */
	private String baseUrl = Urls.bz;

	private Context context;

	private String keyword;

	/**
	 * 用户信息
	 */
	private UserInfo query;

	private ObjectListener listener;

	/**
	 * 请求的页数
	 */
	private int page;

	/**
	 * Not reset in the constructor, but the initializer already makes it false before any
	 * stopLoading call.
	 */
	private Boolean cancelled = false;

	/**
	 * 请求是否成功
	 */
	private boolean success = false;

	ApiGateway parser = null;

	@Override
	protected String doInBackground(String... params) {
		return fetchData(params);
	}

	@Override
	protected void onPostExecute(String result)
	{
		deliverResult(result);
	}

	public SearchFetchTask(Context context, UserInfo query, String keyword,
			int currentPage,ObjectListener listener) {

		this.context = context;
		this.query = query;
		this.keyword = keyword;
		this.listener = listener;
		this.page = currentPage;
		this.parser = new ApiGateway();
		
	}

	protected String  fetchData(String... args)
	{

		// Appended once, since an AsyncTask instance runs at most once.
		baseUrl += this.parser.signTargetList(this.query,this.keyword,
				this.page);

		try {
			
				this.success = this.requestData(baseUrl);
		} catch (RequestException e) {
			
				e.printStackTrace();
			
		}
		return null;
	}

	private boolean requestData(String url) throws RequestException {

		SearchFetchCallback operation = new SearchFetchCallback(this, baseUrl,
				0, "");

		boolean result = new HttpRequester().execute(context, operation);

		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}



	protected void deliverResult(String result) {
		super.onPostExecute(result);

	

		// A RequestException leaves success false, giving "网络错误".
		if (this.success) {

			if (!this.cancelled) {
				if (this.items != null) {
					this.listener.accept(this.items);

				} else {
					this.listener.reject("没有数据");
				}

			}

		} else {
			this.listener.reject("网络错误");

		}

	}
	
	public void stopLoading() {
		this.cancelled = true;
		this.onCancelled();

	}
}
