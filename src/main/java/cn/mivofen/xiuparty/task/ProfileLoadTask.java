/*
 * Loads a Playlist for a Metadata profile. fetchInBackground appends
 * ApiGateway.signAddressOrder(profile) to the base URL and runs HttpRequester with a
 * ProfileLoadCallback, which writes result. The boolean from HttpRequester.execute is kept in
 * success. onPostExecute then goes through deliverResult to the ObjectListener on the main thread.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.Metadata;
import cn.mivofen.xiuparty.model.Playlist;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

public class ProfileLoadTask  extends AsyncTask<String, Void, String> {

    private String baseUrl = Urls.ADDRESS_ORDER;
    private Context context = null;
    private Metadata profile = null;
    private ObjectListener callback = null;
    private Boolean success = false;
    Playlist result = null;
    private Boolean cancelled = false;
    ApiGateway urlBuilder;


    protected String fetchInBackground(String... params) {
        // The signed query is appended to the field itself, which relies on the task running only
        // once.
        baseUrl = baseUrl + urlBuilder.signAddressOrder(profile);

        try {
            success = sendRequest(baseUrl);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;
    }


    public ProfileLoadTask(Context context, Metadata profile, ObjectListener callback) {
        this.context = context;
        this.profile = profile;
        this.callback = callback;
        this.urlBuilder=new ApiGateway();
    }

    private Boolean sendRequest(String url) throws RequestException {
        ProfileLoadCallback listener = new ProfileLoadCallback(this, url, 0, "");
        return new HttpRequester().execute(context, listener);
    }

    @Override
    protected void onPostExecute(String s) {
deliverResult(s);
    }

    protected void deliverResult(String s){
        super.onPostExecute(s);
        if (!cancelled) {
            // On success, result goes to accept as it is, so a parse failure reaches the callback
            // as a null result instead of as a rejection.
            if (success) {
                callback.accept(result);
            }
            else {
                callback.reject("网络错误");
            }
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchInBackground(params);
    }
}
