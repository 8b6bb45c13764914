/*
 * Parses a product list response into the task's items field, using that task's urlBuilder. A null
 * stream is only logged and a protobuf error only printed; in both cases items keeps whatever
 * value it had. onLog does nothing.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;
import com.google.protobuf.InvalidProtocolBufferException;

class MaidianListListener extends ApiRequest {
final ListLoadTask task;
    MaidianListListener(ListLoadTask task,String url, int grantMode,
                               String token) {
        super(url, grantMode, token);
        this.task=task;
    }
    @Override
    public void onResponse(long last_modified, InputStream ins) {
        // The null check keeps the parser from receiving a missing stream.
        if (ins != null) {
            try {
                task.items=task.urlBuilder.parseMaidianProductList(ins);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        } else {
            XiuLog.logError("GetMaidianProductListAsyncTask rusult is null!");
        }
    }
    @Override
    public void onLog(int grantMode, String token) {
    }

}
