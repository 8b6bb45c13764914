/*
 * Loads a list for one user in the background. doInBackground hands off to fetchInBackground,
 * which appends ApiGateway.signUserCredentials(user) to the list URL and runs an HttpRequester
 * with a MaidianListListener bound to this task. The boolean from HttpRequester.execute becomes
 * success. onPostExecute runs on the main thread and goes through deliverResult, which reads items
 * to choose between the callback's accept and reject. cancelRequest sets a flag that suppresses
 * those two calls but not the network-error rejection.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.TaskResult;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import java.util.List;

public class ListLoadTask extends AsyncTask<String, Void, String> {

    private String baseUrl = Urls.TASK_RESULT_LIST;
    private boolean success = false;
    private Context context = null;
    private UserInfo user = null;
    private ObjectListener callback = null;
    /**
     * Read by deliverResult; this class never assigns it, so accept fires only if something else
     * in the package sets it during the request.
     */
    List<TaskResult> items = null;
    ApiGateway urlBuilder = null;
    private boolean cancelled;


    protected String fetchInBackground(String... params) {
        try {
            // The signed query is appended to the field itself, which relies on the task running
            // only once; AsyncTask refuses a second execute.
            baseUrl = baseUrl + urlBuilder.signUserCredentials(user);
            success = sendRequest(baseUrl);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ListLoadTask(Context context, UserInfo user, ObjectListener callback) {
        this.context = context;
        this.user = user;
        this.callback = callback;
        cancelled = false;
        urlBuilder = new ApiGateway();
    }

    private boolean sendRequest(String signedMessage) throws RequestException {
        MaidianListListener listener = new MaidianListListener(this, signedMessage, 0, "");
        return new HttpRequester().execute(context, listener);
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    protected void deliverResult(String s) {
        super.onPostExecute(s);
        if (success) {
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

    public void cancelRequest() {
        cancelled = true;
        onCancelled();
    }
}
