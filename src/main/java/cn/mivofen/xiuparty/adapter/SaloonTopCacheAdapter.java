/*
 * ViewPager adapter for saloon channel messages that keeps at most three item views in cachedViews
 * and rebinds them by position modulo three instead of inflating one per page. instantiateItem
 * goes through createItemView to buildTopItem, which fills a view with bindItem, moves it to the
 * front of the container and trims the container back to three children; destroyItem leaves views
 * attached. Avatars come from an ImageCache keyed by the last path segment of the sender's
 * address, and a background AvatarLoadThread fills the cache on a miss. getCount also reports the
 * current size to the callback as a TYPE_NORMAL event.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.ChannelState;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.util.ImageCache;
import cn.mivofen.xiuparty.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SaloonTopCacheAdapter extends PagerAdapter {
	/**
	 * TYPE_TOP tags avatar clicks carrying the sender's cover; TYPE_NORMAL tags the size reports
	 * sent from getCount.
	 */
	public static final int TYPE_TOP = 0;
	public static final int TYPE_NORMAL = 1;
	private List<ChannelState> messages;
	private Context context;
	private LayoutInflater inflater;
	private ImageCache imageCache;
	/**
	 * Package-visible so ContentClickListener can reach it; it receives both click events and
	 * count reports.
	 */
	ObjectListener callback = null;
	/**
	 * Number of upcoming getItemPosition calls that still answer POSITION_NONE, set from getCount
	 * in notifyDataSetChanged.
	 */
	private int pendingRefresh = 0;

	public SaloonTopCacheAdapter(Context context, List<ChannelState> messages, ObjectListener callback){
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageCache = new ImageCache();
		// The cache root is set up from the context here, before bindItem or AvatarLoadThread read
		// or write the cache.
		this.imageCache.getCacheRoot(context);
		this.messages = messages;
		this.callback = callback;
	}

	@Override
	public int getCount() {
		// Every count query, including the one in notifyDataSetChanged, sends [TYPE_NORMAL, size]
		// to the callback, so it fires as often as the pager asks.
		Object[] item = {TYPE_NORMAL, messages.size()};
		callback.accept(item);
		return messages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view objects themselves, as returned from buildTopItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createItemView(container, position);
	}

	public View createItemView(ViewGroup container, int position) {
		return buildTopItem(container, position);
	}

	private View buildTopItem(ViewGroup container, int position) {
		XiuLog.logError("createViewFromResource: " + container.getChildCount()+ "      " + position);
        // at most three item views are inflated, then reused
        final int index = position % 3;
        // Example: a first request for position 5 gives index 2, so slots 0, 1 and 2 are all
        // inflated before binding; later, positions 3, 4 and 5 reuse slots 0, 1 and 2.
        while (cachedViews.size() <= index) {
        	View view = inflater.inflate(R.layout.message_saloon_top_item, null);
			TopItemHolder holder = new TopItemHolder();
			holder.content	= (TextView) view.findViewById(R.id.message_saloon_top_item_content);
			holder.sex		= (CheckBox) view.findViewById(R.id.message_saloon_top_item_sex);
			holder.vip		= (ImageView)view.findViewById(R.id.message_saloon_top_item_vip);
			holder.head		= (CircleImageView) view.findViewById(R.id.message_saloon_top_item_head);
			holder.nickname = (TextView) view.findViewById(R.id.message_saloon_top_item_nickname);
			holder.age		= (TextView) view.findViewById(R.id.message_saloon_top_item_age);
			holder.city		= (TextView) view.findViewById(R.id.message_saloon_top_item_city);
			holder.state	= (TextView) view.findViewById(R.id.message_saloon_top_item_state);
			holder.time		= (TextView) view.findViewById(R.id.message_saloon_top_item_time);
			holder.divider  = view.findViewById(R.id.diver_line);

			holder.divider.setVisibility(View.GONE);
			view.setTag(holder);
        	cachedViews.add(view);
        }
        
		// Views are taken by position modulo three; any missing views up to that index are
		// inflated above.
		bindItem(position, cachedViews.get(index));

        // Detaching this view first means a cached view is never added while it still has this
        // parent.
        container.removeView(cachedViews.get(index));
        // Adding at child index 0 pushes earlier children toward the end, which is where the trim
        // below takes from.
        container.addView(cachedViews.get(index), 0);
        
        // If the container holds more than three children the last one is removed; since each
        // added view goes to index 0, that is the one added longest ago.
        if (container.getChildCount() > 3) {
        	container.removeViewAt(container.getChildCount()-1);
		}
        // The same view object comes back each time its slot is reused, so isViewFromObject
        // matches it to whichever position was bound last.
        return cachedViews.get(index);
	}
	
	/**
	 * Slot i holds the view for every position with position % 3 == i; the list grows only in
	 * buildTopItem and never shrinks.
	 */
	private ArrayList<View> cachedViews = new ArrayList<View>();
	private void bindItem(int position, View view){
		TopItemHolder holder = (TopItemHolder)view.getTag();
		// Reads straight from the caller's list by position, so the list must still hold that
		// index when the pager asks for it.
		ChannelState channel = messages.get(position);
		UserInfo from = channel.getMessage().getSender();
		// Each bind makes a new listener for the current sender, replacing the one left by the
		// slot's previous position.
		ContentClickListener clickListener = new ContentClickListener(this, from);
		// A score of "1", compared ignoring case, clears the sex box; any other value checks it.
		if(from.getScore().equalsIgnoreCase("1")){
			holder.sex.setChecked(false);
		}else{
			holder.sex.setChecked(true);
		}

		// The VIP mark shows when the sender is online or has a lastLogin above zero.
		if(from.isOnline() || from.getLastLogin()>0){
			holder.vip.setVisibility(View.VISIBLE);
		}else{
			holder.vip.setVisibility(View.GONE);
		}
		
		holder.content	.setText("");
		// The content is cast to SpannableStringBuilder; any other content type throws
		// ClassCastException here.
		holder.content	.setText((SpannableStringBuilder)channel.getMessage().getContent());
		holder.nickname .setText(from.getWechat());
		
		// The cache key is the text after the last '/', e.g. "img/u1.jpg" gives "u1.jpg"; with no
		// '/', lastIndexOf returns -1 and the whole address is the key.
		Bitmap bitmap = imageCache.loadBitmap(from.getAddress().substring(from.getAddress().lastIndexOf("/")+1));

		// On a miss a placeholder is shown and a thread fills the cache; the view is not updated
		// when the thread ends, so the avatar shows on a later bind.
		if(bitmap==null) {
			new AvatarLoadThread(from.getAddress()).start();
			holder.head.setImageResource(R.drawable.temp_head);
		} else {
			holder.head.setImageBitmap(bitmap);
		}
		
		// Top channels show the 置顶 badge in white on the rounded background; all others hide it.
		if(channel.isTop()) {
			holder.state.setText("置顶");
			holder.state.setTextColor(context.getResources().getColor(R.color.hovn_white));
			holder.state.setBackgroundResource(R.drawable.corner_saloon_top_bg_shape);
			holder.state.setVisibility(View.VISIBLE);
		} else {
			holder.state.setVisibility(View.GONE);
		}
		// The message time is parsed and multiplied by 1000 before hour-minute formatting, e.g.
		// "60" becomes 60000; non-numeric text throws NumberFormatException.
		long date = Long.parseLong(channel.getMessage().getTime())*1000L;
		holder.time .setText(CommonUtils.formatHourMinute(date));
		holder.time .setVisibility(View.VISIBLE);
		
		holder.head.setOnClickListener(clickListener);
	}
	
	@Override
	public int getItemPosition(Object object) {
	  // after a data change every item is recreated once
	  if (pendingRefresh > 0) {
	      // Example: with 4 messages, notifyDataSetChanged sets 4, so the next four calls return
	      // POSITION_NONE and the pager rebuilds those items; after that the default
	      // POSITION_UNCHANGED applies.
	      pendingRefresh--;
	      return POSITION_NONE;
	  }
	  return super.getItemPosition(object);
	}

	@Override
	public void notifyDataSetChanged() {
		// getCount here also sends a TYPE_NORMAL report to the callback before the pager is
		// notified.
		pendingRefresh = getCount();
	    super.notifyDataSetChanged();
	}
	
	/**
	 * Views stay attached here: buildTopItem detaches the reused view itself, and cachedViews keeps
	 * them for reuse.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		XiuLog.logError("destroyItem================  " + position);
	}

	/**
	 * Loads one avatar off the main thread through ImageGalleryAdapter.loadDrawable and stores it
	 * in imageCache under the same last-segment key that bindItem reads.
	 */
	class AvatarLoadThread extends Thread {
		/**
		 * Result of the load, set only inside run on the worker thread.
		 */
		public Drawable drawable;
		private String url;
		AvatarLoadThread(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			super.run();
			drawable = ImageGalleryAdapter.loadDrawable(context, url);
			if(drawable!=null)
				imageCache.saveDrawable(url.substring(url.lastIndexOf("/")+1), drawable);
		}
	}

	/**
	 * Views found once when a slot is inflated, read back later through the view's tag.
	 */
	class TopItemHolder {
		TextView 	content		= null;
		TextView 	nickname	= null;
		CircleImageView 	head= null;
		CheckBox   sex			= null;
		ImageView  vip			= null;
		TextView 	age			= null;
		TextView 	city		= null;
		TextView 	state		= null;
		TextView 	time		= null;
		View 		divider		= null;
	}
}
