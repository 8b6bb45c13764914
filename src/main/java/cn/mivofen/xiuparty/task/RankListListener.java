/*
 * Parses the rank list response for RankListTask and stores the list straight into the task's
 * result field for deliverResult. A protobuf parse error is printed and leaves result unset. onLog
 * ignores its arguments.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;
import com.google.protobuf.InvalidProtocolBufferException;

class RankListListener extends ApiRequest {
final RankListTask task;


    RankListListener(RankListTask task, String url, int grantMode,
                         String token) {
        super(url, grantMode, token);
        this.task=task;
    }

    @Override
    public void onResponse(long last_modified, InputStream ins) {
            try {
                task.result=task.parser.parseRankList(ins);

                // Logs the parsed size, or the word null when the parser returned no list.
                XiuLog.logError("ranklist size: " + ((task.result == null) ? "null" : task.result.size()));

            } catch (InvalidProtocolBufferException e1) {
                e1.printStackTrace();
            }
    }

    @Override
    public void onLog(int grantMode, String token) {
    }

}
