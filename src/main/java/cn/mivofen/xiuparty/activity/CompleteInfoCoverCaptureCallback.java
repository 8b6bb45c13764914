/*
 * Handles the camera SDK result for the room cover. On success it stores and previews the picture,
 * shows the cover upload indicator and uploads it together with the user's company value, with
 * CompleteInfoCoverUploadCallback reporting the outcome. A nonzero state toasts the SDK message.
 */
package cn.mivofen.xiuparty.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.CacheCleaner;
import com.zenlenix.sdk.camerasdk.PicCallback;

class CompleteInfoCoverCaptureCallback implements PicCallback {
	final CompleteInfoActivity activity;

	CompleteInfoCoverCaptureCallback(CompleteInfoActivity ca) {
		this.activity = ca;
	}

	@Override
	public void onResult(int state, String message,
			String path, String picName) {

		if (state == 0) {
			
			// Joins directory and file name, e.g. dir and a.jpg give dir/a.jpg. coverPath is the
			// file the upload below reads.
			this.activity.coverPath = (path + "/" + picName);
			this.activity.coverImage.setImageDrawable(BitmapDrawable.createFromPath(path + "/" + picName));
			this.activity.coverLoadLayout.setVisibility(View.VISIBLE);

			AppState.currentUser.setGender(0);
			Toast.makeText(this.activity.getApplicationContext(), "正在上传...", Toast.LENGTH_SHORT)
					.show();

			// The cover indicator stays visible until message 1002 reaches the handler.
			new CacheCleaner().upload(this.activity.getApplicationContext(), 
					AppState.currentUser, AppState.currentUser.getCompany(),
					this.activity.coverPath, new CompleteInfoCoverUploadCallback(this));
		} else {
			Toast.makeText(this.activity.getApplicationContext(), message,
					Toast.LENGTH_LONG).show();
		}
	}
}
