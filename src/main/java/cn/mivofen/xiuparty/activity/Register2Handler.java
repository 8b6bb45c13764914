/*
 * Drives the second registration screen from messages. Countdown ticks update the get-code button
 * and counter, toasts report errors, and the verification result either opens the next screen or
 * reports a wrong code. Every message other than a tick also ends the loading state.
 */
package cn.mivofen.xiuparty.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;

class Register2Handler extends Handler {
	
	final Register2Activity activity;

	Register2Handler(Register2Activity ra) {
		
		this.activity = ra;
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		
		// 0 and MSG_TOAST both show msg.obj. MSG_TOAST checks context first.
		case 0:
			Toast.makeText(this.activity.getApplicationContext(), 
					"" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
			
		// obj is read through its string form, so an Integer or a String both work. A value below
		// 0 ends the countdown: e.g. obj 5 shows 5 with the button disabled, while obj -1
		// re-enables the button, restores its color and label and hides the counter.
		case Register2Activity.MSG_COUNTDOWN_TICK:
			int countdown = Integer.parseInt("" + msg.obj);
			if (countdown < 0) {
				
				this.activity.obtainCodeButton.setEnabled(true);
				this.activity.obtainCodeButton.setTextColor(Color.parseColor("#fe70a8"));
				this.activity.obtainCodeButton.setText(R.string.btn_smsauthcode);
				this.activity.countdownPanel.setVisibility(View.GONE);
			} else {
				this.activity.countdownPanel.setVisibility(View.VISIBLE);
				this.activity.obtainCodeButton.setEnabled(false);
				this.activity.countdownView.setText(new StringBuilder(String.valueOf(countdown)).toString());
			}
			
			break;
			
		case Register2Activity.MSG_TOAST:
			if (this.activity.context != null) {
				Toast.makeText(this.activity.context, 
						"" + msg.obj, Toast.LENGTH_SHORT).show();
			}
			break;
			
		case Register2Activity.MSG_VERIFY_RESULT:
			// obj must be a non-null Integer. On 0 the typed code is stored into smsInfo, then
			// registerType 1 calls openMinePassword and any other type calls openRegister3. On 12
			// a wrong-code toast is shown, and other values only hide loading.
			if ((Integer) msg.obj == 0) {
				
				this.activity.smsInfo.setValue(this.activity.inputCode);
				if (this.activity.registerType == 1)
					this.activity.openMinePassword();
				else {
					this.activity.openRegister3();
				}
				
			} else if (((Integer) msg.obj).intValue() == 12) {
				
				if (this.activity.context != null) {
					Toast.makeText(this.activity.context, "验证码输入错误!", Toast.LENGTH_SHORT).show();
				}
			} 
			break;
		}
		
		// Runs after every message except the countdown ticks.
		if (msg.what != Register2Activity.MSG_COUNTDOWN_TICK)
			this.activity.hideLoading();
	}
}
