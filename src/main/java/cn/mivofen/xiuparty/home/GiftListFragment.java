/*
 * Shows a paged list of a user's gifts. Unlike the other list fragments here, it builds its
 * adapter, no-data view and drag listener up front in bindViews, around an empty gifts list, and
 * then fetches page 1. GiftListHandler later fills that same list and notifies the adapter, while
 * GiftListDragListener handles further pages. The task field holds the latest fetch so that
 * onDestroy can stop it.
 */
package cn.mivofen.xiuparty.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.GiftListAdapter;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.UserProfile;
import cn.mivofen.xiuparty.task.PagedListFetchTask;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GiftListFragment extends Fragment {
    /** 礼物列表视图 **/
    private JAsyncDragListView listView;
    /** 用户id **/
    String userId;
    /** 加载中视图 **/
    LinearLayout loadingView;
    /** 加载列表线程 **/
    PagedListFetchTask task;
    /** 礼物列表 **/
    List<UserProfile> gifts;
    /** 适配器 **/
    GiftListAdapter adapter = null;
    /** 消息处理器 **/
    Handler handler = new GiftListHandler(this);

    /**
     * userId stays null here until onCreate reads it from the arguments.
     */
    public GiftListFragment(){
    }
    public GiftListFragment(String userId) {
        this.userId = userId;
        // kept for the copy Android makes of this fragment when it recreates the screen
        Bundle args = new Bundle();
        args.putString("userId", userId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by the one-argument constructor.
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_gift_list, null);
        bindViews(view);
        loadGifts();
        return view;
    }

    private void loadGifts(){
        task = new PagedListFetchTask(this.getActivity(), AppState.currentUser, userId, new GiftListCallback(this), 1);
        task.execute(new String[] {""});
    }

    private void bindViews(View view) {
        listView = (JAsyncDragListView)view.findViewById(R.id.mine_gift_listview);
        loadingView = (LinearLayout) view.findViewById(R.id.load);

        // The adapter is given this same list instance, which the handler later changes in place
        // so that the adapter sees each update.
        gifts = new ArrayList<UserProfile>();
        adapter = new GiftListAdapter(this.getActivity(), gifts);
        listView.setAdapter(adapter);
        // The list view receives its own inflated no-data layout, so this fragment has no no-data
        // field to toggle.
        listView.setNoDataView(createNoDataView());
        listView.setDragLoadDataCallback(new GiftListDragListener(this));
    }

    private LinearLayout createNoDataView() {
        // Needs an attached activity; it is reached from onCreateView through bindViews.
        LayoutInflater li = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.nodata, null);
        LinearLayout ll = (LinearLayout) view;
        return ll;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(task != null){
            task.stopLoading();
        }
    }

}
