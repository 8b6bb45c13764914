/*
 * Runs one signed API call off the main thread and reports its integer result code to an
 * ObjectListener. doInBackground appends the ApiGateway signature to the base URL and passes an
 * ApiResponseListener to HttpRequester; that listener writes the parsed code into this task's
 * result field. onPostExecute then calls accept with the code if the request succeeded, or reject
 * with a network error message, unless cancelTask ran first.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

/**
 * API调用任务
 *
 */
public class ApiRequestTask extends AsyncTask<String, Integer, String> {
	
    private Context context = null;
    private String apiKey = null;
    private String apiSecret = null;
    private String apiParams = null;
    private Boolean cancelled = false;
    private Boolean succeeded = false;
    private String requestUrl = Urls.API_URL;
    ApiGateway parser = null;
    /**
     * Written by ApiResponseListener on the background thread during the request; it stays 0 if
     * the body cannot be parsed.
     */
    int result;
    private ObjectListener callback = null;
    
	public ApiRequestTask(Context context, String apiKey, String apiSecret,
			String apiParams, ObjectListener callback) {
		this.context = context;
		this.apiKey = apiKey;
		this.apiSecret = apiSecret;
		this.apiParams = apiParams;
		this.callback = callback;
		this.parser = new ApiGateway();
	}

	@Override
	protected String doInBackground(String... urls) {
        // requestUrl becomes the full request address only after the signature is appended here.
        this.requestUrl += this.parser.signVerifyCode(this.apiKey, this.apiSecret, this.apiParams);
		try {
			// A RequestException leaves succeeded false, so onResult rejects.
			succeeded = request(requestUrl);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return null;
	}

    private Boolean request(String url) throws RequestException {
        ApiResponseListener listener = new ApiResponseListener(this, url, 0, "");
        HttpRequester requester = new HttpRequester();
        return requester.execute(this.context, listener);
    }
	
	/**
	 * Only sets the flag checked in onResult; the request itself keeps running.
	 */
	public void cancelTask() {
		this.cancelled = true;
	}

	@Override
	protected void onPostExecute(String result) {
		this.onResult(result);
	}
	
	protected void onResult(String result) {
		super.onPostExecute(result);
		if(this.cancelled) {
			return;
		}
		if(succeeded) {
            this.callback.accept(this.result);
		} else {
			this.callback.reject("网络错误");
		}
	}

}
