/*
 * Home tab of rooms. It loads the first page in onActivityCreated, shows rooms through
 * GeneralRoomAdapter under a banner header, and hands paging to RoomDragListener. Background
 * results, toasts and room openings all go through RoomListHandler, which fills the shared rooms
 * list. clearOnLoad tells the handler whether to empty rooms before adding a result. Room taps
 * arrive through accept, because this fragment is the adapter's listener.
 */
package cn.mivofen.xiuparty.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.activity.mine.MineMarketActivity;
import cn.mivofen.xiuparty.adapter.GeneralRoomAdapter;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.RoomPage;
import cn.mivofen.xiuparty.task.FriendListHelper;
import cn.mivofen.xiuparty.task.RoomListTask;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RoomListFragment extends BaseFragment implements View.OnClickListener, ObjectListener
{
    // Handler message codes
    private final int WHAT_TOAST = 0;
    /**
     * These values match the codes RoomListHandler switches on; the callbacks and the handler use
     * the literal numbers.
     */
    private final int WHAT_ROOMS = 1;
    private final int WHAT_ENTER_LIVE = 100;
    private LinearLayout loadingView = null;
    private JAsyncDragListView roomList = null;
    GeneralRoomAdapter adapter = null;
    /**
     * Holds the first-page task; only one runs at a time, and it is aborted when the view is
     * destroyed.
     */
    private RoomListTask task = null;
    FriendListHelper listHelper = null;
    RoomInfo selectedRoom = null;
    /**
     * Grouped rows shared with the adapter, the handler and RoomLoadCallback; edits appear only
     * after notifyDataSetChanged.
     */
    List<RoomPage> rooms = null;
    boolean clearOnLoad = false;
    Handler handler = new RoomListHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_index_room_general, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // The loading view stays up until the handler processes a toast or result message, or
        // until the fragment stops.
        showLoading();
        loadData();
    }

    @Override
    public void loadData()
    {
        // Marks the next code-1 result as a full reload, so the existing rows are dropped first.
        clearOnLoad = true;
        loadPage(1);
    }

    private void initViews()
    {
        listHelper = new FriendListHelper();
        loadingView = (LinearLayout) getView().findViewById(R.id.load);
        // Setting even a null click listener makes the view clickable, so the loading overlay
        // catches taps meant for the list beneath it.
        loadingView.setOnClickListener(null);
        roomList = (JAsyncDragListView) getActivity().findViewById(R.id.roomList);
        rooms = new ArrayList<>();
        adapter = new GeneralRoomAdapter(getActivity(), rooms, this);
        roomList.setAdapter(adapter);
        roomList.setNoDataView(createEmptyView());
        roomList.addHeaderView(createBannerView());
        roomList.setDragLoadDataCallback(new RoomDragListener(this));
    }

    private View createEmptyView()
    {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (LinearLayout) inflater.inflate(R.layout.nodata_room_list, null);
    }

    private View createBannerView()
    {
        LinearLayout layout = null;
        try
        {
            // The banner bitmap is read from the app's assets and the stream is closed once it is
            // decoded. If opening or reading fails, layout stays null and that is returned.
            InputStream bannerStream = getActivity().getAssets().open("banner.png");
            Bitmap bitmap = BitmapFactory.decodeStream(bannerStream);
            bannerStream.close();
            layout = (LinearLayout) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.market_banner, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.market_banner_img);
            imageView.setImageBitmap(bitmap);
            imageView.setOnClickListener(new MarketClickListener(this));
        }
        catch (IOException ignored)
        {
        }
        return layout;
    }

    /**
     * 执行异步任务分页
     */
    private void loadPage(int p)
    {
        // A new task starts only if there is none, or the last one is cancelled, finished or still
        // pending. A running load makes this call do nothing, so a reload during the first load is
        // ignored.
        if (task == null || task.isCancelled() || task.getStatus() == AsyncTask.Status.FINISHED || task.getStatus() == AsyncTask.Status.PENDING)
        {
            task = new RoomListTask(getActivity(),  AppState.currentUser, p, new RoomDataCallback(this));
            task.execute("");
        }
    }

    /**
     * 显示加载进度
     */
    private void showLoading()
    {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载进度
     */
    final void hideLoading()
    {
        loadingView.setVisibility(View.GONE);
    }

    void setHasMore(boolean yes)
    {
    }


    /**
     * 显示提示信息
     */
    void showToast(String msg)
    {
        // Posted to the handler so the toast is shown on the handler's thread; code 0 also hides
        // the loading view there.
        Message message = new Message();
        message.what = 0;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Hides the loading view so that it is not left showing when the fragment comes back.
        hideLoading();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Aborts any first-page load still in progress when the view goes away.
        if (task != null) task.abort();
    }

    void enterLive(RoomInfo liveRoomInfo)
    {
        // start analysis
        Analytics.trackEnterRoom(getActivity(), "");
        // end analysis
        LiveActivity.launch(getActivity(), liveRoomInfo, -1, new LiveEnterCallback(this));
    }

    @Override
    public void onClick(View v)
    {
    }

    void updateRooms(List<RoomPage> roomPages)
    {
    }

    @Override
    public void accept(Object obj)
    {
        // a null item opens the market
        if (obj != null)
        {
            // A room whose name has six or more characters goes through handler code 100, which
            // either brings a running room forward or enters it; a shorter name only shows a
            // toast. For example, "123456" passes and "12345" does not.
            selectedRoom = (RoomInfo) obj;
            if (selectedRoom.getRoomName().length() >= 6)
            {
                showLoading();
                handler.sendEmptyMessage(100);
            }
            else
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Intent intent = new Intent(getActivity(), MineMarketActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void reject(Object obj)
    {
    }
}
