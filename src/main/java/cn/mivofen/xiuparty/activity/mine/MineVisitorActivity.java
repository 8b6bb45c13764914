/*
 * Shows a paged visitor list for a user chosen by the launching intent: visitortype 1 means the
 * current user, and 2 means the id in targetuserid. onCreate resolves that id, hides the empty and
 * loading views, and starts a SearchFetchTask for page pageIndex with a VisitorCallback.
 * setupAdapter is package-visible and binds visitors to a RankListAdapter2.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.RankListAdapter2;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.Shortcut;
import cn.mivofen.xiuparty.task.SearchFetchTask;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import java.util.List;

/**
 * 访客列表
 * 
 * 
 */
public class MineVisitorActivity extends Activity {

	private ImageView exitButton;
	private JAsyncDragListView visitorsList;// 列表
	private int visitorType;// 访客类型
	private int pageIndex = 1;// 页数
	private String targetUserId = "";// 指定用户id
	LinearLayout loadingView;
	LinearLayout noDataView;

	List<Shortcut> visitors;
	Context context;

	Handler handler = new VisitorHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives -1. Any value other than 1 or 2 leaves targetUserId as the empty
		// string that is passed to the task.
		visitorType = getIntent().getIntExtra("visitortype",
				-1);
		// 指定用户的访客
		if (visitorType != -1) {
			if (visitorType == 1) {
				// 自己的访客列表
				targetUserId = AppState.currentUser.getUserId();
			} else if (visitorType == 2) {
				// 根据uid加载别人访客
				targetUserId = getIntent().getStringExtra(
						"targetuserid");
			}
		}
		setContentView(R.layout.fragment_mine_visitor);
		context = this;
		initViews();
		// 拉取数据
		loadVisitors();
	}

	private void loadVisitors() {
		SearchFetchTask irunTask = new SearchFetchTask(this,
				AppState.currentUser, targetUserId, pageIndex,
				new VisitorCallback(this));
		irunTask.execute("");
	}

	private void initViews() {
		exitButton = (ImageView) findViewById(R.id.btn_visitor_exit);
		visitorsList = (JAsyncDragListView) findViewById(R.id.visitorslist);
		loadingView = (LinearLayout) findViewById(R.id.load);
		noDataView = (LinearLayout) findViewById(R.id.nodata);
		noDataView.setVisibility(View.GONE);
		// Passing null still makes the view clickable, so when it is shown it takes taps instead
		// of letting them reach the list below.
		loadingView.setOnClickListener(null);
		loadingView.setVisibility(View.GONE);// 隐藏加载
		exitButton.setOnClickListener(new VisitorCloseListener(this));
	}

	final void setupAdapter() {
		// Binds whatever visitors holds at call time, so call it after visitors is filled; row
		// actions go to VisitorPayCallback.
		visitorsList.setAdapter(new RankListAdapter2(context, visitors,
				new VisitorPayCallback(this)));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
