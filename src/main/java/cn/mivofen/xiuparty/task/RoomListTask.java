/*
 * Loads one page of rooms in the background and reports the list to an ObjectListener. fetch
 * appends a signed page query, runs HttpRequester with a RoomListListener that fills result, and
 * records the outcome in success. deliverResult picks accept or reject from success and cancelled.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.Urls;
import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;

import java.util.List;

/**
 * 以后台任务的形式 获取 url
 */
public class RoomListTask extends AsyncTask {

    private Context context = null;

    private String url = Urls.ROOM_LIST_URL;

    private UserInfo user = null;
    private int page = 0;

    private ObjectListener callback = null;

    private boolean cancelled = false;

    /**
     * Package-visible so that RoomListListener can write the parsed list here.
     */
    List<RoomInfo> result = null;

    private boolean success = false;

    ApiGateway parser = null;


    @Override //需要复写的方法: 后台方法具体执行的逻辑
    protected Object doInBackground(Object... params) {
        return fetch(); //返回值会作为 onPostExecute 的参数
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((String) o);
    }

    public RoomListTask(Context context, UserInfo user, int page, ObjectListener callback) {
        this.context = context;
        this.callback = callback;
        this.cancelled = false;
        this.page = page;
        this.user = user;
        parser = new ApiGateway();
    }

    /**
     * Calls onCancelled directly instead of cancel, so the request still completes and only
     * delivery is suppressed.
     */
    public void abort() {
        cancelled = true;
        onCancelled();
    }

    protected String fetch(String... params) {


        // signPagedList, not the default variant used by ChannelListTask, supplies the query for
        // this user and page.
        url = url + parser.signPagedList(user, page);

        try {
            // A RequestException leaves success false, which becomes a network-error reject.
            success = this.execute(url);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;


    }

    //访问抓取的方法
    private boolean execute(String url2) throws RequestException {
        RoomListListener sgr = new RoomListListener(this, url2, 0, "");
        boolean statusookk = new HttpRequester().execute(context, sgr);
        return statusookk;
    }


    //==================处理回调结果==========================================================

    //处理回调结果
    protected void deliverResult(String result) {
        super.onPostExecute(result);
        // There is no empty-data check, so success with nothing parsed passes null to accept. An
        // abort delivers nothing.
        if (success) {
            if (!cancelled)
                // 成功
                callback.accept(this.result);
        } else if (!cancelled) {
            // 网络或者解析错误
            callback.reject("网络错误");
        }
    }


}
