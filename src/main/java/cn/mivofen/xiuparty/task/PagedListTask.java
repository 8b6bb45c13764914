/*
 * Fetches one page of a list for a user and a query. fetchInBackground appends
 * ApiGateway.signTargetPage(user, query, pageSize, page) to the base URL and runs HttpRequester
 * with a PagedListCallback, which fills items from the response body. The boolean from
 * HttpRequester.execute is kept in success. onPostExecute then passes through deliverResult to the
 * ObjectListener on the main thread.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomMessage;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import java.util.List;

public class PagedListTask extends AsyncTask<String, Void, String> {

    private String baseUrl = Urls.FAN_FOCUS_BESTIE_LIST;
    private int page = 1;
    private int pageSize;
    private boolean cancelled = false;
    private boolean success = false;
    private Context context = null;
    private UserInfo user = null;
    private String query = null;
    private ObjectListener callback = null;
    /**
     * Set by PagedListCallback during the background request and read in deliverResult after
     * doInBackground returns; null at that point means the response had no body or failed to
     * parse.
     */
    List<RoomMessage> items = null;
    ApiGateway urlBuilder = null;


    protected String fetchInBackground(String... params) {
        baseUrl = baseUrl + urlBuilder.signTargetPage(user, query, pageSize, page);
        try {
            success = sendRequest(baseUrl);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;
    }

    public PagedListTask(Context context, UserInfo user, String query, ObjectListener callback, int page, int pageSize) {
        this.context = context;
        this.user = user;
        this.callback = callback;
        this.page = page;
        this.query = query;
        this.pageSize = pageSize;
        cancelled = false;
        urlBuilder = new ApiGateway();
    }

    private boolean sendRequest(String url) throws RequestException {
        PagedListCallback listener = new PagedListCallback(this, url, 0, "");
        return new HttpRequester().execute(context, listener);
    }

    public void cancelRequest() {
        cancelled = true;
        onCancelled();
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected void deliverResult(String s) {
        super.onPostExecute(s);
        if (success) {
            // After a successful request, a cancelled task stays silent. A failed request is still
            // rejected with the network-error message even after cancelRequest.
            if (!cancelled) {
                if (items != null)
                    callback.accept(items);
                else
                    callback.reject("没有数据");
            }
        } else {
            callback.reject("网络错误");
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchInBackground(params);
    }


}
