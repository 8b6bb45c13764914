/*
 * Gets the camera SDK's chosen photo and starts uploading it for MineWonderfulFragment. On result
 * code 0 it posts code 6 (an upload-in-progress toast) and runs a MediaUploadTask, whose result
 * goes to UploadResultCallback. Other result codes are ignored.
 */
package cn.mivofen.xiuparty.home;

import android.os.Message;

import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.MediaUploadTask;

import com.zenlenix.sdk.camerasdk.PicCallback;

class WonderfulUploadCallback implements PicCallback {
		
	final MineWonderfulFragment fragment;
		
		private final String folderName;
		private final String userKey;
		
		WonderfulUploadCallback(MineWonderfulFragment fragment, String folderName, String userKey) {
			this.fragment = fragment;
			this.folderName = folderName;
			this.userKey = userKey;
		}
		
		@Override
		public void onResult(int resultcode, String resultjson, String url, String photoName) {
			

			// Any resultcode other than 0 is dropped without a message.
			if (resultcode == 0) {// 成功
				// The SDK returns the directory and file name apart: a url of "dir" and a
				// photoName of "p.jpg" give "dir/p.jpg".
				String filePath = url + "/" + photoName;
				Message msg = new Message();
				msg.what = 6;
				fragment.handler.sendMessage(msg);
				// 开始网络操作。
				MediaUploadTask task = new MediaUploadTask(fragment.getActivity(), folderName, filePath, 7, userKey, 
						AppState.currentUser.getScope(), new UploadResultCallback(this));
				// The task gets folderName, the composed path, the constant 7, userKey and the
				// current user's scope, and reports to an UploadResultCallback linked back to this
				// object.
				task.execute("");
			}
			
		}
		
	}
