/*
 * Contract an adapter uses to start, request and cancel image loads for its rows.
 */
package cn.mivofen.xiuparty.widget.list;

import android.widget.ImageView;

import cn.mivofen.xiuparty.widget.image.ImageCallback;

interface ImageLoadCallback {

    void onStart();
    void load(int index, String url, ImageView img, float ratio, ImageCallback options);
    void cancel();
}
