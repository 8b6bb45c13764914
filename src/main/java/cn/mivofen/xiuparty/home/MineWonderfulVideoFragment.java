/*
 * Shows a video grid using the same layout as the photo grid, but it only binds the grid view. It
 * starts no load and sets no adapter, and initData, run from onActivityCreated, is empty. Its
 * handler, VideoFragmentHandler, logs when it gets code 1 and stores a list into items when it
 * gets code 2.
 */
package cn.mivofen.xiuparty.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.WonderfulPhotoAdapter;
import cn.mivofen.xiuparty.model.KeyValue;
import cn.mivofen.xiuparty.widget.list.JAsyncGridView;

import java.util.List;

public class MineWonderfulVideoFragment extends Fragment {

	private JAsyncGridView gridView;
    
	/**
	 * 装载Items的List
	 */
	List<KeyValue> items;
	
    private WonderfulPhotoAdapter adapter;
    
    private LinearLayout loadingView;
	
	/**
	 * Nothing in this class posts to the handler; code 2 messages sent to it replace items.
	 */
	private Handler handler = new VideoFragmentHandler(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// With a null parent, the root's XML layout parameters are dropped.
    	View view = inflater.inflate(R.layout.fragment_mine_wonderful_vm, null);
    	bindViews(view);
    	return view;
    }
	
    private void initData() {
    }
    
	private void bindViews(View view) {
		gridView = (JAsyncGridView) view.findViewById(R.id.mywonderfulgridview);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

    
    
}
