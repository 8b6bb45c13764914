/*
 * Sends one of two account actions in the background and reports the outcome to an ObjectListener.
 * The constructor picks the base URL from mode, fetch appends the matching signed query for the
 * current global user, and execute runs HttpRequester with a StreamFetchCallback that receives
 * this task. Success is judged only by the absence of a RequestException; deliverResult rejects
 * with an empty message on failure or abort and otherwise accepts resultCode.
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

/**
 * 以后台任务的形式 获取 url
 */
public class UrlRequestTask extends AsyncTask {

    /**
     * Package-visible and passed to accept on success; as an int field it is 0 unless something
     * assigns it.
     */
    int resultCode;

    private String url = Urls.BESTIE_ACTION_URL;

    private boolean cancelled = false;

    boolean failed = false;

    ApiGateway parser = null;

    private Context context;

    private ObjectListener callback;

    private String accountId;

    private int code;

    private int mode;


    @Override //需要复写的方法: 后台方法具体执行的逻辑
    protected Object doInBackground(Object... params) {
        return fetch(); //返回值会作为 onPostExecute 的参数
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }




    public UrlRequestTask(Context context,String accountId, int code, int mode, ObjectListener callback) {
        this.code=code;
        this.accountId = accountId;
        this.context = context;
        this.callback = callback;
        this.mode=mode;
        parser = new ApiGateway();
        // Mode 0 selects the bestie action URL, and any other value selects the focus toggle URL;
        // for example, mode 1 or mode -1 both toggle focus.
        if (mode == 0) {
            url = Urls.BESTIE_ACTION_URL;
        }else {
            url = Urls.FOCUS_TOGGLE_URL;
        }
    }

    protected String fetch(String... params) {

        // Must branch on mode the same way as the constructor so that the query matches the chosen
        // base URL.
        if (mode == 0) {
            url = url + parser.signBestieAction(AppState.currentUser, accountId, code);
        }else {
            url = url + parser.signFocusToggle(AppState.currentUser, accountId, code);
        }

        try {
            // This calls the private execute(String), not AsyncTask.execute. A RequestException is
            // printed and marks the task as failed.
            this.execute(url);
        } catch (RequestException e) {
            failed = true;
            e.printStackTrace();
        }
        return null;


    }

    //访问抓取的方法
    private void execute(String url2) throws RequestException {
        StreamFetchCallback sgr = new StreamFetchCallback(this, url2, 0, "");
        // The boolean that HttpRequester returns is discarded, so only an exception marks failure.
        new HttpRequester().execute(context, sgr);
    }



    //==================处理回调结果==========================================================

    //处理回调结果
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        // Unlike the other tasks, an abort also produces a reject here rather than silence.
        if (failed || cancelled) {
            // 网络或者解析错误
            callback.reject("");
        } else {
            // 成功
            callback.accept(resultCode);
        }
    }


    /**
     * Calls onCancelled directly; the request still runs, and deliverResult then rejects.
     */
    public void abort() {
        cancelled = true;
        onCancelled();
    }




}
