/*
 * Shows a user's friend list. Once the activity is created it starts a PagedListTask for page 1.
 * FriendMessageCallback passes that task's outcome to FriendListHandler, which runs on the
 * handler's thread and installs the adapter and a FriendDragListener that fetches later pages. The
 * views bound in onCreateView and the task field are shared with those helper classes, and the
 * running task is cancelled when the view is torn down.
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
public class FriendListFragment extends Fragment {

    /** 列表视图 **/
    JAsyncDragListView listView;
    /** 用户名 **/
    String userId;
    /** 加载适配器 **/
    RankListAdapter3 adapter;
    /** 加载列表线程 **/
    PagedListTask task;
    /** 无加载数据布局 **/
    LinearLayout noDataView;
    /** 加载中布局 **/
    LinearLayout loadingView;
    /** 消息处理句柄 **/
    Handler handler = new FriendListHandler(this);

    /**
     * userId stays null here until onCreateView reads it from the arguments.
     */
    public FriendListFragment(){
    }
    public FriendListFragment(String userId) {
        this.userId = userId;
        // kept for the copy Android makes of this fragment when it recreates the screen
        Bundle args = new Bundle();
        args.putString("userId", userId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Requires arguments holding userId; only the one-argument constructor sets them.
        userId = getArguments().getString("userId");
        View view = layoutInflater.inflate(R.layout.fragment_mine_friend_list, null);
        bindViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Loading starts here, after onCreateView has bound the views that the results update.
        loadFriends();
    }

    private void loadFriends(){
        task = new PagedListTask(this.getActivity(), AppState.currentUser, userId, new FriendMessageCallback(this), 1, 1);
        task.execute(new String[] {""});
    }

    /**
     * 绑定视图
     *
     * @param view
     */
    private void bindViews(View view) {
        listView = (JAsyncDragListView) view.findViewById(R.id.rankList);
        noDataView = (LinearLayout) view.findViewById(R.id.nodata);
        loadingView = (LinearLayout) view.findViewById(R.id.load);
        // The no-data view stays hidden until a handler or callback finds the list empty.
        noDataView.setVisibility(LinearLayout.GONE);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    if(task!=null){
        task.cancelRequest();
    }
    }
}
