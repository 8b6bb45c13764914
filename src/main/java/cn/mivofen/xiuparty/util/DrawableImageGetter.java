/*
 * Hands the one Drawable it was built with to Html.fromHtml for every <img>, ignoring the source;
 * bounds stay as the caller set them.
 */
package cn.mivofen.xiuparty.util;

import android.graphics.drawable.Drawable;
import android.text.Html;

class DrawableImageGetter implements Html.ImageGetter {

  DrawableImageGetter(HtmlBuilder outer, Drawable drawable) {
    this.outer = outer;
    this.drawable = drawable;
  }

  final HtmlBuilder outer;

  @Override
  public Drawable getDrawable(String source) {
    return drawable;
  }

  private final Drawable drawable;

}
