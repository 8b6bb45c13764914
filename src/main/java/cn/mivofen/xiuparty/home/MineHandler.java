/*
 * Applies updates to MineFragment on the handler's thread, keyed by message code: 1 stores the
 * ShopOrder in mineInfo, shows it and hides the loader; 2 sets the avatar drawable; 3 hides the
 * loader and shows the String in obj as a toast.
 */
package cn.mivofen.xiuparty.home;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.mivofen.xiuparty.model.ShopOrder;

class MineHandler extends Handler {
	final MineFragment fragment;

	MineHandler(MineFragment mineFragment) {
		this.fragment = mineFragment;
	}

	@Override
	public void handleMessage(Message message) {
		// Messages are dropped unless getId() is positive.
		if (fragment.getId() > 0) {
			switch (message.what) {
				// 用户
				case 1 :
					ShopOrder info = (ShopOrder) message.obj;
					fragment.mineInfo = info;
					fragment.showUserInfo();
					fragment.loadLayout.setVisibility(View.GONE);
					break;
				case 2 :
					fragment.avatarView.setImageDrawable((Drawable)message.obj);
					break;

				case 3 :
					fragment.loadLayout.setVisibility(View.GONE);
					if (fragment.getActivity() != null) {
						Toast.makeText(fragment.getActivity(),
								(String) message.obj, Toast.LENGTH_SHORT).show();
					}
					break;

			}
		}
	}
}
