/*
 * Fetches main-page information for a target user in the background and reports a ShopOrder to an
 * ObjectListener. fetch builds a signed URL, runs HttpRequester with a MainInfoListener that fills
 * result, and records the request outcome in success. deliverResult then accepts a non-null
 * result, rejects with no data when result is null, or rejects with a network error when the
 * request failed.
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
 * 以后台任务的形式 获取 主页信息
 */
public class MainInfoTask extends AsyncTask {

    /**
     * Written by MainInfoListener; a null value after a successful request makes deliverResult
     * reject with no data.
     */
    ShopOrder result;

    private String url = Urls.MAIN_INFO_URL;

    private boolean cancelled = false;

    private boolean success = false;

    ApiGateway parser = null;

    private Context context;

    /**
     * An empty string means the user's own cover value is used as the target; fetch calls equals
     * on it, so it must not be null.
     */
    private String extra;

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




    public MainInfoTask(Context context,UserInfo user,String extra, ObjectListener callback) {

        this.context = context;
        this.extra = extra;
        this.callback = callback;
        this.user=user;
        this.cancelled = false;
        parser = new ApiGateway();
    }

    protected String fetch(String... params) {

        // For example, extra "" signs with user.getCover(), while extra "abc" signs with "abc"
        // itself.
        if (extra.equals("")) {
            url = url + parser.signTargetUser(user, user.getCover());
        }else {
            url = url + parser.signTargetUser(user, extra);
        }



        try {
            // A RequestException leaves success false, which deliverResult reports as a network
            // error.
            success = this.execute(url);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;


    }

    //访问抓取的方法
    private boolean execute(String url2) throws RequestException {
        MainInfoListener sgr = new MainInfoListener(this, url2, 0, "");
        boolean statusookk = new HttpRequester().execute(context, sgr);
        return statusookk;
    }



    //==================处理回调结果==========================================================

    //处理回调结果
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        // The cancelled check sits only inside the success branch, so a failed request still
        // rejects with a network error after abort.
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
     * Calls onCancelled directly, so the request still completes and only an accept or no-data
     * reject is suppressed.
     */
    public void abort() {
        cancelled = true;
        onCancelled();
    }




}
