/*
 * Drives the update progress dialog from download callbacks. On completion it installs the APK
 * found at UpdateUtil.getApkPath and finishes the screen; on error it shows a short toast and
 * finishes the screen too. The context must be an Activity, since both paths cast it.
 */
package cn.mivofen.xiuparty.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.dialog.ProgressHelper;

class DownloadListener implements ObjectListener {

  DownloadListener(ProgressHelper dialog, Context context) {
    this.dialog = dialog;
    this.context = context;
  }

  private final ProgressHelper dialog;
  private final Context context;

  @Override
  public void accept(Object t) {
    // Values are treated as percentages, and only exactly 100 triggers the install; any other
    // value just moves the bar.
    if ((int) t == 100) {
      dialog.dismiss();
      UpdateUtil.installApk(context,
              UpdateUtil.getApkPath(context));
      ((Activity) context).finish();

    } else
      dialog.setProgress((int) t);
  }

  @Override
  public void reject(Object t) {
    dialog.dismiss();
    Toast.makeText(context, "下载错误", Toast.LENGTH_SHORT).show();
    ((Activity) context).finish();

  }
}
