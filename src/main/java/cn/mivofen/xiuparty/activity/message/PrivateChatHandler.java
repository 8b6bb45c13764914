package cn.mivofen.xiuparty.activity.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.model.Session;

/**
 * The private chat screen's UI thread: -1 error text, 0 a stored message to show, 1 a picture that
 * failed to send, 2 a message sent (its title), 3 a picture upload started, 4 no photo upload, 5 new
 * messages from the peer, 6 a gift the balance did not cover, 7 the server acknowledged the oldest
 * message sent (obj: delivered or not), 8 the message count changed.
 */
class PrivateChatHandler extends Handler {
	final PrivateChatActivity activity;
	/** Own messages shown and not yet acknowledged, oldest first; the server acknowledges in order. */
	private final List<Session> unacknowledged = new ArrayList<Session>();
	/** Acknowledgements that came before their message was shown. */
	private final List<Boolean> earlyAcks = new ArrayList<Boolean>();

	PrivateChatHandler(PrivateChatActivity activity) {
		this.activity = activity;
		activity.setSendAckHandler(this);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			Toast.makeText(activity.getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
			break;
		case 0:
			activity.appendMessage((Session) msg.obj);
			activity.chatList.post(new PrivateChatScrollTask(activity));
			if (earlyAcks.isEmpty()) {
				unacknowledged.add((Session) msg.obj);
			} else {
				acknowledge((Session) msg.obj, earlyAcks.remove(0));
			}
			break;
		case 2:
			// The shown copy of the message was read back before it was sent, so it is marked sent here.
			for (Session session : activity.messages) {
				if (session.getStatus().equals(msg.obj)) {
					session.getChannel().setMode(1);
				}
			}
			activity.chatAdapter.notifyDataSetChanged();
			break;
		case 3:
			activity.chatList.post(new PrivateChatScrollLaterTask(activity));
			break;
		case 1:
		case 4:
			Toast.makeText(activity.getApplicationContext(), R.string.private_chat_pic_failed, Toast.LENGTH_SHORT).show();
			break;
		case 5:
			for (Session session : (List<Session>) msg.obj) {
				activity.appendMessage(session);
			}
			activity.chatList.post(new PrivateChatScrollLaterTask(activity));
			break;
		case 6:
			new DialogHelper().showTopUp(activity, new PrivateChatGiftCallback(activity));
			break;
		case 7:
			if (unacknowledged.isEmpty()) {
				earlyAcks.add((Boolean) msg.obj);
			} else {
				acknowledge(unacknowledged.remove(0), (Boolean) msg.obj);
			}
			break;
		case 8:
			activity.refreshMessages();
			break;
		}
	}

	/** A delivered message is stored as sent and shown so (2). */
	private void acknowledge(Session message, boolean delivered) {
		if (delivered) {
			activity.messageStore.updatePrivateChatSend(message.getStatus(), 1);
			obtainMessage(2, message.getStatus()).sendToTarget();
		}
	}
}
