/*
 * Fills MainInfoTask.result by parsing the main-page response with the task's parser. A null
 * stream or a parse error leaves result null, and the task reports that as no data when the
 * request itself succeeded. onLog is empty.
 */
package cn.mivofen.xiuparty.task;

import android.util.Log;

import java.io.InputStream;

import cn.mivofen.xiuparty.net.ApiRequest;
import com.google.protobuf.InvalidProtocolBufferException;

class MainInfoListener extends ApiRequest {
final MainInfoTask task;

  MainInfoListener(MainInfoTask task, String url, int grantMode,
                         String token) {
        super(url, grantMode, token);
        this.task=task;
    }

    @Override
    public void onResponse(long last_modified, InputStream ins) {

        // Verbose trace on every response, including empty ones.
        Log.v("GetMyMainAsyncTask", "onResponseListener");

        if (ins != null) {
            try {
                task.result=task.parser.parseMainPageInfo(ins);
            } catch (InvalidProtocolBufferException e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void onLog(int grantMode, String token) {
    }

}
