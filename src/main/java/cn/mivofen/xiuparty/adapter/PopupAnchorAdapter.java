/*
 * Plain BaseAdapter listing UserInfo entries as single text rows filled from getWechat(). Each row
 * view is inflated once and keeps its TextView in a PopupAnchorViewHolder tag, so recycled rows
 * skip findViewById.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.UserInfo;

import java.util.List;

public class PopupAnchorAdapter extends BaseAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<UserInfo> items = null;

	public PopupAnchorAdapter(Context context, List<UserInfo> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of a NullPointerException.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopupAnchorViewHolder holder = null;
		if (convertView == null) {
			holder = new PopupAnchorViewHolder();
			convertView = inflater.inflate(R.layout.popup_anchor_list_item,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.live_chat_gift_anchor_list_item_name);
			convertView.setTag(holder);
		} else {
			holder = (PopupAnchorViewHolder) convertView.getTag();
		}
		UserInfo message = (UserInfo) getItem(position);
		// The text is set on every bind, so a recycled row never keeps an earlier entry's text.
		holder.nameView.setText(message.getWechat());
		return convertView;
	}
	
	class PopupAnchorViewHolder {
		TextView nameView = null;
	}
}
