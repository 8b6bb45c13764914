/*
 * Loads a page of UserProfile entries for a user and keyword on an AsyncTask and hands them to an
 * ObjectListener. fetchData appends a query signed from user, keyword and page to baseUrl and runs
 * a PagedListFetchCallback via HttpRequester, which fills items; execute's boolean sets success.
 * deliverResult on the UI thread accepts or rejects, and stopLoading's cancelled flag suppresses a
 * successful delivery.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.model.UserProfile;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import java.util.List;

public class PagedListFetchTask extends AsyncTask<String, String, String>

{
	List<UserProfile> items;

	/**
	 * 请求的url
	 */
	private String baseUrl = Urls.br;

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
	private int page = 2;

	private Boolean cancelled = false;

	/**
	 * 请求是否成功
	 */
	private boolean success = false;
	

	ApiGateway parser = null;

	@Override
	protected String doInBackground(String... params)
	{
		return fetchData(params);
	}

	@Override
	protected void onPostExecute(String result)
	{
		deliverResult(result);
	}

	public PagedListFetchTask(Context context, UserInfo query, String keyword,
			ObjectListener listener,int currentPage) {

		this.context = context;
		this.query = query;
		this.listener = listener;
		this.page = currentPage;
		this.keyword = keyword;
		this.cancelled = false;
		parser = new ApiGateway();
	}

	protected String  fetchData(String... args)
	{
		
		
		// Uses the same signTargetFans call as ListFetchTask, differing only in base URL and
		// parsed type.
		baseUrl += this.parser.signTargetFans(this.query,this.keyword, this.page);
		
			try
			{
				
					this.success = this.requestData(baseUrl);
			} catch (RequestException e)
			{
				
					e.printStackTrace();
				
			}
		return null;
	}

	private boolean requestData(String url) throws RequestException {

		PagedListFetchCallback operation = new PagedListFetchCallback(this, baseUrl, 0,
				"");

		boolean result = new HttpRequester().execute(context, operation);

		return result;
	}

	
	protected void deliverResult(String result)
	{
		super.onPostExecute(result);

	
		if (this.success) {

			// No null check on items: a successful request whose body was missing or unparsable
			// calls accept(null), so listeners must handle null.
			if (!this.cancelled) {
			
					this.listener.accept(this.items);
					
					

				
			}
		} else {
			this.listener.reject("网络错误");

		}
	}
	
	public void stopLoading()
	{
		this.cancelled = true;
		this.onCancelled();

	}
}
