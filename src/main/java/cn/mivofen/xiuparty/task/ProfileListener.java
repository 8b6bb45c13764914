/*
 * Parses the signed-in user's info response into ProfileTask.result with that task's parser. A
 * null stream or a protobuf error leaves result null, which the task reports as no data. onLog
 * writes the token it receives to the error log.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;
import com.google.protobuf.InvalidProtocolBufferException;

class ProfileListener extends ApiRequest {
final ProfileTask task;

    ProfileListener(ProfileTask task, String url, int grantMode,
                          String token) {
        super(url, grantMode, token);
        this.task=task;
    }
    @Override
    public void onResponse(long last_modified, InputStream ins) {
        if (ins != null) {
            try {
                task.result=(task.parser.parseMyInfo(ins));
            } catch (InvalidProtocolBufferException e1) {
                e1.printStackTrace();
            }
        }
    }
    @Override
    public void onLog(int grantMode, String token) {
        XiuLog.logError(token);
    }

}
