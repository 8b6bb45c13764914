/*
 * List adapter for Channel items, each row showing a styled text payload and, unless the item is
 * recording, a round head image. Rows are inflated once and their views cached in a
 * LiveChatViewHolder stored as the row tag, so recycled rows skip the lookups. loadImage is given
 * the owner's address to fill the head view.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.List;

public class LiveChatAdapter extends ListAdapterBase {

	private Context context = null;
	private List<Channel> items = null;
	private LayoutInflater inflater = null;

	public LiveChatAdapter(Context context, List<Channel> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int itemCount() {
		return items.size();
	}

	@Override
	public Object itemAt(int position) {
		return items.get(position);
	}

	@Override
	public long itemIdAt(int position) {
		// The position doubles as the id, so an item's id shifts when items are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		LiveChatViewHolder holder = null;
		if (convertView == null) {
			holder = new LiveChatViewHolder();
			convertView = inflater.inflate(R.layout.live_chat_list_item,
					null);
			holder.headView = (CircleImageView) convertView
	                .findViewById(R.id.live_chat_list_item_head);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.live_chat_list_item_content);
			convertView.setTag(holder);
		} else {
			holder = (LiveChatViewHolder) convertView.getTag();
		}
		final Channel item = (Channel) getItem(position);
        // getPayload must return a SpannableStringBuilder; any other type makes this cast throw
        // ClassCastException.
        holder.contentView.setText((SpannableStringBuilder) item.getPayload());
        
        // Visibility is set in both branches because a recycled row may still carry the state of
        // an earlier item.
        if(item.isRecording()) {
        	holder.headView.setVisibility(View.GONE);
	    }else {
	    	holder.headView.setVisibility(View.VISIBLE);
	    	loadImage(context, position, item.getOwner().getAddress(), holder.headView);
	    }
		return convertView;
	}

	@Override
	public List getDataList() {
		return items;
	}

	/**
	 * Cached child views of one inflated row, reached again through the row tag when the row is
	 * reused.
	 */
	class LiveChatViewHolder {
		TextView contentView = null;
		TextView nameView = null;
		TextView timeView = null;
		CircleImageView headView = null;
		LinearLayout bubbleLayout =null;
		LinearLayout extraLayout =null;
	}

}
