/*
 * A ListView that loads row images lazily and adds pull-to-load at both ends. It registers itself
 * as its own scroll listener and forwards every event to a listener given through
 * setOnScrollListener. Image requests from an AsyncAdapter become LoadRequest tasks in a
 * DefaultTaskQueue, which runs those in the visible range when scrolling stops or on the first
 * scroll after reset. Touch and scroll state decide when a loading header (pull down at the top)
 * or footer (reaching the bottom) appears; requestLoad then calls the LoadCallback, which feeds
 * items back through addItem or setItems and ends with notifyChanged.
 */
package com.zenlenix.sdk.camerasdk.widget.list;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlenix.sdk.camerasdk.widget.image.ImageLoader;
import com.zenlenix.sdk.camerasdk.widget.image.LoadRequest;
import com.zenlenix.sdk.camerasdk.widget.image.OnImageLoadListener;

import java.util.Collection;

public class JAsyncDragListView extends ListView implements OnScrollListener, LoadTarget, AsyncListHost{
	private Context context = null;

	private AsyncAdapter adapter = null;
	
	private LoadCallback dragCallback = null;

	private LayoutInflater inflater = null;

	private TaskQueue taskQueue = null;

	/**
	 * True after reset: the next onScroll with visible rows loads that range at once instead of
	 * waiting for scrolling to stop.
	 */
	private boolean idle = true;
	
	private int headViewRid = -1;
	
	private int footViewRid = -1;
	
	private boolean flinging = false;

	private boolean pressed = false;

	/**
	 * False while a header or footer added by showHeader or showFooter is attached; addItem and
	 * setItems do nothing while it is true.
	 */
	private boolean extraViewsRemoved = true;

	/**
	 * LoadCallback.MODE_HEAD or MODE_FOOT for whichever loading view was shown last; MODE_NONE
	 * until one is shown.
	 */
	private int mode = -1;
	/**
	 * Package-visible so DragImageCallback can filter results; updated on each onScroll.
	 */
	int firstVisible = -1;
	int visibleCount = -1;

	private int totalCount = 0;

	private int offset = -1;

	/**
	 * Minimum downward finger travel, in raw pixels, for a drag to count as a pull.
	 */
	private final float pullThreshold = 120.0F;

	private View headerView = null;

	private View footerView = null;

	private boolean userScrolling = false;

	private boolean dragging = false;

	private boolean touchStarted = false;

	/**
	 * Set while the first visible row is position 0; the header is shown on ACTION_MOVE only when
	 * this holds.
	 */
	private boolean atEdge = true;

	private float touchStartY = 0;

	private OnScrollListener scrollListener = null;

	/**
	 * Captured at ACTION_DOWN, so a pull counts only if the list was already fully at the top when
	 * the finger landed.
	 */
	boolean atListTop = false;
	
	public JAsyncDragListView(Context context){
		super(context);
		
		init(context);
	}
	
