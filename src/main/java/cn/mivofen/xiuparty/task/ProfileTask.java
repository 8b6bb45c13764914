/*
 * Fetches the current user's profile in the background and reports a ShopOrder to an
 * ObjectListener. fetch appends a session signature to the profile URL, then runs HttpRequester
 * with a ProfileListener that fills result, and stores the request outcome in success.
 * deliverResult accepts a non-null result, rejects with no data when result is null, and rejects
 * with a network error when the request failed.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.ShopOrder;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

/**
 * 以后台任务的形式 获取 url
 */
public class ProfileTask extends AsyncTask {

    /**
     * Package-visible so that ProfileListener can store the parsed profile here.
     */
    ShopOrder result;

    private String url = Urls.PROFILE_URL;

    private boolean cancelled = false;

    private boolean success = false;

    ApiGateway parser = null;

    private Context context;

    private ObjectListener callback;

    private UserInfo user;


    @Override //需要复写的方法: 后台方法具体执行的逻辑
    protected Object doInBackground(Object... params) {
        return fetch(); //返回值会作为 onPostExecute 的参数
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }




    public ProfileTask(Context context, UserInfo user, ObjectListener callback) {

        this.context = context;
        this.user=user;
        this.callback = callback;
        this.cancelled = false;
        parser = new ApiGateway();
    }

    protected String fetch(String... params) {

        // signUserSession supplies the whole query suffix from the user alone.
        url = url + parser.signUserSession(user);


        try {
            // A RequestException leaves success false, so the outcome becomes a network error.
            success = this.execute(url);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;


    }

    //访问抓取的方法
    private boolean execute(String url2) throws RequestException {
        ProfileListener sgr = new ProfileListener(this, url2, 0, "");
        boolean statusookk = new HttpRequester().execute(context, sgr);
        return statusookk;
    }



    //==================处理回调结果==========================================================

    //处理回调结果
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        // After abort, a success is silent, but a failure still reaches reject because cancelled
        // is checked only in this branch.
        if (success) {
            if (!cancelled) {
                if (this.result != null) {
                    // 成功
                    callback.accept(this.result);
                } else {
                    callback.reject("没有数据");
                }
            }
        } else {
            // 网络或者解析错误
            callback.reject("网络错误");
        }
    }


    /**
     * Calls onCancelled directly; the request keeps running and only delivery is affected.
     */
    public void abort() {
        cancelled = true;
        onCancelled();
    }




}
