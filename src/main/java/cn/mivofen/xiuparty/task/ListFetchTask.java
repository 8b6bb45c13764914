/*
 * Loads one page of ContentDetail items for a user and keyword on an AsyncTask and passes them to
 * an ObjectListener. fetchData appends a query signed from the user, keyword and page to baseUrl,
 * then runs a ListFetchCallback through HttpRequester; the callback fills items and execute's
 * boolean sets success. deliverResult runs on the UI thread and makes at most one accept or reject
 * call, and stopLoading only flips cancelled, which silences a successful result.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import java.util.List;

public class ListFetchTask extends AsyncTask<String, String, String>

{
	List<ContentDetail> items;

	/**
	 * 请求的url
	 */
	private String baseUrl = Urls.bt;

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
	private int page = 1;

	/**
	 * Boxed Boolean that unboxes in the !cancelled check; it is only ever assigned false or true,
	 * so that check cannot hit a null.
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

	public ListFetchTask(Context context, UserInfo query, String keyword,
			ObjectListener listener,int currentPage)
	{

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
		
		
		// Appended once per instance; AsyncTask forbids a second execute, so the URL does not grow
		// twice.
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

		ListFetchCallback operation = new ListFetchCallback(this, baseUrl, 0,
				"");

		boolean result = new HttpRequester().execute(context, operation);

		return result;
	}

	/**
	 * Only delegates to the AsyncTask default.
	 */
	@Override
	protected void onCancelled()
	{

		super.onCancelled();
	}

	protected void deliverResult(String result) {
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
	
	public void stopLoading()
	{
		this.cancelled = true;
		this.onCancelled();

	}
}
