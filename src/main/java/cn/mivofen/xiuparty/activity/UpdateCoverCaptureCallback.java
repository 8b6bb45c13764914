/*
 * Handles the camera result for the room cover on the edit screen. On success it previews the
 * file, shows the cover upload indicator and uploads it, with UpdateCoverUploadCallback taking the
 * result. A nonzero state is ignored without any message.
 */
package cn.mivofen.xiuparty.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.CacheCleaner;
import com.zenlenix.sdk.camerasdk.PicCallback;

class UpdateCoverCaptureCallback implements PicCallback {
	final UpdateUserInfoActivity activity;

	UpdateCoverCaptureCallback(UpdateUserInfoActivity uv) {
		this.activity = uv;
	}

	@Override
	public void onResult(int state, String message, String path, String picName) {

		if (state == 0) {
			// Directory and file name are joined with a slash, e.g. dir and a.jpg give dir/a.jpg.
			// The path stays local and is not kept on the activity.
			String coverPath = path + "/" + picName;
			this.activity.roomCoverImage
					.setImageDrawable(BitmapDrawable.createFromPath(coverPath));
			this.activity.roomCoverLoadLayout.setVisibility(View.VISIBLE);

			AppState.currentUser.setGender(0);
			// The cover is uploaded under the current room name.
			new CacheCleaner().upload(this.activity.getApplicationContext(), AppState.currentUser,
					AppState.currentUser.getCompany(), coverPath, new UpdateCoverUploadCallback(this.activity));
		}
	}
}
