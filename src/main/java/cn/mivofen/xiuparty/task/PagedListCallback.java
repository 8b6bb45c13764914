/*
 * Receives the HTTP response for a PagedListTask and parses the body with the owner's ApiGateway
 * into the owner's items list, which PagedListTask.deliverResult reads later. A null body or a
 * parse failure leaves items unchanged, so the task then reports no data; log callbacks are
 * ignored.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import cn.mivofen.xiuparty.net.ApiRequest;

import com.google.protobuf.InvalidProtocolBufferException;

class PagedListCallback extends ApiRequest {

    final PagedListTask owner;

    PagedListCallback(PagedListTask owner, String url, int method, String payload) {
        super(url, method, payload);
        this.owner = owner;
    }

    @Override
    public void onResponse(long length, InputStream body) {
        if (body != null) {
            try {
                owner.items = owner.urlBuilder.parseFanFocusBestieList(body);
            } catch (InvalidProtocolBufferException parseException) {
                parseException.printStackTrace();
            }
        }
    }

    @Override
    public void onLog(int statusCode, String logMessage) {

    }
}
