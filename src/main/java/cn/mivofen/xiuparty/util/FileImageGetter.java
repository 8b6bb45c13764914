/*
 * Resolves <img> sources as file-system paths, decoding each file into a drawable and scaling it
 * the same way as the asset getter, so the displayed height is the requested size divided by the
 * screen density. HtmlBuilder.appendImage creates one per call.
 */
package cn.mivofen.xiuparty.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import cn.mivofen.xiuparty.model.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class FileImageGetter implements Html.ImageGetter {

   FileImageGetter(HtmlBuilder outer, Context context, int size, DeviceInfo screenInfo) {
    this.outer = outer;
    this.context = context;
    this.size = size;
    this.screenInfo = screenInfo;
  }

  final HtmlBuilder outer;

  @Override
  public Drawable getDrawable(String source) {
    Drawable drawable = null;
    File file = new File(source);
    try {
      InputStream is = new FileInputStream(file);
      try {
        drawable = BitmapDrawable.createFromResourceStream(context.getResources(), null, is, "");
      } finally {
        // Closes the stream even when decoding throws; a failure to close is ignored.
        try {
          is.close();
        } catch (IOException ignored) {
          // do nothing.
        }
      }
      // A file that exists but does not decode returns null here, before the scale step would
      // divide by its missing height.
      if (drawable == null) {
        return null;
      }
      float scale = size / (float) drawable.getIntrinsicHeight();
      drawable.setBounds(0, 0, (int) ((drawable.getIntrinsicWidth() / Float.parseFloat(screenInfo
          .getDensity())) * scale), (int) ((drawable.getIntrinsicHeight() / Float
          .parseFloat(screenInfo.getDensity())) * scale));
    } catch (FileNotFoundException e) {
      // do nothing.
    }

    // Only a missing file is caught, which also yields null; a density string that does not parse
    // throws out of this method.
    return drawable;
  }

  private final Context context;

  private final DeviceInfo screenInfo;

  private final int size;
}
