/*
 * Loads a page of KeyValue entries, 20 per page, for a user, keyword and optional filter on an
 * AsyncTask and passes them to an ObjectListener. fetchData chooses the base URL from whether
 * filter is null, appends the signed query and runs a PagedSearchCallback through HttpRequester,
 * which fills items; execute's result sets success. deliverResult on the UI thread then makes at
 * most one accept or reject call, with stopLoading's flag suppressing a successful one.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.KeyValue;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import java.util.List;

public class PagedSearchTask extends AsyncTask<String, String, String> {

	List<KeyValue> items;

	/**
	 * 请求的url
	 */
	private String baseUrl = Urls.bs;

	private Context context;

	private String keyword;

	/**
	 * 为空时使用默认的url
	 */
	private String filter;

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
	 * 每页的个数
	 */
	private int pageSize;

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
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	public PagedSearchTask(Context context, UserInfo query, String keyword,
			String filter, int currentPage, ObjectListener listener) {

		this.context = context;
		this.query = query;
		this.listener = listener;
		this.keyword = keyword;
		this.filter = filter;
		this.page = currentPage;

		// Fixed at 20; no constructor argument changes it.
		this.pageSize = 20;
		this.cancelled = false;
		parser = new ApiGateway();
	}

	protected String fetchData(String... args)
	{

		// baseUrl is reassigned here rather than appended to, so the field initializer has no
		// effect on the request; a null filter selects Urls.bs and any non-null filter selects
		// Urls.aP.
		if (this.filter == null) {
			this.baseUrl = Urls.bs;
		} else {
			this.baseUrl = Urls.aP;
		}

		// The filter is passed on to signRoomMembers even when null.
		baseUrl += this.parser.signRoomMembers(this.query, this.keyword,
				this.filter, this.page, this.pageSize);

		try {
			
			this.success = this.requestData(baseUrl);
			
		} catch (RequestException e) {
			
				e.printStackTrace();
			
		}
		return null;
	}

	private boolean requestData(String url) throws RequestException {

		PagedSearchCallback operation = new PagedSearchCallback(this, baseUrl,
				0, "");

		boolean result = new HttpRequester().execute(context, operation);

		return result;
	}



	protected void deliverResult(String result)
	{
		super.onPostExecute(result);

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
