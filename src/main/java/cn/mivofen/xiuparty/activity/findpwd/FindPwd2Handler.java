/*
 * Main-thread side of step two: it applies countdown ticks to the timer panel and resend button,
 * acts on the code-check result, and shows toasts for server text or a failed SMS request. After
 * any message other than a tick it hides the loading panel, so loading shown by a resend request
 * ends with whichever message answers it.
 */
package cn.mivofen.xiuparty.activity.findpwd;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;

class FindPwd2Handler extends Handler {
	final FindPwd2Activity activity;

	FindPwd2Handler(FindPwd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FindPwd2Activity.MSG_COUNTDOWN_TICK:
			
			// The tick value arrives boxed and is read back through its text form.
			int countdown =Integer.parseInt((msg.obj+""));
			// For example, tick 5 shows "5" and keeps the button disabled, while tick -1 restores
			// the button's colour and text and hides the panel.
			if(countdown<0){
				activity.obtainCodeButton.setEnabled(true);
				activity.obtainCodeButton.setTextColor(Color.parseColor("#fe70a8"));
				activity.obtainCodeButton.setText(R.string.btn_smsauthcode);
				activity.timerPanel.setVisibility(View.GONE);
			}
			else{
				 activity.timerPanel.setVisibility(View.VISIBLE);
				 activity.obtainCodeButton.setEnabled(false);
				 activity.timerText.setText(countdown+"");
			}
			
			break;
		case FindPwd2Activity.MSG_VERIFY_RESULT:
			// 0 means the code is verified: the typed code is stored before goToStep3 reads it. 12
			// shows a wrong-code toast, and any other code shows nothing but still hides loading.
			if(((Integer) msg.obj).intValue()==0){
				activity.smsResult.setValue(activity.inputCode);
				activity.goToStep3();
				break;
			}else if(((Integer) msg.obj).intValue()==12){
				// context is set in initViews and checked before each toast.
				if(activity.context!=null){
					Toast.makeText(activity.context, "\u9a8c\u8bc1\u7801\u8f93\u5165\u9519\u8bef!", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case FindPwd2Activity.MSG_TOAST:
			if(activity.context!=null){
				Toast.makeText(activity.context, msg.obj+"", Toast.LENGTH_SHORT).show();
			}
			break;
		// Kind 0 is posted by FindPwd2SmsCallback when a resend fails or returns an empty label.
		case 0:
			Toast.makeText(activity.getApplicationContext(), "\u83b7\u53d6\u77ed\u4fe1\u9a8c\u8bc1\u7801\u5931\u8d25!",
					Toast.LENGTH_SHORT).show();
			
		}
		if (msg.what != FindPwd2Activity.MSG_COUNTDOWN_TICK)
			activity.hideLoading();
	}
}
