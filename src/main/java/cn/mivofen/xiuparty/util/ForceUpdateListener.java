/*
 * Answers the forced-update dialog. Confirming starts the download, declining reports rejection to
 * the callback with an empty value, and dismissing does nothing, so the callback is only reached
 * on decline.
 */
package cn.mivofen.xiuparty.util;

import android.content.Context;

import cn.mivofen.xiuparty.callback.DialogListener;
import cn.mivofen.xiuparty.callback.ObjectListener;

class ForceUpdateListener implements DialogListener {
  private final Context context;
  private final ObjectListener callback;

   ForceUpdateListener(Context context, ObjectListener callback) {
    this.context = context;
    this.callback = callback;
  }
  @Override
  public void onOk(Object t) {
    UpdateUtil.downloadUpdate(context);

  }

  @Override
  public void onNo(Object t) {
    callback.reject("");

  }

  @Override
  public void onCancel(Object t) {

  }
}
