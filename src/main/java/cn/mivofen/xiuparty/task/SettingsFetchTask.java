/*
 * Sends a request built from the current user's cover and position plus a token and extra string
 * on an AsyncTask, and reports the resulting code to an ObjectListener. fetchData appends the
 * signed query to baseUrl and runs a SettingsFetchCallback through HttpRequester, which writes
 * resultValue; execute's boolean sets success. deliverResult on the UI thread accepts the code,
 * rejects with "网络错误" on failure, or stays silent after stopLoading.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

public class SettingsFetchTask extends AsyncTask<String, String, String>
{

	private String baseUrl = Urls.bE;
	
	/**
	 * 获得的结果
	 */
	int resultValue = -1;
	
	private String token = null;
	
	private String extra = null;
	

	/**
	 * 是否取消
	 */
	private boolean cancelled = false;

	/**
	 * 请求是否成功
	 */
	private boolean success = false;

	ApiGateway parser = null;

	private Context context;

	private ObjectListener listener;

	@Override
	protected String doInBackground(String... params) {
		return fetchData(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	public SettingsFetchTask(Context context, String token,String extra, ObjectListener listener) {
		this.context = context;
		this.token = token;
		this.extra = extra;
		this.listener = listener;
	
		this.parser = new ApiGateway();
	}

	
	protected String  fetchData(String... args)
	{
		// AppState.currentUser must be set before execute, since its getters are called here on
		// the background thread.
		this.baseUrl += this.parser.signContentPost(AppState.currentUser.getCover(), AppState.currentUser.getPosition(), this.token, this.extra);
		
		
		try {
			this.success = this.requestData(this.baseUrl);
		} catch (RequestException e) {

			e.printStackTrace();
		}
		
		
		return null;
		
	}
	
	private Boolean requestData(String url) throws RequestException
	{
		SettingsFetchCallback op = new SettingsFetchCallback(this,this.baseUrl,0,"");
		
		boolean result = new HttpRequester().execute(context, op);
		
		return result;
	
	}

	protected void deliverResult(String result)
	{
		super.onPostExecute(result);

		if (this.success) {
			if (!this.cancelled) {
				
				this.listener.accept(resultValue);
				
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
