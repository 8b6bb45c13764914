/*
 * Shows the secretary inbox read from ChatRecordDao; on creation it marks every secretary entry
 * read, broadcasts the message-count action, and then loads and time-formats the list. Row actions
 * come back through SecretaryMessageCallback into privateChat, openWebPage and editProfile.
 */
package cn.mivofen.xiuparty.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.UpdateUserInfoActivity;
import cn.mivofen.xiuparty.adapter.MessageSecretaryAdapter;
import cn.mivofen.xiuparty.model.UserSummary;
import cn.mivofen.xiuparty.task.ChatRecordDao;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

/**
 * The secretary inbox: system notices and follow, bestie and review messages stored by PushNotifier,
 * marked read on opening. A row's user opens a private chat, its picture the notice's web page and
 * its review button the profile editor (SecretaryMessageCallback).
 */
public class SecretaryActivity extends Activity implements View.OnClickListener {
	JAsyncDragListView historyList = null;
	MessageSecretaryAdapter historyAdapter = null;
	private List<UserSummary> histories = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_secretary);
		historyList = (JAsyncDragListView) findViewById(R.id.message_secretary_list);
		findViewById(R.id.message_secretary_back).setOnClickListener(this);
		ChatRecordDao messageStore = new ChatRecordDao(this);
		// Entries are marked read before the broadcast, so anything listening for the count change
		// sees the new state.
		messageStore.markSecretaryRead();
		sendBroadcast(new Intent("broadcast_action_message_count"));
		histories = messageStore.getSecretaries();
		// With no rows the empty view is shown, yet the adapter still receives the list as it is,
		// which may be null.
		if (histories == null || histories.isEmpty()) {
			findViewById(R.id.nodata).setVisibility(View.VISIBLE);
		} else {
			messageStore.formatSecretaryTimes(histories);
		}
		historyAdapter = new MessageSecretaryAdapter(this, histories, new SecretaryMessageCallback(this));
		historyList.setAdapter(historyAdapter);
		// Posting the scroll lets it run after the list has laid out its rows.
		historyList.post(new SecretaryScrollTask(this));
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	void privateChat(String uid) {
		// The first history whose user's getCover equals uid opens the chat; if none match,
		// nothing happens.
		for (UserSummary history : histories) {
			if (uid.equals(history.getUser().getCover())) {
				PrivateChatActivity.startChat(this, history.getUser());
				return;
			}
		}
	}

	void editProfile() {
		startActivity(new Intent(this, UpdateUserInfoActivity.class));
	}

	void openWebPage(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
