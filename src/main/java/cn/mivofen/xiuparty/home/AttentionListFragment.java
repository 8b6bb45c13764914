/*
 * Shows the current user's attention rooms in a drag list with a banner header and a no-data view.
 * Page 1 is fetched at start by a ChannelListTask whose result reaches AttentionHandler through
 * AttentionListCallback; drags go through AttentionDragLoadListener and AttentionLoadCallback
 * instead. Toasts, list updates and room opening are all posted to the fragment's handler, and
 * those paths share the attentionItems, attentionAdapter and selectedRoom fields.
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
import cn.mivofen.xiuparty.adapter.AttentionRoomAdapter;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.RoomPage;
import cn.mivofen.xiuparty.task.ChannelListTask;
import cn.mivofen.xiuparty.task.FriendListHelper;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AttentionListFragment extends BaseFragment implements ObjectListener {
	
	private final int MSG_TOAST=0;
	private final int MSG_LIST=1;
	private final int MSG_OPEN_LIVE=100;
	private LinearLayout loadLayout=null;
	private JAsyncDragListView attentionListView=null;
	/**
	 * AttentionHandler reads this and calls notifyDataSetChanged after rebuilding attentionItems.
	 */
	AttentionRoomAdapter attentionAdapter=null;
	private ChannelListTask attentionTask=null;
	FriendListHelper dataParser=null;
	/**
	 * accept sets this just before posting MSG_OPEN_LIVE, and the handler reads it back to open
	 * the room.
	 */
	RoomInfo selectedRoom=null;
	
	/**
	 * The same list instance is given to the adapter, so it must be changed in place, never
	 * reassigned.
	 */
	List<RoomPage> attentionItems=null;
	/**
	 * loadData sets this to true, and the drag listener clears it at the start of each drag event.
	 */
	boolean loadingMore=false;
	
	Handler handler=new AttentionHandler(this);
	
	public AttentionListFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_index_room_attention, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// initViews must run first, because showLoading and the task callbacks use loadLayout and
		// the list it creates.
		initViews();
		showLoading();
		loadData();
	}
	
	@Override
	public void loadData() {
		loadingMore=true;
		requestAttentionPage(1);
	}
	
	private void initViews() {
		dataParser=new FriendListHelper();
		loadLayout=(LinearLayout)getView().findViewById(R.id.load);
		loadLayout.setOnClickListener(null);
  	attentionListView=(JAsyncDragListView)getActivity().findViewById(R.id.roomAttentionList);
  	attentionItems=new ArrayList<RoomPage>();
		attentionAdapter=new AttentionRoomAdapter(getActivity(),attentionItems,this);
  	attentionListView.setAdapter(attentionAdapter);
  	
  	attentionListView.setNoDataView(createNoDataView());
  	attentionListView.addHeaderView(createBannerView());
  	attentionListView.setDragLoadDataCallback(new AttentionDragLoadListener(this));
	}
	
	private View createNoDataView() {
		LayoutInflater mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout noDataView=(LinearLayout)mInflater.inflate(R.layout.nodata_room_attention_list, null);
    return noDataView;
	}
	
	private View createBannerView() {
		LinearLayout bannerView=null;
		Bitmap bannerImg=null;
		try {
			// If opening or decoding the asset throws an IOException, the remaining steps are
			// skipped and null is returned.
			InputStream bannerStream = getActivity().getAssets().open("banner.png");
			bannerImg= BitmapFactory.decodeStream(bannerStream);
			bannerStream.close();
			LayoutInflater mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    bannerView=(LinearLayout)mInflater.inflate(R.layout.market_banner, null);
	    ImageView bannerImage=(ImageView)bannerView.findViewById(R.id.market_banner_img);
	    bannerImage.setImageBitmap(bannerImg);
	    bannerImage.setOnClickListener(new MarketBannerClickListener(this));
		}catch(IOException e) {
		}
    
    return bannerView;
	}
	
	private void requestAttentionPage(int attention_page) {
		// A new task starts only when none exists or the last one is cancelled, finished or still
		// pending. While one is running the call is ignored, so a second page-1 request during a
		// fetch does nothing.
		if(attentionTask==null || attentionTask.isCancelled() || attentionTask.getStatus()==AsyncTask.Status.FINISHED || attentionTask.getStatus()==AsyncTask.Status.PENDING) {
			attentionTask=new ChannelListTask(getActivity(),AppState.currentUser,attention_page,new AttentionListCallback(this));
	    	attentionTask.execute(new String[] {""});
		}
	}
	
	private void showLoading() {
  	loadLayout.setVisibility(View.VISIBLE);
	}
	
	final void hideLoading() {
  	loadLayout.setVisibility(View.GONE);
	}
	
	void setEmptyState(boolean empty) {
	}
	
	/**
	 * Posting through the handler makes AttentionHandler show the toast on the handler's looper.
	 */
	void showToast(String txt) {
		Message m=new Message();
		m.what=MSG_TOAST;
		m.obj=txt;
		handler.sendMessage(m);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		hideLoading();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the latest page-1 task is aborted when the views go away; tasks started by the drag
		// listener are not held here.
		if(attentionTask!=null)attentionTask.abort();
	}
	
	void openLiveRoom(final RoomInfo room) {
		Analytics.trackEnterRoom(getActivity(), "");
		// AttentionLiveCallback hides the loading overlay that accept showed.
		LiveActivity.launch(getActivity(),room,-1,new AttentionLiveCallback(this));
	}
	
	@Override
	public void accept(final Object obj) {
		// A non-null item opens only if its room name has at least 6 characters; a 5-character
		// name gets an empty toast instead. A null item opens MineMarketActivity.
		if(obj!=null) {
			selectedRoom=(RoomInfo)obj;
			if(selectedRoom.getRoomName().length()>=6) {
				showLoading();
				handler.sendEmptyMessage(MSG_OPEN_LIVE);
			}else {
				Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
			}
		}else {
			Intent intent=new Intent(getActivity(),MineMarketActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	void onAttentionListLoaded(List<RoomPage> room_items) {
		
	}

	@Override
	public void reject(final Object obj) {}
}
