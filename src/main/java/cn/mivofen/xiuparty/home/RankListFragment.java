/*
 * Shows one of three rank lists, chosen by tapping rank_1, rank_2 or rank_3, which sets rankType
 * to 1, 2 or 3 and fetches again. Each fetch is a RankListTask whose result reaches RankHandler
 * through RankLoadCallback and replaces rankItems in the adapter. Taps on items come back through
 * accept, which opens a user profile or a live room.
 */
package cn.mivofen.xiuparty.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.activity.mine.MineSelfActivity;
import cn.mivofen.xiuparty.adapter.RankListAdapter;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.RoomMessage;
import cn.mivofen.xiuparty.task.RankListTask;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.list.JAsyncDragListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RankListFragment extends BaseFragment implements View.OnClickListener, ObjectListener {
	
	private final int MSG_TOAST=0;
	private final int MSG_LIST=1;
	private LinearLayout rank1Layout=null;
	private LinearLayout rank2Layout=null;
	private LinearLayout rank3Layout=null;
	private TextView rank1Text=null;
	private TextView rank2Text=null;
	private TextView rank3Text=null;
	private ImageView rank1Image=null;
	private ImageView rank2Image=null;
	private ImageView rank3Image=null;
	private float touchStartX=0;
	/**
	 * Both sizes are pixel values from getDimension, and they are converted to sp each time they
	 * are applied.
	 */
	private float normalTextSize=0;
	private float selectedTextSize=0;
	private LinearLayout loadLayout=null;
	private LinearLayout noDataLayout=null;
  	private JAsyncDragListView rankListView=null;
	RankListAdapter rankAdapter=null;
	/**
	 * The values 1, 2 and 3 stand for the three tabs; the one-argument constructor or onClick sets
	 * this.
	 */
	private int rankType=1;
	/**
	 * Only the most recent task is kept, and onDestroyView aborts it.
	 */
	private RankListTask rankTask=null;
	/**
	 * Shared with the adapter and filled in place by RankHandler.
	 */
	List<RoomMessage> rankItems=null;
	
	Handler handler=new RankHandler(this);
	
	public RankListFragment() {
		super();
	}
	
	public RankListFragment(int rank_type) {
		super();
		rankType=rank_type;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page that onResume started.
		Analytics.endPage("");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.startPage("");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_rank_list, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must come before loadData, which uses loadLayout through showLoading.
		initViews();
		loadData();
	}
	
	@Override
	public void loadData() {
		showLoading();
		requestRankData();
	}
	
	private void initViews() {
		loadLayout=(LinearLayout)getView().findViewById(R.id.load);
		noDataLayout=(LinearLayout)getView().findViewById(R.id.nodata);
		loadLayout.setOnClickListener(null);
		rankListView=(JAsyncDragListView)getActivity().findViewById(R.id.rankList);
		
		rank1Layout=(LinearLayout)getActivity().findViewById(R.id.rank_1);
		rank2Layout=(LinearLayout)getActivity().findViewById(R.id.rank_2);
		rank3Layout=(LinearLayout)getActivity().findViewById(R.id.rank_3);
		rank1Text=(TextView)getActivity().findViewById(R.id.rank_text_1);
		rank2Text=(TextView)getActivity().findViewById(R.id.rank_text_2);
		rank3Text=(TextView)getActivity().findViewById(R.id.rank_text_3);
		rank1Image=(ImageView)getActivity().findViewById(R.id.rank_img_1);
		rank2Image=(ImageView)getActivity().findViewById(R.id.rank_img_2);
		rank3Image=(ImageView)getActivity().findViewById(R.id.rank_img_3);
		
		rank1Layout.setOnClickListener(this);
		rank2Layout.setOnClickListener(this);
		rank3Layout.setOnClickListener(this);
		
		rankItems=new ArrayList<RoomMessage>();
		rankAdapter=new RankListAdapter(getActivity(),rankItems,this);
		rankListView.setAdapter(rankAdapter);
		
		normalTextSize=this.getResources().getDimension(R.dimen.textsize_18sp);
		selectedTextSize=this.getResources().getDimension(R.dimen.textsize_20sp);
		
		// The fragment starts with every tab reset and the first one highlighted.
		resetRankTextStyles();
		highlightRank(rank1Layout.getId());
	}
	
	private void requestRankData() {
		// Every call starts a new task without checking for a running one, so two quick taps send
		// two fetches and whichever returns last fills the list.
		rankTask=new RankListTask(getActivity(),rankType,new RankLoadCallback(this));
        rankTask.execute(new String[] {""});
	}
	
	@Override
	public void onClick(final View v) {
		// Loading is shown and the tab styles are redone before the type changes. A view with any
		// other id keeps the previous rankType and fetches it again.
		showLoading();
		resetRankTextStyles();
		highlightRank(v.getId());
		switch(v.getId()) {
			case R.id.rank_1:
				rankType=1;
				break;
			case R.id.rank_2:
				rankType=2;
				break;
			case R.id.rank_3:
				rankType=3;
				break;
			default:
					
		}
		requestRankData();
	}
	
	private void showLoading() {
		if(loadLayout.getVisibility()!=View.VISIBLE) {
			loadLayout.setVisibility(View.VISIBLE);
		}
	}
	
	final void hideLoading() {
		loadLayout.setVisibility(View.GONE);
	}
	
	final void showNoData() {
		noDataLayout.setVisibility(View.VISIBLE);
	}
	
	final void hideNoData() {
		noDataLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Posted as code 0 so that RankHandler shows the toast on its looper.
	 */
	void showToast(String txt) {
		Message m=new Message();
		m.what=MSG_TOAST;
		m.obj=txt;
		handler.sendMessage(m);
	}
	
	private void resetRankTextStyles() {
		rank1Text.setTextColor(getActivity().getResources().getColor(R.color.hovn_lightpeach));
		rank2Text.setTextColor(getActivity().getResources().getColor(R.color.hovn_lightpeach));
		rank3Text.setTextColor(getActivity().getResources().getColor(R.color.hovn_lightpeach));
		// TextView.setTextSize(float) takes sp, so the pixel sizes are converted first.
		rank1Text.setTextSize(CommonUtils.pxToSp(getActivity(),normalTextSize));
		rank2Text.setTextSize(CommonUtils.pxToSp(getActivity(),normalTextSize));
		rank3Text.setTextSize(CommonUtils.pxToSp(getActivity(),normalTextSize));
		// The indicator images are set to INVISIBLE rather than GONE so the tab rows keep their
		// size.
		rank1Image.setVisibility(View.INVISIBLE);
		rank2Image.setVisibility(View.INVISIBLE);
		rank3Image.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * An unknown id leaves every tab in its reset style.
	 */
	private void highlightRank(int selectId) {
		switch(selectId) {
			case R.id.rank_1:
				rank1Text.setTextColor(getActivity().getResources().getColor(R.color.hovn_white));
				rank1Text.setTextSize(CommonUtils.pxToSp(getActivity(),selectedTextSize));
				rank1Image.setVisibility(View.VISIBLE);
				break;
			case R.id.rank_2:
				rank2Text.setTextColor(getActivity().getResources().getColor(R.color.hovn_white));
				rank2Text.setTextSize(CommonUtils.pxToSp(getActivity(),selectedTextSize));
				rank2Image.setVisibility(View.VISIBLE);
				break;
			case R.id.rank_3:
				rank3Text.setTextColor(getActivity().getResources().getColor(R.color.hovn_white));
				rank3Text.setTextSize(CommonUtils.pxToSp(getActivity(),selectedTextSize));
				rank3Image.setVisibility(View.VISIBLE);
				break;
			default:
			
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(rankTask!=null)rankTask.abort();
	}
	
	@Override
	public void accept(final Object obj) {
		// obj is an Object[] holding an Integer action and a RoomMessage. Action 0 opens a
		// profile: mode 1 with an empty id when the code equals the current user's id, otherwise
		// mode 2 with that code. Action 1 opens the message's room, and other actions are ignored.
		Object[] objs=(Object[])obj;
		int the_type=(Integer)objs[0];
		RoomMessage rm=(RoomMessage)objs[1];
		switch(the_type) {
			case 0:
					String uid=rm.getCode();
					if(uid.equals(AppState.currentUser.getUserId())) {
						MineSelfActivity.launch(getActivity(),1,"");
					}else {
						MineSelfActivity.launch(getActivity(),2,uid);
					}
					break;
			case 1:
					RoomInfo room=getRoomInfo(rm);
					openLiveRoom(room);
					break;
			default:
					
		}
	}

	@Override
	public void reject(final Object obj) {
		
	}
	
	private void openLiveRoom(final RoomInfo room) {
		// RankLiveCallback.accept hides this overlay.
		showLoading();
		Analytics.trackEnterRoom(getActivity(), "");
		LiveActivity.launch(getActivity(),room,-1,new RankLiveCallback(this));
	}
	
	private RoomInfo getRoomInfo(RoomMessage rm) {
		return rm.getRoom();
	}
}
