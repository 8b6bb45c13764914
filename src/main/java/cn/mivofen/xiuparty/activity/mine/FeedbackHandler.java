/*
 * Shows the outcome of a feedback submission as a toast on the feedback screen.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FeedbackHandler extends Handler {
	
	final MineSelfBackActivity activity;

	FeedbackHandler(MineSelfBackActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		default:
			break;
		// Code 0 thanks the user and closes the screen. Code 1 reports failure but keeps the
		// screen open, so the text can be sent again.
		case 0:
			Toast.makeText(activity.context, "谢谢你的建议！我一定会做得更好！", 0).show();
			activity.finish();
			break;
		case 1:
			Toast.makeText(activity.context, "你的建议提交不成功！", 0).show();
			break;
		case 2:
			// Code 2 shows whatever object came with the message, turned into text.
			Toast.makeText(activity.context, paramMessage.obj + "", 0).show();
			break;
		}
	}
	
}
