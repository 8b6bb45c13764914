/*
 * Handles the camera SDK result for the avatar on the complete-info screen. On success it previews
 * the picture, shows the upload indicator and starts the upload, whose result comes back through
 * CompleteInfoAvatarUploadCallback. On failure it toasts the SDK message.
 */
package cn.mivofen.xiuparty.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.CacheCleaner;
import com.zenlenix.sdk.camerasdk.PicCallback;

class CompleteInfoAvatarCaptureCallback implements PicCallback {
	final CompleteInfoActivity activity;

	CompleteInfoAvatarCaptureCallback(CompleteInfoActivity ca) {
		this.activity = ca;
	}

	@Override
	public void onResult(int state, String message, String path,
			String picName) {

		// A state of 0 is success. Directory and file name are joined with a slash, e.g. dir and
		// a.jpg give dir/a.jpg, and stored in avatarPath for the upload below.
		if (state == 0) {
			
			this.activity.avatarPath = (path + "/" + picName);
			this.activity.avatarImage.setImageDrawable(BitmapDrawable.createFromPath(path + "/" + picName));
			this.activity.avatarLoadLayout.setVisibility(View.VISIBLE);

			AppState.currentUser.setGender(0);
			Toast.makeText(this.activity.getApplicationContext(), "正在上传...", Toast.LENGTH_LONG)
					.show();

			// The indicator shown above stays visible until the handler gets message 1004 from the
			// upload callback.
			new CacheCleaner().upload(this.activity.getApplicationContext(), 
					AppState.currentUser, this.activity.avatarPath, 
					new CompleteInfoAvatarUploadCallback(this));
		} else {
			Toast.makeText(this.activity.getApplicationContext(), message,
					Toast.LENGTH_LONG).show();
		}
	}
}
