/*
 * Prepares app storage and first-launch state. Constructing it creates the media folder tree. The
 * two load methods start the gift-list and user-list background tasks, which report to the given
 * listener. A private preferences file holds a boolean flag: isFirstLaunch reads true until
 * markFirstLaunchDone stores false.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.task.loader.GiftListTask;
import cn.mivofen.xiuparty.task.loader.UserListTask;
import cn.mivofen.xiuparty.util.CommonUtils;

public class AppInitializer {

	/**
	 * Name of the preferences file that both the write and read methods open, so the flag stored
	 * by one is the one the other reads.
	 */
	private static String prefsName = "first";

	public AppInitializer(Context context) {
		ensureDirectories(context);
	}

	public void loadGiftList(Context context, ObjectListener listener) {
		GiftListTask giftListTask = new GiftListTask(context, listener);
		// The task is started with one empty-string argument.
		giftListTask.execute(new String[]{""});
	}

	public void loadUserList(Context context, ObjectListener listener) {
		UserListTask userList = new UserListTask(context, listener);
		userList.execute(new String[]{""});
	}

	/**内部使用，用于创建文件路径*/
	private void ensureDirectories(Context context) {
		// The external folders are created only when storage is reported mounted; the internal
		// files folders below are always created, and they have no photo folder.
		if (CommonUtils.isSdCardMounted(context)) {
			String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
			File bigGiftPath = new File(storagePath + "/maidong/gift_big");
			File smallGiftPath = new File(storagePath + "/maidong/gift_small");
			File zipPath = new File(storagePath + "/maidong/zip");
			File userPath = new File(storagePath + "/maidong/user");
			File photoDir = new File(storagePath + "/maidong/photo");
			File apkDir = new File(storagePath + "/maidong/apk");

			// mkdirs creates any missing parent folders and returns false when a folder already
			// exists, so running this on every start leaves existing folders as they are.
			bigGiftPath.mkdirs();
			smallGiftPath.mkdirs();
			zipPath.mkdirs();
			userPath.mkdirs();
			photoDir.mkdirs();
			apkDir.mkdirs();
		}

		// filesDir
		String storagePath = context.getFilesDir().getAbsolutePath();
		File bigGiftPath = new File(storagePath + "/maidong/gift_big");
		File smallGiftPath = new File(storagePath + "/maidong/gift_small");
		File zipPath = new File(storagePath + "/maidong/zip");
		File userPath = new File(storagePath + "/maidong/user");
		File apkDir = new File(storagePath + "/maidong/apk");
		bigGiftPath.mkdirs();
		smallGiftPath.mkdirs();
		zipPath.mkdirs();
		userPath.mkdirs();
		apkDir.mkdirs();

	}

/*	首次启动页面处理*/

	public static void markFirstLaunchDone(Context context) {
		SharedPreferences defaultPrefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = defaultPrefs.edit();
		editor.putBoolean("isFirst", false);
		// commit writes synchronously before returning, so a later isFirstLaunch call reads false.
		editor.commit();
	}

	public static boolean isFirstLaunch(Context context) {
		SharedPreferences defaultPrefs = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
		// Defaults to true, so a missing key (new install or cleared data) counts as a first
		// launch.
		return defaultPrefs.getBoolean("isFirst", true);
	}

	@Deprecated
	public static int isFirstLaunchLegacy(Context context)
	{
		// Maps the flag to an int: 1 for a first launch, 0 otherwise.
		return isFirstLaunch(context) ? 1 : 0;
	}
}
