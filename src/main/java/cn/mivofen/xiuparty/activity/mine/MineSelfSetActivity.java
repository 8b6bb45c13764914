/*
 * Settings hub that routes taps on its rows to the push-settings, feedback, about and invitation
 * screens with a left-slide animation, and handles cache clearing and logout itself. Both of those
 * actions go through a DialogHelper confirmation whose callback object is built around this
 * activity. clearCacheFiles and clearLocalDataAndLogin are package-visible, so the callbacks in
 * this package can reach them.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.LoginActivity;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.task.CacheCleaner;

import java.io.File;

/**
 * 个人中心 -- > 设置
 * 
 */
public class MineSelfSetActivity extends Activity implements View.OnClickListener {

	private ImageView exitButton;// 退出按钮
	private RelativeLayout pushSetLayout;// 推送设置
	private RelativeLayout backLayout;// 意见反馈
	private RelativeLayout aboutLayout;// 关于
	private RelativeLayout logoutLayout;// 注销
	private RelativeLayout clearCacheLayout;// 清除缓存
	private RelativeLayout invitationLayout;// 邀请好友

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mine_set);
		initViews();
	}

	private void initViews() {
		exitButton = (ImageView) findViewById(R.id.mine_set_exit);
		pushSetLayout = (RelativeLayout) findViewById(R.id.mine_push_set);
		backLayout = (RelativeLayout) findViewById(R.id.mine_back);
		aboutLayout = (RelativeLayout) findViewById(R.id.mine_about_maidong);
		logoutLayout = (RelativeLayout) findViewById(R.id.mine_logout);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.mine_cache_clear);
		invitationLayout = (RelativeLayout) findViewById(R.id.mine_about_invitation);

		exitButton.setOnClickListener(this);
		pushSetLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		invitationLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// One Intent variable is shared across the branches; only the navigation cases assign it.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.mine_push_set:
			intent = new Intent(getApplication(), MineSelfPushSetActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// Exit uses the right-slide animation pair, the mirror of the left-slide pair used when
		// moving forward.
		case R.id.mine_set_exit:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.mine_cache_clear:
			requestClearCache();
			break;
		case R.id.mine_back:
			intent = new Intent(getApplication(), MineSelfBackActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.mine_about_maidong:
			intent = new Intent(getApplication(),
					MineAboutMaiDongActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.mine_about_invitation:
			intent = new Intent(getApplication(),
					MineInvitationActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.mine_logout:
			requestLogout();
			break;
		}
	}

	/**
	 * Only shows the confirmation; MineSelfSetFirstCallback receives the user's choice.
	 */
	private void requestLogout() {
		new DialogHelper().showLogoutConfirm(this, new MineSelfSetFirstCallback(this));
	}

	private void requestClearCache() {
		DialogHelper builder = new DialogHelper();
		builder.showClearCacheConfirm(this, new MineSelfSetSecondCallback(this));
	}

	/**
	 * Deletes the files directly inside two folders on external storage, first the jslist folder
	 * named after the package and then the wonderful folder, and after that the folders
	 * themselves. Removal goes one level deep: File.delete returns false for a non-empty
	 * directory, so a subfolder with contents stays, and so does its parent.
	 */
	final void clearCacheFiles() {
		String rootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// When storage is not mounted, both folders are skipped and control goes straight to the
		// toast.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Example: with the root /storage/emulated/0 and the package cn.mivofen.xiuparty, this
			// path is /storage/emulated/0/jslist/cn.mivofen.xiuparty/.
			String _fileName = rootPath + File.separator + "jslist"
					+ File.separator + this.getPackageName() + File.separator;
			java.io.File fileDir = new java.io.File(_fileName);
			File[] listfiles = null;
			if (fileDir.exists()) {
				listfiles = fileDir.listFiles();
				// null when the folder can't be listed (no storage permission)
				if (listfiles != null) {
					for (File file : listfiles) {
						file.delete();
					}
				}
				fileDir.delete();
			}

			_fileName = rootPath + File.separator + "wonderful"
					+ File.separator;
			fileDir = new java.io.File(_fileName);
			if (fileDir != null && fileDir.exists()) {
				listfiles = fileDir.listFiles();
				// null when the folder can't be listed (no storage permission)
				if (listfiles != null) {
					for (File file : listfiles) {
						file.delete();
					}
				}
				fileDir.delete();
			}
		}
		Toast.makeText(this, "清除缓存成功！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Wipes the stored user info and login info through CacheCleaner, then closes this screen and
	 * starts LoginActivity.
	 */
	final void clearLocalDataAndLogin() {
		CacheCleaner clearJsListTask = new CacheCleaner();
		clearJsListTask.clearUserInfo(MineSelfSetActivity.this);
		clearJsListTask.clearLoginInfo(MineSelfSetActivity.this);
		this.finish();
		startActivity(new Intent(this, LoginActivity.class));
		return;
	}

}
