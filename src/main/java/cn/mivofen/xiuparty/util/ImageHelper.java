/*
 * Finds an ImageView on the given context by its id resource name and passes the URL to the shared
 * ImageLoader for display. If no such view is found, it logs an error and loads nothing.
 */
package cn.mivofen.xiuparty.util;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.widget.image.ImageLoader;

public class ImageHelper {

    private Context context = null;
    private Handler handler = null;

    public ImageHelper(Context context) {
        this.context = context;
    }

    public void loadImage(String res, String url) {
        ImageView imageView = (ImageView) CommonUtils.findViewByName(context, "id", res);

        if (imageView == null) {
            XiuLog.logError("getDrawable findViewByRes!");
            return;
        }

        ImageLoader.getInstance().displayImage(context, url, imageView);
    }
}
