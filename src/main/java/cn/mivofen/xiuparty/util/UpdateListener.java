/*
 * Answers the optional update prompt. Confirming starts the download. Declining records today as
 * the tip date and then reports success to the callback. Cancelling reports success without
 * recording the date.
 */
package cn.mivofen.xiuparty.util;

import android.content.Context;

import cn.mivofen.xiuparty.callback.DialogListener;
import cn.mivofen.xiuparty.callback.ObjectListener;

class UpdateListener implements DialogListener {
  private final Context context;
  private final ObjectListener callback;

   UpdateListener(Context activity, ObjectListener callback) {
    context = activity;
    this.callback = callback;
  }
  @Override
  public void onOk(Object t) {
    UpdateUtil.downloadUpdate(context);

  }

  @Override
  public void onNo(Object t) {
    UpdateUtil.saveTipDate(context);
    callback.accept("");

  }

  @Override
  public void onCancel(Object t) {
    callback.accept("");

  }
}
