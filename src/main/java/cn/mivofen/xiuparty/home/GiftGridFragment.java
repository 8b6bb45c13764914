/*
 * Shows a user's gifts as a grid. Creating the view binds the grid, loading and no-data views,
 * then starts a ListFetchTask for the user. GiftGridCallback posts the outcome to GiftGridHandler,
 * which fills the grid or shows the no-data view. The fetched list is kept in gifts, and the task
 * is stopped in onDestroy.
 */
package cn.mivofen.xiuparty.home;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.task.ListFetchTask;
import cn.mivofen.xiuparty.widget.list.JAsyncGridView;

import java.util.List;

/**
 * 用户礼物列表
 */
@SuppressLint("ValidFragment")
public class GiftGridFragment extends Fragment {
    /**
     * Set by GiftGridHandler when a result arrives; it is null until then.
     */
    List<ContentDetail> gifts;
    /** 列表视图 **/
    JAsyncGridView gridView;
    /** 用户名 **/
    private String userId;
    /** 礼物列表加载任务 **/
    private ListFetchTask task;
    /** 加载中视图 **/
    LinearLayout loadingView;
    /** 无加载数据视图 **/
    LinearLayout noDataView;
    /** 消息处理器 **/
    Handler handler = new GiftGridHandler(GiftGridFragment.this);

    /**
     * userId stays null here until onCreate reads it from the arguments.
     */
    public GiftGridFragment(){

    }
    public GiftGridFragment(String userId) {
        this.userId = userId;
        // kept for the copy Android makes of this fragment when it recreates the screen
        Bundle args = new Bundle();
        args.putString("userId", userId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, which runs before onCreateView starts the fetch that
        // needs userId.
        userId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_gift_grid, null);
        bindViews(view);
        // The fetch starts only after bindViews, because its results touch the views bound there.
        loadGifts();
        return view;
    }

    private void loadGifts(){
        task = new ListFetchTask(this.getActivity(), AppState.currentUser, userId, new GiftGridCallback(this), 1);
        task.execute(new String[] {""});
    }

    private void bindViews(View view) {
        gridView = (JAsyncGridView)view.findViewById(R.id.mine_gift_gridview);
        gridView.setSelector(new ColorDrawable(0));// 去除点击背景
        loadingView = (LinearLayout) view.findViewById(R.id.load);
        noDataView = (LinearLayout) view.findViewById(R.id.nodata);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(task != null){
            // The task is stopped in onDestroy, not in onDestroyView, so it keeps running while
            // only the view is torn down.
            task.stopLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
