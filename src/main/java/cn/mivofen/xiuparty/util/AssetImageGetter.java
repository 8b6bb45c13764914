/*
 * Resolves <img> sources for Html.fromHtml by opening each one as a file from the app's assets and
 * sizing it so its displayed height follows the requested size and the screen density.
 * HtmlBuilder.appendHtml builds a new instance per call, each with a freshly collected DeviceInfo.
 */
package cn.mivofen.xiuparty.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import cn.mivofen.xiuparty.model.DeviceInfo;

import java.io.InputStream;

class AssetImageGetter implements Html.ImageGetter {

    AssetImageGetter(HtmlBuilder outer, Context context, int size, DeviceInfo screenInfo) {
        this.outer = outer;
        this.context = context;
        this.size = size;
        this.screenInfo = screenInfo;
    }

    final HtmlBuilder outer;

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(source);
            // The height is scaled to size, then both sides are divided by the parsed density;
            // e.g. size 40, intrinsic 120x80, density "2.0": scale 0.5, bounds 30x20.
            drawable = BitmapDrawable.createFromResourceStream(context.getResources(), null, is, "");
            float imageSize = size;
            float scale = imageSize / drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0,
                    (int) ((drawable.getIntrinsicWidth() / Float.parseFloat(screenInfo.getDensity())) * scale),
                    (int) ((drawable.getIntrinsicHeight() / Float.parseFloat(screenInfo.getDensity())) * scale));
        } catch (Exception e) {
            // Every failure is only printed; when the asset cannot be opened or decoded the method
            // returns null.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }

        return drawable;
    }

    private final Context context;

    private final DeviceInfo screenInfo;

    private final int size;
}
