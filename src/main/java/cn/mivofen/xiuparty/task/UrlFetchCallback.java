/*
 * Parses an HTTP response body for a UrlFetchTask into a Playlist with the owner's ApiGateway and
 * stores it in owner.result. A null body or an InvalidProtocolBufferException leaves result null,
 * and UrlFetchTask.deliverResult turns that into a rejection. Log messages from the request are
 * written through XiuLog.logError.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;

import com.google.protobuf.InvalidProtocolBufferException;

class UrlFetchCallback extends ApiRequest {

    final UrlFetchTask owner;

    UrlFetchCallback(UrlFetchTask owner, String url, int method, String payload) {
        super(url, method, payload);
        this.owner = owner;
    }

    @Override
    public void onResponse(long length, InputStream body) {
        if (body != null) {
            try {
                owner.result = owner.urlBuilder.parseCommodityList(body);
            } catch (InvalidProtocolBufferException parseException) {
                parseException.printStackTrace();
            }
        }
    }

    @Override
    public void onLog(int statusCode, String logMessage) {
        XiuLog.logError(logMessage);
    }
}
