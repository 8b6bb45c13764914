/*
 * A GridView with the same lazy image loading as the drag list but no touch handling of its own:
 * it listens to its own scroll events, forwards them to an outer listener, and queues each
 * AsyncAdapter image request in a DefaultTaskQueue. The visible range is loaded on the first
 * scroll callback with visible cells after reset and whenever scrolling comes to rest. addItem and
 * setItems insert at the front or the end according to loadMode, and only when the matching header
 * or footer field is set.
 */
package com.zenlenix.sdk.camerasdk.widget.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.zenlenix.sdk.camerasdk.widget.image.ImageLoader;
import com.zenlenix.sdk.camerasdk.widget.image.LoadRequest;
import com.zenlenix.sdk.camerasdk.widget.image.OnImageLoadListener;

import java.util.Collection;

public class JAsyncGridView extends GridView implements OnScrollListener, LoadTarget, AsyncListHost {
	private Context context = null;

	private AsyncAdapter adapter = null;

	private LoadCallback dragCallback = null;

	private LayoutInflater inflater = null;

	private TaskQueue taskQueue = null;

	/**
	 * Set at construction and by reset; the next onScroll with visible cells loads their images
	 * and clears it, and any scroll state change clears it too.
	 */
	private boolean firstLoad = true;

	private int headViewRid = -1;

	private int footViewRid = -1;

	private boolean loadingMore = false;

	/**
	 * Set by requestLoad; selects where addItem and setItems insert.
	 */
	private int loadMode = -1;
	/**
	 * Read by GridImageCallback to drop results for cells no longer on screen.
	 */
	int firstVisible = -1;
	int visibleCount = -1;

	private int offset = -1;

	private final float pullThreshold = 120.0F;

	private View headerView = null;

	private View footerView = null;

	private boolean scrolled = false;

	private float touchStartY = 0;

	private OnScrollListener scrollListener = null;

	public JAsyncGridView(Context context){
		super(context);

		init(context);
	}

	public JAsyncGridView(Context context, AttributeSet attrs){
		super(context, attrs);

		init(context);
	}


	public JAsyncGridView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);

		init(context);
	}

	private void init(Context context){
		this.context = context;

		// 默认的序列化执行器 
		taskQueue = new DefaultTaskQueue();

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageLoader.init();

		// 作为自身的第一个代理 
		super.setOnScrollListener(this);
	}

	public void setHeadViewRid(int rid) {
		headViewRid = rid;
	}

	public void setFootViewRid(int rid) {
		footViewRid = rid;
	}

	public void setDragLoadDataCallback(LoadCallback dragCallback) {
		this.dragCallback = dragCallback;
	}

	@Override
	public void setAdapter(ListAdapter adapter){
		super.setAdapter(adapter);
		// 异步Adapter 
		if(adapter instanceof AsyncAdapter) {
			this.adapter = (AsyncAdapter) adapter;
			this.adapter.setTarget(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){
		firstLoad = false;

		switch(scrollState) {
		// fling finished 
		case OnScrollListener.SCROLL_STATE_IDLE:
			// Scrolling has settled, so the cells now on screen get their queued images and the
			// rest of the queue is discarded.
			taskQueue.loadRange(firstVisible, visibleCount);

			scrolled = false;

			break;

			// user is scrolling with the finger down
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			firstLoad = false;

			break;

			// flinging
		case OnScrollListener.SCROLL_STATE_FLING:
			break;

		}

		// 代理
		if(scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisible = firstVisibleItem;
		this.visibleCount = visibleItemCount;

		scrolled = true;

		// A first callback reporting zero visible cells keeps firstLoad set, so the load waits for
		// one that has cells.
		if(firstLoad && visibleItemCount != 0) {
			System.out.println("首次加载!!");

			taskQueue.loadRange(this.firstVisible, this.visibleCount);
			firstLoad = false;
		}
		else {
			int bottomIndex = view.getLastVisiblePosition();
			int count = view.getCount();
		}

		// 代理
		if(scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	/**
	 * Foot mode reads index getCount() - 2 but reports index + 1; with 10 cells foot mode reads
	 * item 8 and reports 9, while head mode reads item 0 and reports 1.
	 */
	private void requestLoad(int mode) {
		int index = 0;
		if(mode == LoadCallback.MODE_FOOT) {
			index = getCount() - 2;
		}
		Object item = adapter.getItemAt(index);
		
		this.loadMode = mode;
		if(hasDragCallback()) {
			dragCallback.onLoad(this, index + 1, mode, item);
		}
	}

	private void resetLoadingState() {
		hideLoadingViews();
	}

	@Override
	public void loadImage(int position, String url, ImageView view, float scale, OnImageLoadListener listener) {
		this.loadImageInternal(position, url, false, view, scale, listener);
	}

	private void loadImageInternal(int position, String url, boolean cache, ImageView view, float scale, OnImageLoadListener listener) {
		// Results come back through GridImageCallback, which checks them against the visible
		// range.
		LoadRequest loadTask = new LoadRequest(context, url, position, view, scale, new GridImageCallback(this, view, listener));
		taskQueue.enqueue(loadTask);
	}
	/**
	 * 是否设置Adapter
	 */
	private boolean hasAdapter() {
		return this.adapter != null;
	}
	/**
	 * 是否设置Drag回调
	 */
	private boolean hasDragCallback() {
		return this.dragCallback != null;
	}

	@Override
	public void addItem(Object item) {
		switch(loadMode) {
		case LoadCallback.MODE_HEAD:
			if(headerView != null) {
				adapter.getItems().add(0, item);
			}
			break;
		case LoadCallback.MODE_FOOT:
			if(footerView != null) {
				adapter.getItems().add(item);
			}
			break;
		}
	}

	@Override
	public void setItems(boolean replace, Collection<?> items) {
		switch(loadMode) {
		case LoadCallback.MODE_HEAD:
			if(headerView != null) {
				if(replace) {
					adapter.getItems().clear();
				}
				if(items != null) {
					adapter.getItems().addAll(0, items);
				}
			}
			break;
		case LoadCallback.MODE_FOOT:
			if(footerView != null) {
				if(items != null) {
					adapter.getItems().addAll(items);
				}
			}
			break;
		}
	}

	@Override
	public void notifyChanged() {
		switch(loadMode) {
		}

		// Re-arms the first-scroll load so the cells bound after the adapter refresh get their
		// images on the next scroll callback.
		reset();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void hideLoadingViews() {
		switch(loadMode) {
		}
	}

	@Override
	public void clearItems() {
		adapter.getItems().clear();
	}

	@Override
	public void clearPending() {
	}

	@Override
	public void reset() {
		firstLoad = true;
	}

	protected interface DrawableSink {
		public abstract void onDrawable(int position, Drawable drawable);
	}

}
