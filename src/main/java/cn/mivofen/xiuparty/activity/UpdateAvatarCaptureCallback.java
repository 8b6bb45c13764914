package cn.mivofen.xiuparty.activity;

import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import cn.mivofen.xiuparty.config.AppState;
import com.zenlenix.sdk.camerasdk.PicCallback;

/**
 * On state 0, keeps the picked avatar's file path on the activity and previews it. Any other state
 * shows the SDK's message instead.
 */
class UpdateAvatarCaptureCallback implements PicCallback {
	final UpdateUserInfoActivity activity;

	UpdateAvatarCaptureCallback(UpdateUserInfoActivity uv) {
		this.activity = uv;
	}

	@Override
	public void onResult(int state, String message, String path, String picName) {

		if (state == 0) {
			// Saving uploads the file at this path, and UpdateUserInfoHandler message 1 checks it
			// to decide whether to show the avatar review toast.
			this.activity.headUrl = (path + "/" + picName);
			this.activity.headImage
					.setImageDrawable(BitmapDrawable.createFromPath(this.activity.headUrl));

			AppState.currentUser.setGender(0);
		} else {
			Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}
	}
}
