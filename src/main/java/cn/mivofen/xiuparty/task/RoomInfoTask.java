/*
 * Fetches a product order result in the background and reports a TextValue to an ObjectListener.
 * fetch signs the order URL from the user, target, count and page size, then runs HttpRequester
 * with a RoomInfoListener that fills result. success records the request outcome, and
 * deliverResult accepts a non-null result or rejects with no data or a network error.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.TextValue;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

/**
 * 以后台任务的形式 获取 url
 */
public class RoomInfoTask extends AsyncTask {

    TextValue result;

    private String url = Urls.PRODUCT_ORDER_URL;

    /**
     * A boxed Boolean set to false in the constructor; it is unboxed in deliverResult.
     */
    private Boolean cancelled;

    private boolean success = false;

    ApiGateway parser = null;

    private Context context;

    private String target;

    private ObjectListener callback;

    private UserInfo user;

    private int page;

    private int pageSize;

    private int count;


    @Override //需要复写的方法: 后台方法具体执行的逻辑
    protected Object doInBackground(Object... params) {
        return fetch(); //返回值会作为 onPostExecute 的参数
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }




    /**
     * page is stored here, but fetch signs only with count and pageSize.
     */
    public RoomInfoTask(Context context,UserInfo user,String target,int count, int page,int pageSize, ObjectListener callback) {
        this.context = context;
        this.callback = callback;
        this.user=user;
        this.target=target;
        this.count=count;
        this.page=page;
        this.pageSize=pageSize;

        this.cancelled = false;
        parser = new ApiGateway();
    }

    protected String fetch(String... params) {


        try {
            // Signing sits inside the try, so a RequestException from either call ends with
            // success false.
            url = url + parser.signProductOrder(user, target, count, pageSize);
            success = this.execute(url);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;


    }

    //访问抓取的方法
    private boolean execute(String url2) throws RequestException {
        RoomInfoListener sgr = new RoomInfoListener(this, url2, 0, "");
        boolean statusookk = new HttpRequester().execute(context, sgr);
        return statusookk;
    }



    //==================处理回调结果==========================================================

    //处理回调结果
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        if (success) {
            // The abort check applies only on success; a failed request still rejects with a
            // network error.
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
     * Calls onCancelled directly; the request still runs, and only delivery on success is
     * suppressed.
     */
    public void abort() {
        cancelled = true;
        onCancelled();
    }




}
