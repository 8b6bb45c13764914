/*
 * Parses an HTTP response body for a ProfileLoadTask into a Playlist with the owner's
 * ApiGateway.parseCommodityList and stores it in owner.result. An IOException during parsing is
 * printed and leaves result as it was; log callbacks are ignored.
 */
package cn.mivofen.xiuparty.task;

import java.io.IOException;
import java.io.InputStream;

import cn.mivofen.xiuparty.net.ApiRequest;

 class ProfileLoadCallback extends ApiRequest {

    final ProfileLoadTask owner;

     ProfileLoadCallback(ProfileLoadTask owner, String url, int method, String payload) {
        super(url, method, payload);
        this.owner = owner;
    }

    @Override
    public void onResponse( long length,  InputStream body) {
        try {
            owner.result = owner.urlBuilder.parseCommodityList(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLog( int statusCode,  String logMessage) {

    }
}
