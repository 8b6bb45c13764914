/*
 * Grid adapter for ContentDetail gift items, built on ListAdapterBase, which takes the count,
 * lookups and view creation through itemCount, itemAt, itemIdAt and createView. createView
 * inflates a cell once, keeps its views in a GiftHolder tag and on every call binds the cover
 * image, description and file size.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.List;

public class GiftGridAdapter2 extends ListAdapterBase {

	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * The caller's list is stored as given, and getDataList hands back that same list.
	 */
	private List<ContentDetail> items = null;


	public GiftGridAdapter2(Context context, List<ContentDetail> items) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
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
		// Ids are plain positions, so an item's id changes whenever the list is reordered.
		return position;
	}

	
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		GiftHolder holder = null;
		if (convertView == null) {
			holder = new GiftHolder();
			// Views are looked up only when a cell is first inflated; later calls read them back
			// from the tag.
			convertView = inflater.inflate(R.layout.popup_grid_gift_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.live_chat_grid_gift_item_img);
			holder.name  = (TextView) convertView.findViewById(R.id.live_chat_grid_gift_item_name);
			holder.money = (TextView) convertView.findViewById(R.id.live_chat_grid_gift_item_money);
			holder.charm = (TextView) convertView.findViewById(R.id.live_chat_grid_gift_item_charm);
			convertView.setTag(holder);
		} else {
			holder = (GiftHolder) convertView.getTag();
		}
		
		ContentDetail gift = (ContentDetail) getItem(position);
		// loadImage from ListAdapterBase receives the context and position along with the cover
		// address and the target view.
		loadImage(context, position, gift.getCover(), holder.image);
		holder.name .setText(gift.getDescription());
		// The same file size value fills both the money and the charm text; appending "" makes a
		// String, so setText shows the value and never treats an int as a resource id.
		holder.money.setText(gift.getFileSize()+"");
		holder.charm.setText(gift.getFileSize()+"");
		return convertView;
	}

	@Override
	public List getDataList() {
		return items;
	}
	
	class GiftHolder
	{
		RadioButton radio	= null;
		ImageView image		= null;
		TextView name	 	= null;
		TextView money		= null;
		TextView charm		= null;
		
	}
}
