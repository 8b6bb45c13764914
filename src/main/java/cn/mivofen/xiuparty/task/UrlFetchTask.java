/*
 * Fetches a Playlist using two raw string parameters. fetchInBackground appends
 * ApiGateway.signUserCredentialsRaw(firstParam, secondParam) to the base URL and runs
 * HttpRequester with a UrlFetchCallback, which stores the parsed result. No success flag is kept:
 * deliverResult decides the outcome only by whether result is non-null.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.Playlist;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

public class UrlFetchTask extends AsyncTask<String, Void, String> {

    private String baseUrl = Urls.COMMODITY_LIST;
    private Context context = null;
    private String firstParam = null;
    private String secondParam = null;
    private ObjectListener callback = null;
    Playlist result = null;
    private Boolean cancelled = false;
    ApiGateway urlBuilder;


    protected String fetchInBackground(String... params) {
        String response = null;
        try {
            baseUrl = baseUrl + urlBuilder.signUserCredentialsRaw(firstParam, secondParam);

            sendRequest(baseUrl);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return response;
    }


    public UrlFetchTask(Context context, String firstParam, String secondParam, ObjectListener callback) {
        this.context = context;
        this.firstParam = firstParam;
        this.secondParam = secondParam;
        this.callback = callback;
        this.urlBuilder = new ApiGateway();
    }

    /**
     * The boolean from HttpRequester.execute is discarded, so a failed request shows up only as
     * result staying null.
     */
    private void sendRequest(String url) throws RequestException {
        UrlFetchCallback listener = new UrlFetchCallback(this, url, 0, "");
        new HttpRequester().execute(context,listener);
    }

    /**
     * Only sets the flag. deliverResult then skips both accept and reject, and AsyncTask's own
     * cancellation is left untouched.
     */
    public void cancelRequest(){
        cancelled = true;
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    /**
     * The rejection here carries an empty message, and the callback runs before
     * super.onPostExecute.
     */
    protected void deliverResult(String s) {
        if (!cancelled){
            if (result != null)
                callback.accept(result);
            else
                callback.reject("");
        }
        super.onPostExecute(s);
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchInBackground(params);
    }
}
