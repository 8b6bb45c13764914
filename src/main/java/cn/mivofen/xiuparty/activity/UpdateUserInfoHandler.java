/*
 * Applies the profile edit screen's async results on the handler's thread, keyed by message code.
 * Loader drawables (1000, 1001) fill the avatar and cover views, and upload results (1002, 1003,
 * 1009, 1010) toast and hide the matching indicator. Binding traffic (1004 to 1007) submits a
 * third-party profile and reports the result, 1008 shows loading, and code 1 completes a save.
 */
package cn.mivofen.xiuparty.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.mivofen.xiuparty.model.UserInfo;

class UpdateUserInfoHandler extends Handler {
	final UpdateUserInfoActivity activity;

	UpdateUserInfoHandler(UpdateUserInfoActivity uv) {
		this.activity = uv; 
	}

	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		// Generic failure: besides toasting obj, it ends loading and hides both upload indicators,
		// so no spinner is left after an error.
		case 0:
			Toast.makeText(this.activity.getApplicationContext(), "" + msg.obj, Toast.LENGTH_SHORT).show();
			this.activity.hideLoading();
			this.activity.roomCoverLoadLayout.setVisibility(View.GONE);
			this.activity.headLoadLayout.setVisibility(View.GONE);
			break;
			
		case 1000:
			Drawable avatar = (Drawable) msg.obj;
			this.activity.headImage.setImageDrawable(avatar);
			break;
			
		case 1001:
			Drawable cover = (Drawable) msg.obj;
			this.activity.roomCoverImage.setImageDrawable(cover);
			break;
			
		case 1002:
			Toast.makeText(this.activity.getApplicationContext(), "封面已上传，我们正在马不停蹄的审核~", Toast.LENGTH_SHORT).show();
			this.activity.roomCoverLoadLayout.setVisibility(View.GONE);
			break;
			
		case 1003:
			Toast.makeText(this.activity.getApplicationContext(), "房间封面提交失败", Toast.LENGTH_SHORT).show();
			this.activity.roomCoverLoadLayout.setVisibility(View.GONE);
			break;
			
		case 1004:
			// The third-party profile to bind. A null obj leaves currentUser unchanged and sends
			// nothing.
			if (msg.obj != null) {
				this.activity.currentUser = ((UserInfo) msg.obj);
				this.activity.submitUserInfo((UserInfo) msg.obj);
			}
			
			break;
		
		case 1005:
			// obj must be a non-null Integer: 0 is success, 1 is failure and any other value means
			// already bound. The success branch reads currentUser, which message 1004 sets, and
			// passes its age to markBound.
			if ((Integer) msg.obj == 0) {
				Toast.makeText(this.activity.getApplicationContext(), "绑定成功！", Toast.LENGTH_SHORT).show();
				this.activity.markBound(this.activity.currentUser.getAge());
			} else if (((Integer) msg.obj).intValue() == 1) {
				Toast.makeText(this.activity.getApplicationContext(), "绑定失败！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this.activity.getApplicationContext(), "已绑定！", Toast.LENGTH_SHORT).show();
			}
			this.activity.hideLoading();
			break;
			
		// A rejected bind or save only ends loading, with no toast.
		case 1006:
			this.activity.hideLoading();
			break;
			
		case 1007:
			// Phone bind result: only Integer 0 counts as success and calls onPhoneBound; every
			// other value toasts a failure.
			if ((Integer) msg.obj == 0) {
				Toast.makeText(this.activity.getApplicationContext(), "绑定成功！", Toast.LENGTH_SHORT).show();
				this.activity.onPhoneBound();
			} else {
				Toast.makeText(this.activity.getApplicationContext(), "绑定失败！", Toast.LENGTH_SHORT).show();
			}
			this.activity.hideLoading();
			break;
		case 1008:
			this.activity.showLoading();
			break;
		case 1009:
			Toast.makeText(this.activity.getApplicationContext(), "头像已上传，我们正在马不停蹄的审核~", Toast.LENGTH_SHORT).show();
			this.activity.headLoadLayout.setVisibility(View.GONE);
			break;
		case 1010:
			Toast.makeText(this.activity.getApplicationContext(), "头像提交失败", Toast.LENGTH_SHORT).show();
			this.activity.headLoadLayout.setVisibility(View.GONE);
			break;
		// Steps run in order: save, broadcast, toasts, then finishEditing last.
		case 1:
			
			// obj is the saved UserInfo; the same object is persisted, broadcast and checked for
			// the reward.
			UserInfo currentUser = (UserInfo) msg.obj;
			
			this.activity.saveUserInfo(currentUser);
			
			this.activity.broadcastUserInfo(currentUser);
			
			if ((this.activity.headUrl != null) && (!"".equalsIgnoreCase(this.activity.headUrl))) {
				
				Toast.makeText(this.activity.getApplicationContext(), "头像已上传，我们正在马不停蹄的审核~", 
						Toast.LENGTH_SHORT).show();
			}

			// A granted reward adds a second toast after the avatar one.
			if (currentUser.isRewardGranted()) {
				
				Toast.makeText(this.activity.getApplicationContext(), "成功领取200麦点", Toast.LENGTH_SHORT).show();
			}
			
			this.activity.finishEditing();
		}
	}
}
