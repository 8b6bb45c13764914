/*
 * Shows the current user's header and the commodity list on a single screen, with no detail or
 * order pages. onCreate looks up the widgets, wires the head and exit buttons, and starts
 * UrlFetchTask. MineMarketBackupCallback and the Handler field are each built with this activity,
 * and showUser fills the header and installs the list adapter.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.MarketAdapter;
import cn.mivofen.xiuparty.model.Playlist;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.UrlFetchTask;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.image.ImageLoader;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

public class MineMarketActivity_backup extends Activity implements
		OnClickListener {

	private CircleImageView userHead;
	private TextView userName;
	private TextView userMeili;

	private JAsyncDragListView goodList;
	private MarketAdapter listAdapter;

	private ImageView exitButton;

	/**
	 * Unlike MineMarketActivity.start, this neither casts context nor overrides the transition
	 * animation.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, MineMarketActivity_backup.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.mine_market_backup);

		initViews();
		loadMarketInfo();

	}

	private void initViews() {
		userHead = (CircleImageView) findViewById(R.id.market_user_head);
		userName = (TextView) findViewById(R.id.market_user_name);
		userMeili = (TextView) findViewById(R.id.market_user_meili);

		goodList = (JAsyncDragListView) findViewById(R.id.market_list);

		exitButton = (ImageView) findViewById(R.id.market_exit);

		userHead.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	private void loadMarketInfo() {

		UrlFetchTask urlfetchtask = new UrlFetchTask(this,
				AppState.currentUser.getUserId(),
				AppState.currentUser.getSessionId(),
				new MineMarketBackupCallback(this));
		
		// The empty string is the only argument; the user id and session id come from AppState
		// through the constructor.
		urlfetchtask.execute("");

	}

	Handler handler = new MineMarketBackupHandler(this);

	/**
	 * The duration value is shown through CommonUtils.replaceTailWithW and stored in AppState as
	 * the meili value that later purchase checks use.
	 */
	final void showUser(Playlist user) {
		ImageLoader.getInstance().displayImage(this, user.getCoverUrl(), userHead);
		userName.setText(user.getArtist());
		userMeili.setText(CommonUtils.replaceTailWithW(user.getDuration() + ""));
		AppState.currentUser.setMeiliValue(user.getDuration());

		// The adapter gets a MineMarketBackupDetailCallback built with this activity; each call
		// replaces the old adapter with a new one.
		listAdapter = new MarketAdapter(this, user.getTracks(),
				new MineMarketBackupDetailCallback(this));
		goodList.setAdapter(listAdapter);
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.market_exit:
			// A plain finish with no exit animation.
			finish();
			break;

		case R.id.market_user_head:
			MineSelfActivity.launch(this, 1, "");
			break;

		default:
			break;
		}

	}

}
