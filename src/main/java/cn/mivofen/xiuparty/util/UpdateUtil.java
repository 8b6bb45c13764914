/*
 * Runs the in-app update flow. promptUpdate either picks a dialog or downloads at once. The dialog
 * listeners call downloadUpdate, and DownloadListener later installs the APK from getApkPath.
 * saveTipDate and isTipDateChanged share one preferences entry, so a caller can tell whether the
 * user already declined the optional prompt today.
 */
package cn.mivofen.xiuparty.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.dialog.ProgressHelper;
import cn.mivofen.xiuparty.task.FileDownloader;

import java.io.File;
import java.util.Calendar;

public class UpdateUtil {

    /**
     * 提示用户更新
     */
    public static void promptUpdate(Context activity, int isForceUpdate,
                                    final ObjectListener callback) {

            // A value of 1 shows a declinable prompt handled by UpdateListener, and 2 shows a
            // forced prompt handled by ForceUpdateListener. Any other value skips the dialog and
            // downloads at once without calling back.
            if(isForceUpdate==1){
                new DialogHelper().showUpdatePrompt(activity,
                        "检查到新版本,是否现在更新?",
                        new UpdateListener(activity, callback));
            }else if(isForceUpdate==2){
                new DialogHelper().showForceUpdate(activity, "是否强制更新，不更新将退出应用！",
                        new ForceUpdateListener(activity, callback));
            }else{
                downloadUpdate(activity);
            }


    }

    static void downloadUpdate(Context activity) {
        ProgressHelper dialog = new ProgressHelper(activity,
                "正在升级", "稍等",
                R.drawable.logo4notice, 100, false);
        dialog.show();
        // The downloader reports progress to DownloadListener, which updates this dialog and
        // dismisses it at 100 or on error.
        FileDownloader loader = new FileDownloader(activity, AppState.currentRoom, new DownloadListener(dialog, activity));
        loader.start();
    }

    public static void installApk(Context activity, String name) {
        File apkFile = new File(name);
        Intent intent = new Intent();
        // This flag is needed because the context may not be an Activity, and starting an activity
        // from another kind of context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    public static String getApkPath(Context activity) {
        String f = "";
        if (CommonUtils.isSdCardMounted(activity)) {
            f = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        } else {
            f = activity.getFilesDir().getAbsolutePath();
        }
        // The file name is always xiuparty.apk under maidong/apk inside the chosen root.
        return f + "/maidong/apk" + File.separator + "xiuparty.apk";
    }


    public static void saveTipDate(Context activity) {

        SharedPreferences settings = activity.getSharedPreferences("first", 0);
        SharedPreferences.Editor editor = settings.edit();
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so the first month is stored as 0. This stays
        // consistent because isTipDateChanged builds its string the same way.
        String d = c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH)
                + "-" + c.get(Calendar.DAY_OF_MONTH);

        editor.putString("tipUpDataTime", d);
        editor.commit();
    }

    public static boolean isTipDateChanged(Context activity) {
        SharedPreferences settings = activity.getSharedPreferences("first", 0);
        Calendar c = Calendar.getInstance();
        String d = c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH)
                + "-" + c.get(Calendar.DAY_OF_MONTH);
        // A missing entry defaults to "0", which never matches a built date, so the result is true
        // until saveTipDate has run today.
        String ori = settings.getString("tipUpDataTime", "0");

        return !d.equalsIgnoreCase(ori);
    }

}