	public JAsyncDragListView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		init(context);
	}
	
	
	public JAsyncDragListView(Context context, AttributeSet attrs, int defStyle){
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
		// Adding a header before super.setAdapter makes ListView wrap the adapter so header and
		// footer views can be added later, which older platforms require; hideHeader then removes
		// it so the list starts without one.
		this.headerView = createHeaderView();
		this.addHeaderView(headerView);
		
		super.setAdapter(adapter);
		hideHeader();
		hideFooter();
		// 异步Adapter 
		if(adapter instanceof AsyncAdapter) {
			this.adapter = (AsyncAdapter) adapter;
			this.adapter.setTarget(this);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){
		// Any scroll state change cancels the immediate first-scroll load armed by reset.
		idle = false;
		
		switch(scrollState) {
		// fling finished 
		case OnScrollListener.SCROLL_STATE_IDLE:
			taskQueue.loadRange(firstVisible, visibleCount);
			
			userScrolling = false;
			atEdge = true;
			flinging = false;
			
			// 加载后续
			taskQueue.loadRange(firstVisible, visibleCount);
			// A header or footer still attached when scrolling settles means a pull reached its
			// trigger, so data is requested for the current mode.
			if(headerView != null || footerView != null) {
				requestLoad();
			}
			break;

			// user is scrolling with the finger down
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			userScrolling = true;
			idle = false;
			
			// dragging blocks the bottom-reached range load in onScroll until clearPending runs on
			// the adapter's next notifyDataSetChanged.
			dragging = true;
			touchStarted = false;

			break;

			// flinging
		case OnScrollListener.SCROLL_STATE_FLING:
			flinging = true;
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
		this.totalCount = totalItemCount;
		
		// First callback with visible rows after reset: load them and remove any loading views.
		if(idle){
			if(visibleItemCount > 0){
				taskQueue.loadRange(this.firstVisible, this.visibleCount);
				idle = false;

				// 复位状态
				resetLoadingState();
			}
		}
		else {
			// 加载后续信息
			if(!dragging && 
					firstVisibleItem + visibleItemCount == totalItemCount) {
				taskQueue.loadRange(this.firstVisible, this.visibleCount);
			}
			
			this.atEdge = false;
			// Back at position 0 re-enables header pulling; elsewhere, when the last child meets
			// the list's bottom edge, the footer may be added.
			if(firstVisibleItem == 0) {
				this.userScrolling = false;
				this.atEdge = true;
				
			}else { // bottom
				if(totalItemCount >= visibleItemCount && view.getLastVisiblePosition() == view.getCount() - 1) {
					showFooter();
				}
			}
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

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull handling is off unless a drag callback is set; the event reaches ListView in every
		// case.
		if(hasDragCallback()) {
			switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = ev.getRawY();
				pressed = true;

				touchStarted = true;
				
				atListTop = isAtTop();
				
				System.out.println(atListTop);
				break;
	
			case MotionEvent.ACTION_UP:
				pressed = false;
	
				float currY = ev.getRawY();
	
				if(!flinging) {
					// Travel of at least the threshold removes a footer and travel of at most the
					// threshold removes a header, so exactly 120 removes both. Example: landing at
					// 300 and lifting at 450 gives 150, which hides only the footer.
					if (currY - touchStartY >= pullThreshold) {
						if(this.footerView != null) {
							hideFooter();
							resetLoadingState();
						}
					}
					if (currY - touchStartY <= pullThreshold) {
						if(this.headerView != null) {
							hideHeader();
							resetLoadingState();
						}
					}
					// A header left after that step means travel passed the threshold;
					// touchStarted is cleared when ListView enters touch scroll, so this fires
					// only for gestures the list did not treat as scrolling.
					if(headerView != null) {
						if(touchStarted) {
							requestLoad();
						}
					}
				}
				touchStarted = false;
				break;
	
			case MotionEvent.ACTION_MOVE:
				if(!flinging) {
					if (atEdge) {
						// Shows the header once the finger is the threshold below where it landed,
						// provided the list was fully at the top at that moment.
						if (ev.getRawY() - touchStartY >= pullThreshold && atListTop) {
							showHeader();
						}
					}
				}
				break;
	
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * True only when position 0 is the first visible and the first child's top equals the list's
	 * top in window coordinates; a partly scrolled first row gives false.
	 */
	private boolean isAtTop() {
		if(this.getChildCount() > 0) {
			int[] location = new int[2];
			View child = this.getChildAt(0);
			child.getLocationInWindow(location);

			int[] location2 = new int[2];
			this.getLocationInWindow(location2);

			if(this.getFirstVisiblePosition() == 0 && location[1] - location2[1] == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when the last child's bottom edge exactly meets the list's bottom in window
	 * coordinates.
	 */
	private boolean isAtBottom() {
		if(this.getChildCount() > 0) {
			int[] location = new int[2];
			this.getChildAt(this.getChildCount() - 1).getLocationInWindow(location);
			int bottom = this.getChildAt(this.getChildCount() - 1).getHeight() + location[1];

			int[] location2 = new int[2];
			this.getLocationInWindow(location2);
			int parentBottom = this.getHeight() + location2[1];
			if(bottom - parentBottom == 0) {
				return true;
			}
		}
		return false;
	}

	private void showHeader() {
		// At most one header at a time, and only when a drag callback is set.
		if(headerView != null || !hasDragCallback()) {
			return;
		}
		// A resource id of 0 or below falls back to the built-in progress row.
		if(this.headViewRid <= 0){
			headerView = createHeaderView();
		} else {
			headerView = inflater.inflate(this.headViewRid, this, false);
		}
		addHeaderView(headerView);
		extraViewsRemoved = false;

		offset -= 12;
		mode = 0;
	}

	private void hideHeader() {
		removeHeaderView(headerView);
		extraViewsRemoved = true;
		headerView = null;
	}

	private View createHeaderView() {
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.HORIZONTAL);
		// A fixed 80 px high row across the full width; sizes here are raw pixels, not dp.
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
		header.setGravity(Gravity.CENTER);
		header.setBackgroundColor(Color.LTGRAY);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setScrollBarStyle(android.R.attr.progressBarStyleInverse);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(40, 40));

		TextView label = new TextView(context);
		LinearLayout.LayoutParams labelParams = 
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(20, 0, 0, 0);
		label.setLayoutParams(labelParams);
		label.setText("Load...");
		label.setTextSize(14);
		label.setTextColor(Color.GRAY);

		header.setLayoutAnimation(null);
		header.addView(progressBar);
		header.addView(label);

		return header;
	}

	private void showFooter() {
		// The footer appears only when the last child is flush with the list's bottom, even if
		// onScroll has seen the last position.
		if(!isAtBottom()) {
			return;
		}
		if(footerView != null || !hasDragCallback()) {
			return;
		}
		if(this.footViewRid <= 0){
			footerView = createFooterView();
		} else {
			footerView = inflater.inflate(this.footViewRid, this, false);
		}
		addFooterView(footerView);
		extraViewsRemoved = false;
		
		offset += 12;
		mode = 1;
		
		System.out.println("foot.start");
	}

	private void hideFooter() {
		removeFooterView(footerView);
		extraViewsRemoved = true;
		footerView = null;
	}

	private View createFooterView() {
		LinearLayout footer = new LinearLayout(context);
		footer.setOrientation(LinearLayout.HORIZONTAL);
		footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80));
		footer.setGravity(Gravity.CENTER);
		footer.setBackgroundColor(Color.LTGRAY);

		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setScrollBarStyle(android.R.attr.progressBarStyleInverse);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(40, 40));

		TextView label = new TextView(context);
		LinearLayout.LayoutParams labelParams = 
			new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(20, 0, 0, 0);
		label.setLayoutParams(labelParams);
		label.setText("Load...");
		label.setTextSize(14);
		label.setTextColor(Color.GRAY);

		footer.setLayoutAnimation(null);
		footer.addView(progressBar);
		footer.addView(label);
		return footer;
	}

	/**
	 * Head mode asks with index 0; foot mode picks the last data item. Example: 10 items with the
	 * footer attached and no header give getCount 11, so index is 11 - 2 - 0 = 9. No callback
	 * fires while a finger is down.
	 */
	private void requestLoad() {
		int index = 0;
		if(mode == LoadCallback.MODE_FOOT) {
			int headerCount = (headerView == null ? 0 : 1);
			index = getCount() - 2 - headerCount;
		}
		Object item = adapter.getItemAt(index);
		if(hasDragCallback() && !pressed) {
			dragCallback.onLoad(this, index, mode, item);
		}
	}

	private void resetLoadingState() {
		hideLoadingViews();
	}

	@Override
	public void loadImage(int position, String url, ImageView view, float scale, OnImageLoadListener listener) {
		startImageLoad(position, url, view, scale, listener);
	}

	/**
	 * 进入任务执行器
	 */
	private void startImageLoad(int position, String url, ImageView view, float scale, OnImageLoadListener listener) {
		// The callback keeps this view so results can be checked against the visible range when
		// they arrive.
		LoadRequest loadTask = new LoadRequest(context, url, position, view, scale, new DragImageCallback(this, view, listener));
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
		// Items are accepted only while a loading view is attached; head mode prepends and foot
		// mode appends to the adapter's list, and the caller must then call notifyChanged.
		if(this.extraViewsRemoved) {
			return;
		}

		switch(mode) {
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
		if(extraViewsRemoved) {
			return;
		}
		switch(mode) {
		case LoadCallback.MODE_HEAD:
			if(headerView != null) {
				// replace clears the list only in head mode; new items go to the front in head
				// mode and to the end in foot mode.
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
		// Removes the loading view for the current mode, then reset clears the children and
		// re-arms the first-scroll load before the adapter rebinds.
		switch(mode) {
		case LoadCallback.MODE_HEAD:
			hideHeader();
			break;
		case LoadCallback.MODE_FOOT:
			hideFooter();
			break;
		}
		
		System.out.println("-------------------------------> notifyDataSetChanged");
		reset();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void hideLoadingViews() {
		hideHeader();
		hideFooter();

		switch(mode) {
		}
	}

	@Override
	public void clearItems() {
		System.out.println("-------------------------------> clear");
		adapter.getItems().clear();
	}

	@Override
	public void clearPending() {
		// Reached through AsyncAdapter.notifyDataSetChanged; clearing the flag lets bottom-reached
		// range loads resume.
		this.dragging = false;
	}

	@Override
	public void reset() {
		// Clears child views without requesting layout; idle makes the next onScroll with visible
		// rows load their images.
		idle = true;
		this.removeAllViewsInLayout();
	}

}
