/*
 * Runs on the main thread and turns the posted results of step one into UI changes: kind 0 carries
 * error text and kind 1 a LabeledValue from the SMS request. For kind 1 the result code decides
 * the outcome: 0 opens step two, 8 and 9 each show their own toast, and any other code shows a
 * generic failure toast. Every path except opening step two hides the loading panel, and other
 * kinds are ignored.
 */
package cn.mivofen.xiuparty.activity.findpwd;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.mivofen.xiuparty.model.LabeledValue;

class FindPwd1Handler extends Handler {
	final FindPwd1Activity activity;

	FindPwd1Handler(FindPwd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // error text
			Toast.makeText(activity.getApplicationContext(), msg.obj + "",
					Toast.LENGTH_SHORT).show();
			activity.hideLoading();
			break;
		case 1: // sms code request result
			LabeledValue result = (LabeledValue) msg.obj;
			// For example, a result with code 8 shows its toast and hides loading, leaving the
			// screen ready for another try.
			switch (result.getCode()) {
			case 0:
				activity.openStep2(result);
				
				break;
			case 8:
				Toast.makeText(activity.getApplicationContext(), "\u6b64\u8d26\u53f7\u4e0d\u5b58\u5728!", Toast.LENGTH_SHORT).show();
				activity.hideLoading();
				break;
			case 9:
				Toast.makeText(activity.getApplicationContext(), "\u6b64\u8d26\u53f7\u5df2\u5b58\u5728!", Toast.LENGTH_SHORT).show();
				activity.hideLoading();
				break;
			default:
				Toast.makeText(activity.getApplicationContext(), "\u83b7\u53d6\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5931\u8d25",
						Toast.LENGTH_SHORT).show();
				activity.hideLoading();
			}
		}
	}
}
