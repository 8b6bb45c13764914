/*
 * Parses the response for RoomInfoTask into a TextValue through the task's parser and stores it in
 * the task's result field. A null stream is logged and a protobuf error printed; either way result
 * stays null, which the task reports as no data. onLog is empty.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;
import com.google.protobuf.InvalidProtocolBufferException;

class RoomInfoListener extends ApiRequest {
final RoomInfoTask task;


    RoomInfoListener(RoomInfoTask task, String url, int grantMode,
                         String token) {
        super(url, grantMode, token);
        this.task=task;
    }

    @Override
    public void onResponse(long last_modified, InputStream ins) {
        // Guards the parser against a missing stream; the else branch only logs.
        if (ins != null) {
            try {
                task.result=task.parser.parseAliPayInfo(ins);
            } catch (InvalidProtocolBufferException e1) {
                e1.printStackTrace();
            }
        } else {
            XiuLog.logError("result is null!");
        }
    }

    @Override
    public void onLog(int grantMode, String token) {
    }

}
