package cn.mivofen.xiuparty.activity.push;

import android.os.Bundle;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.chat.AbsBaseFragmentActivity;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.model.RoomInfo;

/**
 * A host's anchor invitation (PushNotifier.openInviteDialog): accepting tells the host and enters
 * the invited room, refusing tells the host. The room's id is its host's user id.
 */
public class InviteDialogActivity extends AbsBaseFragmentActivity {
	public static RoomInfo inviteRoom = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DialogHelper().showEnterRoomConfirm(this, getString(R.string.invite_dialog_msg, inviteRoom.getTitle()),
				new InviteDialogCallback(this));
	}

	void accept() {
		sendPacket(ChatProtocol.buildInviteAccept(inviteRoom.getRoomName(), AppState.currentUser.getCover()));
		LiveActivity.launch(this, inviteRoom, getIntent().getIntExtra("param_index", -1), null);
		finish();
	}

	void refuse() {
		sendPacket(ChatProtocol.buildInviteRefuse(inviteRoom.getRoomName(), inviteRoom.getRoomName(),
				AppState.currentUser.getCover(), AppState.currentUser.getWechat()));
		finish();
	}
}
