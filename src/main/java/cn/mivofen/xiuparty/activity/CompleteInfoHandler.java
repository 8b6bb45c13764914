/*
 * Runs the complete-info screen's UI updates on the handler's thread, keyed by message code.
 * Drawables from the loader threads arrive as 1000 and 1001, and upload results as 1002 to 1005,
 * which set the uploaded flags and hide the matching indicator. Code 0 toasts a text, and code
 * 100, sent after room creation, moves on to the main page.
 */
package cn.mivofen.xiuparty.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class CompleteInfoHandler extends Handler {
	final CompleteInfoActivity activity;

	CompleteInfoHandler(CompleteInfoActivity ca) {
		this.activity = ca;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		// Generic error path: shows obj as text and ends the loading state.
		case 0:
			Toast.makeText(this.activity.getApplicationContext(), "" + msg.obj,
					Toast.LENGTH_SHORT).show();
			this.activity.hideLoading();
			break;
		case 1000:
			Drawable avatar = (Drawable) msg.obj;
			this.activity.avatarImage.setImageDrawable(avatar);
			break;
		case 1001:
			Drawable cover = (Drawable) msg.obj;
			this.activity.coverImage.setImageDrawable(cover);
			break;
		// coverUploaded and avatarUploaded are set only on these success codes; the failure codes
		// just hide the indicator.
		case 1002:
			this.activity.coverUploaded = true;
			Toast.makeText(this.activity.getApplicationContext(),
					"封面已上传，我们正在马不停蹄的审核~", Toast.LENGTH_SHORT).show();
			this.activity.coverLoadLayout.setVisibility(View.GONE);
			break;
		case 1003:
			Toast.makeText(this.activity.getApplicationContext(), "房间封面提交失败",
					Toast.LENGTH_SHORT).show();
			this.activity.coverLoadLayout.setVisibility(View.GONE);
			break;
		case 1004:
			this.activity.avatarUploaded = true;
			Toast.makeText(this.activity.getApplicationContext(),
					"头像已上传，我们正在马不停蹄的审核~", Toast.LENGTH_SHORT).show();
			this.activity.avatarLoadLayout.setVisibility(View.GONE);
			break;
		case 1005:
			Toast.makeText(this.activity.getApplicationContext(), "头像提交失败",
					Toast.LENGTH_SHORT).show();
			this.activity.avatarLoadLayout.setVisibility(View.GONE);
			break;
		// Sent by CompleteInfoRoomCreateCallback when the server returns code 0.
		case 100:
			this.activity.enterMainPage();
		}
	}
}
