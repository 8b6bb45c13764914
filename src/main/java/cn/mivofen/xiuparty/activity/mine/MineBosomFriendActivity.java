/*
 * Lists the current user's friends in a drag-to-load list. onCreate binds the views and then
 * starts a PagedListTask for the current user. Results arrive through BosomFriendCallback, which
 * is given this activity. initAdapter then wraps whatever the friends field holds in a
 * RankListAdapter3 and registers BosomFriendLoadListener for drag loading. The task started in
 * onCreate is cancelled in onDestroy.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.RankListAdapter3;
import cn.mivofen.xiuparty.model.RoomMessage;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.task.PagedListTask;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import java.util.List;

/**
 * 我的战友页面
 */
@SuppressLint("NewApi")
public class MineBosomFriendActivity extends Activity implements OnClickListener{

	private JAsyncDragListView friendsListView;  //粉丝战友headView(listview)
	private ImageView exitButton;	//退出按钮
	LinearLayout loadLayout;		//加载提示视图
	LinearLayout noDataLayout;	//无好友提示视图
	PagedListTask friendsTask;	//粉丝战友加载任务类
	RankListAdapter3 friendsAdapter;	//粉丝战友适配器
	List<RoomMessage> friends;	//好友列表数据模型
	Context context;
	
	/**
	 * Built in a field initializer, so it already exists before onCreate runs; BosomFriendHandler
	 * receives this activity.
	 */
	Handler handler = new BosomFriendHandler(this);
	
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
		this.setContentView(R.layout.fragment_mine_friends);
		context = this;		
		initViews(); 
		// Started after initViews, so the list and the loading views are already bound when
		// results come back.
		loadFriends();  
	} 
 
	private void initViews() {	
		
		friendsListView = (JAsyncDragListView) findViewById(R.id.friendslist);
		loadLayout = (LinearLayout) findViewById(R.id.load);
		exitButton = (ImageView) findViewById(R.id.btn_friends_exit);
		exitButton.setOnClickListener(this);
		
		noDataLayout = (LinearLayout) findViewById(R.id.nodata);		
		// The empty-state view starts hidden.
		noDataLayout.setVisibility(View.GONE);
	}   
	
	/**
	 * 初始化列表适配器
	 */
	final void initAdapter() {		
		// The adapter is given the list that friends holds at the moment of the call, so friends
		// has to be set before this runs.
		friendsAdapter = new RankListAdapter3(this, friends, new BosomFriendLiveCallback(this));
		friendsListView.setAdapter(friendsAdapter);
		// Dragging the list hands further loading to BosomFriendLoadListener, which holds this
		// activity.
		friendsListView.setDragLoadDataCallback(new BosomFriendLoadListener(this));
	}
	
	/**
	 * 加载战友数据
	 */
	private void loadFriends() {
		// The current user is passed both as the user object and as the target id; the numeric
		// arguments 3 and 1 are passed as given.
		friendsTask = new PagedListTask(this, AppState.currentUser, AppState.currentUser.getUserId(), 
				new BosomFriendCallback(this), 3, 1);
		friendsTask.execute("");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_friends_exit:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); // 右切换
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		// cancelRequest is called on the task that loadFriends created in onCreate.
		friendsTask.cancelRequest();
	}
}
