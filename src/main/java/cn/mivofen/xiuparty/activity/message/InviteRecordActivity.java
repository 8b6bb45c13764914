/*
 * Shows the invite records kept by ChatRecordDao as a list. onCreate marks the stored invites
 * read, broadcasts the message-count action, loads the records, switches the empty view, then
 * binds InviteRecordAdapter and posts a scroll task to the list. Row actions come back through an
 * InviteRecordCallback built with this activity. sendHandlerMessage hands text to the
 * BackClickListener handler as a what=0 message. The back button closes the screen with a
 * slide-out animation, and the private-message callbacks from the base class do nothing here.
 */
package cn.mivofen.xiuparty.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.mine.MineSelfActivity;
import cn.mivofen.xiuparty.adapter.InviteRecordAdapter;
import cn.mivofen.xiuparty.chat.AbsBaseFragmentActivity;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.MenuItem;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.task.ChatRecordDao;
import cn.mivofen.xiuparty.task.UrlRequestTask;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import java.util.List;

public class InviteRecordActivity extends AbsBaseFragmentActivity implements View.OnClickListener {
    private ImageView backButton = null;
    JAsyncDragListView recordList = null;
    private final int TYPE_SENT = 0;
    private final int TYPE_RECEIVED = 1;
    List<MenuItem> inviteList = null;
    InviteRecordAdapter adapter = null;
    ChatRecordDao messageStore = null;
    private LinearLayout emptyView = null;
    int pendingType = -1;
    UrlRequestTask helper = null;
    CacheCleaner settings = null;

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPause(this);
        Analytics.startPage("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onSessionStart(this);
        Analytics.endPage("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_invite_record);
        settings = new CacheCleaner();
        initViews();
        messageStore = new ChatRecordDao(this);
        // The read flag is written before the count broadcast is sent, so anything that recounts
        // unread items when it gets that action sees these invites as already read.
        messageStore.markInvitesRead();
        sendBroadcast(new Intent("broadcast_action_message_count"));
        inviteList = messageStore.getInviteRecords();
        // A null list and an empty list both show the empty view. Times are formatted only when
        // there are rows, and the adapter is built either way, even with a null list.
        if (inviteList == null || inviteList.isEmpty()) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
            messageStore.formatInviteTimes(inviteList);
        }
        adapter = new InviteRecordAdapter(this, inviteList, new InviteRecordCallback(this));
        recordList.setAdapter(adapter);
        // post queues the scroll task on the UI thread, so it runs after onCreate returns rather
        // than inside it.
        recordList.post(new InviteRecordScrollTask(this));
    }

    /**
     * Wraps the text in a Message with what=0 and obj=content, and hands it to the handler field;
     * BackClickListener decides what that code means.
     */
    void sendHandlerMessage(String content) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = content;
        handler.sendMessage(msg);
    }

    /**
     * Created during field initialisation with this activity, so it exists before onCreate runs.
     */
    Handler handler = new BackClickListener(this);

    private void initViews() {
        recordList = (JAsyncDragListView) findViewById(R.id.message_invite_record_list);
        backButton = (ImageView) findViewById(R.id.message_invite_record_back);
        emptyView = (LinearLayout) findViewById(R.id.nodata);
        backButton.setOnClickListener(this);
    }

    private void setEmptyVisible(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the back button is given this listener, so any click that reaches here closes the
     * screen with the right-slide animation.
     */
    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    void openProfile(String uid) {
        MineSelfActivity.launch(this, 2, uid);
    }

    @Override
	public void onPrivateMessageNotify(int requestId, Channel channel) {}

	@Override
	public void onUserResult(int requestId, UserInfo user, String orderId) {}

	@Override
	public void onPrivateMessageResult(int requestId, Channel user, String orderId) {}
}
