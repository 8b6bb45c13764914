/*
 * Shows a paged friend list for one user id inside a fragment. The id arrives through the
 * constructor, is kept in the arguments bundle, and is read back from there in onCreateView.
 * onActivityCreated then starts a PagedListTask whose results go to a MineMessageCallback bound to
 * this fragment, and onDestroyView cancels that request.
 */
package cn.mivofen.xiuparty.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.RankListAdapter3;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.task.PagedListTask;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

@SuppressLint("ValidFragment")
public class FriendListFragment2 extends Fragment {
	JAsyncDragListView rankList;
	LinearLayout loadLayout;
	LinearLayout noDataLayout;
	PagedListTask friendListTask;
	RankListAdapter3 friendListAdapter;
	String userId;
	Handler handler = new MineListHandler(this);

	/**
	 * Needed so the system can rebuild the fragment; the user id then comes only from the saved
	 * arguments.
	 */
	public FriendListFragment2() {
		super();
	}

	public FriendListFragment2(String userId) {
		super();
		this.userId = userId;
		// kept for the copy Android makes of this fragment when it recreates the screen
		Bundle args = new Bundle();
		args.putString("userId", userId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read from the arguments rather than the field so that an instance rebuilt through the
		// no-argument constructor still gets the id.
		userId = getArguments().getString("userId");
		View view = inflater.inflate(R.layout.fragment_mine_friend_list, null);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadFriends();
	}

	private void loadFriends() {
		friendListTask = new PagedListTask(getActivity(), AppState.currentUser,
				userId, new MineMessageCallback(this), 2, 1);
		friendListTask.execute("");

	}

	private void initViews(View view) {
		this.rankList = ((JAsyncDragListView) view.findViewById(R.id.rankList));

		noDataLayout = (LinearLayout) view.findViewById(R.id.nodata);
		// The empty-state view starts hidden.
		noDataLayout.setVisibility(View.GONE);

		loadLayout = (LinearLayout) view.findViewById(R.id.load);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the pending list request once the views it would fill are gone.
		friendListTask.cancelRequest();
	}
}
