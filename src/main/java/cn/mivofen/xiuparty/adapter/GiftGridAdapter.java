/*
 * Feeds a grid of gift cells, each showing a ContentDetail's cover image, description and count.
 * createView inflates the cell layout only when no view is offered for reuse, caches its three
 * child views in a GiftGridViewHolder set as the view's tag, and then calls bindView. bindView
 * reads that tag back to fill the cell for the current position, so a recycled cell is only
 * rebound, never inflated again.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.List;

public class GiftGridAdapter extends ListAdapterBase {
	private List<ContentDetail> gifts;
	private LayoutInflater inflater;
	private Context context;

	public GiftGridAdapter(Context context, List<ContentDetail> gifts) {
		this.context = context;
		this.gifts = gifts;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the cell's child views so that rebinding a recycled cell skips the findViewById
	 * lookups.
	 */
	class GiftGridViewHolder {
		ImageView pic;
		TextView name;
		TextView num;
	}

	@Override
	public int itemCount() {
		return gifts.size();
	}

	@Override
	public Object itemAt(int position) {
		return gifts.get(position);
	}

	@Override
	public long itemIdAt(int position) {
		// Ids are the list positions, so an id matches an item only while the list keeps its
		// order.
		return position;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			GiftGridViewHolder holder = new GiftGridViewHolder();
			convertView = inflater.inflate(
					R.layout.fragment_mine_gift_grid_item, null);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.gift_grid_item_pic);
			holder.name = (TextView) convertView
					.findViewById(R.id.gift_grid_item_name);
			holder.num = (TextView) convertView
					.findViewById(R.id.gift_grid_item_num);
			convertView.setTag(holder);
		}
		bindView(convertView, position);
		return convertView;
	}

	private void bindView(View view, int position) {
		ContentDetail gift = gifts.get(position);
		GiftGridViewHolder holder = (GiftGridViewHolder) view.getTag();
		loadImage(context, position, gift.getCover(), holder.pic);
		holder.name.setText(gift.getDescription());
		// The count is followed by the fixed suffix 个; a count of 3 shows "3个".
		holder.num.setText(gift.getCount() + "个");
	}

	@Override
	public List getDataList() {
		return null;
	}
}
