package cn.mivofen.xiuparty.chat;

import android.os.Looper;

import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.GiftStore;

import java.util.List;

/**
 * Base of the main screen and the live room: the chat plumbing of AbsBaseFragmentActivity, and
 * here on the main looper a login elsewhere, a lost connection and an anchor invite; a room gift
 * list is downloaded.
 */
public abstract class AbsBaseMainFragmentActivity extends AbsBaseFragmentActivity {
	boolean loggedInElsewhere = false;

	@Override
	public void onBlocked(int opCode) {
		new LoginConflictHandler(this, Looper.getMainLooper()).sendEmptyMessage(opCode);
	}

	@Override
	public void onConnectionLost() {
		new DisconnectHandler(this, Looper.getMainLooper()).sendEmptyMessage(0);
	}

	/**
	 * CMD_INVITE_ANCHOR: a room owner invites this user to the seat at flag.
	 */
	@Override
	public void onUserJoinRoom(int opCode, int flag, UserInfo userInfo, RoomInfo roomInfo) {
		new SendMessageHandler(this, Looper.getMainLooper(), flag, roomInfo).sendEmptyMessage(opCode);
	}

	/**
	 * CMD_ROOM_GIFT_INFO_ACK: gifts this device does not know yet are stored with their pictures.
	 */
	@Override
	public void onAnnouncementList(int opCode, boolean status, String msg, List<ContentDetail> ads) {
		if (status) {
			new GiftStore(getApplicationContext()).downloadGifts(getApplicationContext(), ads, new NoOpResultCallback(this));
		}
	}
}
