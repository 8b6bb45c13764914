/*
 * Handles the result of a photo upload for MineWonderfulFragment and reports it through that
 * fragment's handler. A Tag of type 0 posts code 5, which reloads the photo list. Any other type
 * posts a code 3 upload-failure toast, and reject posts a code 3 network-error toast.
 */
package cn.mivofen.xiuparty.home;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.Tag;

class UploadResultCallback implements ObjectListener {

	final WonderfulUploadCallback parent;
	
	UploadResultCallback(WonderfulUploadCallback parent) {
		this.parent = parent;
	}
	
		@Override
		public void accept(Object obj) {
			// The result object must be a Tag; anything else throws ClassCastException here.
			Tag tag = (Tag) obj;
			XiuLog.logError("返回的url: " + tag.getValue());
			if (tag.getType() == 0) {
				Message msg = new Message();
				// WonderfulHandler answers code 5 by calling loadData and does not read the URL
				// placed in obj.
				msg.what = 5;
				msg.obj = tag.getValue();
				parent.fragment.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = "上传失败!";
				parent.fragment.handler.sendMessage(msg);
			}
		}

		@Override
		public void reject(Object obj) {
			Message msg = new Message();
			msg.what = 3;
			msg.obj = "网络错误！";
			parent.fragment.handler.sendMessage(msg);
		}
		
	}
