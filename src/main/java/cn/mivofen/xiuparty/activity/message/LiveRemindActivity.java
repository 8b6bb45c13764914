/*
 * Lists live-room reminders read from ChatRecordDao. onCreate hides the loading overlay, marks the
 * reminders read and sends a broadcast. It then loads and formats the reminders and binds
 * LiveMessageAdapter, wiring in a LiveRemindCallback for row actions. openLiveRoom shows the
 * overlay, records an enter-room event and starts LiveActivity with a LiveRemindEnterCallback
 * bound to this activity. The back button finishes with a slide-out animation.
 */
package cn.mivofen.xiuparty.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.adapter.LiveMessageAdapter;
import cn.mivofen.xiuparty.model.Binding;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.task.ChatRecordDao;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import java.util.List;

public class LiveRemindActivity extends Activity implements View.OnClickListener {
    private ImageView backButton = null;
    JAsyncDragListView listView = null;
    private LinearLayout loadingView = null;
    LiveMessageAdapter adapter = null;
    private ChatRecordDao messageStore = null;
    private LinearLayout emptyView = null;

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
        setContentView(R.layout.message_live);
        initViews();
        // The overlay starts hidden and is shown again only by openLiveRoom. hideLoading is
        // package-visible, so the callback classes in this package can call it.
        hideLoading();
        messageStore = new ChatRecordDao(this);
        messageStore.markLiveRemindRead();
        sendBroadcast(new Intent(""));
        List<Binding> liveList = messageStore.getLiveReminds();
        // A null list and an empty list both show the empty view. Times are formatted only for a
        // non-empty list, and the adapter still gets whatever was returned.
        if (liveList == null || liveList.isEmpty()) {
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
            messageStore.formatLiveRemindTimes(liveList);
        }
        adapter = new LiveMessageAdapter(this, liveList, new LiveRemindCallback(this));
        listView.setAdapter(adapter);
        // Deferred with post so the scroll task runs after the list has its adapter and onCreate
        // has finished.
        listView.post(new LiveRemindScrollTask(this));
    }

    private void initViews() {
        loadingView = (LinearLayout) findViewById(R.id.load);
        // Setting even a null listener makes the overlay clickable, so while it is visible it
        // takes taps that would otherwise reach the list underneath.
        loadingView.setOnClickListener(null);
        listView = (JAsyncDragListView) findViewById(R.id.message_live_list);
        backButton = (ImageView) findViewById(R.id.message_live_back);
        emptyView = (LinearLayout) findViewById(R.id.nodata);
        backButton.setOnClickListener(this);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void setEmptyVisible(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The overlay goes up before LiveActivity.launch, so the user cannot tap another row while the
     * room is being entered.
     */
    void openLiveRoom(RoomInfo liveItem) {
        showLoading();
        Analytics.trackEnterRoom(this, "");
        LiveActivity.launch(this, liveItem, 0, new LiveRemindEnterCallback(this));
    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

}
