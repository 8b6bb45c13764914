/*
 * Shows the outcome of the SMS code request on the first registration screen. Code 0 toasts obj as
 * text; code 1 carries a LabeledValue whose own code picks the next step.
 */
package cn.mivofen.xiuparty.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.mivofen.xiuparty.model.LabeledValue;

class Register1Handler extends Handler {
	final Register1Activity activity;

	Register1Handler(Register1Activity ra) {
		this.activity = ra;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(this.activity.getApplicationContext(), "" + msg.obj,
					Toast.LENGTH_SHORT).show();
			this.activity.hideLoading();
			break;
		case 1:
			LabeledValue smsInfo = (LabeledValue) msg.obj;
			switch (smsInfo.getCode()) {
			// Success goes on to the second screen without hiding the loading state here.
			case 0:
				
				this.activity.openRegister2(smsInfo);
				break;
			// 8 means the account does not exist and 9 that it already exists. These and any other
			// code toast and then hide loading.
			case 8:
				
				Toast.makeText(this.activity.getApplicationContext(), "此账号不存在!",
						Toast.LENGTH_SHORT).show();
				this.activity.hideLoading();
				break;
			case 9:
				
				Toast.makeText(this.activity.getApplicationContext(), "此账号已存在!",
						Toast.LENGTH_SHORT).show();
				this.activity.hideLoading();
				break;
			default:
				
				Toast.makeText(this.activity.getApplicationContext(), "获取短信验证码失败",
						Toast.LENGTH_SHORT).show();
				this.activity.hideLoading();
				break;
			}
			break;
		}
	}
}
