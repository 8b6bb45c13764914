/*
 * Fetches one LabeledValue for an item key and page on an AsyncTask and reports it to an
 * ObjectListener. In the background fetchData appends a query signed from the context, key and
 * page to baseUrl and runs an ItemFetchCallback through HttpRequester; the callback sets result
 * and the requester's boolean sets success. On the UI thread deliverResult turns success,
 * cancelled and result into one accept or reject call, or none.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.LabeledValue;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

public class ItemFetchTask extends AsyncTask<String,String, String>
{

	private Context context = null;
	
	/**
	 * 请求的url
	 */
	private String baseUrl = Urls.aV;
	
	/**
	 * 对象的key值
	 */
	private String itemKey = "";
	
	
	
	/**
	 * 回调方法
	 */
	private ObjectListener listener = null;
	
	
	/**
	 * 是否取消
	 */
	private boolean cancelled = false;
	
	/**
	 * Set by ItemFetchCallback; stays null if parsing fails, which deliverResult reports as
	 * "没有数据".
	 */
	LabeledValue result = null;
	
	
	
	/**
	 * 请求是否成功
	 */
	private boolean success = false;
	
	/**
	 * 请求的页数
	 */
	private int page = 1;
	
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

	public ItemFetchTask(Context context,String itemKey,int page,ObjectListener listener)
	{
		this.context = context;
		this.listener = listener;
		this.itemKey = itemKey;
		
		cancelled = false;
		
		
		this.page = page;
		parser = new ApiGateway();
	}
	
	
	public void stopLoading()
	{
		this.cancelled = true;
		this.onCancelled();

	}


	
	 protected String fetchData(String... args) {
		 
		 // Appended once per task instance, since AsyncTask allows only one execute.
		 this.baseUrl += this.parser.signPhoneType(this.context, this.itemKey, this.page);
		
		  try
		  {
			 
			  this.success = this.requestData(this.baseUrl);
			  
			 
		  }
		  catch(RequestException e)
		  {
			  // On a RequestException success keeps false, so the listener receives "网络错误".
			  XiuLog.logError(e.getMessage());
			   e.printStackTrace();
		  }
		  
		
		 
		 return null;
		 
	 }
	
	
	 private boolean requestData(String url) throws RequestException
	 {
		 
		 ItemFetchCallback  operation = new ItemFetchCallback(this,baseUrl,0,"");
		 
		 boolean result = new HttpRequester().execute(context, operation );
		 
		 
		 return result;
	 }
	
	
	 protected void deliverResult(String result) 
	 {
		 super.onPostExecute(result);
		 
		 
	
		 
		 if (this.success)
		 {
			// Cancelled after a successful request means no listener call; a failed request still
			// rejects even when cancelled.
			if (!this.cancelled)
			{
				if (this.result != null)
				{
					  this.listener.accept(this.result);

				}
				else
				{
					this.listener.reject("没有数据");
				}
				
			}
		 }
		 else
		 {
			 this.listener.reject("网络错误");
		 }
		
	}
	
	
}
