/*
 * Adapts a list of album entries (PicInfo) to rows of the camera_menu_item layout for an
 * AsyncAdapter-based list. Each row shows a thumbnail loaded from the entry's path through the
 * inherited loadImage, plus the album name with its picture count. An arrow's visibility and the
 * text styling follow the entry's selected flag. Layout and view ids are resolved by name through
 * CameraUtils.getResourceId.
 */
package com.zenlenix.sdk.camerasdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.sdk.camerasdk.widget.list.AsyncAdapter;

import java.util.List;

public class MenuListAdapter extends AsyncAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private List<PicInfo> items = null;

	public MenuListAdapter(Context context, List<PicInfo> items) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public Object getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemIdAt(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getViewAt(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder = null;
		// New rows inflate the layout and cache their three views in a holder stored as the tag;
		// recycled rows reuse that holder and skip the lookups.
		if (convertView == null) {
			holder = new MenuViewHolder();
			convertView = inflater.inflate(CameraUtils.getResourceId(context,
					"layout", "camera_menu_item"), null);
			holder.imageView = (ImageView) convertView
					.findViewById(CameraUtils.getResourceId(context, "id",
							"syspic_item_img"));
			holder.nameView = (TextView) convertView
					.findViewById(CameraUtils.getResourceId(context, "id",
							"syspic_item_name"));
			holder.nextView = (ImageView) convertView
					.findViewById(CameraUtils.getResourceId(context, "id",
							"syspic_item_next"));
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		PicInfo pi = (PicInfo) getItem(position);
		loadImage(context, position, pi.getPath(), holder.imageView);
		// E.g. name Camera with count 12 shows Camera(12).
		holder.nameView.setText(pi.getName() + "(" + pi.getCount() + ")");
		// Selected entries hide the arrow and use size-16 plain text; all others show the arrow
		// with size-20 bold text.
		if(pi.getSelected()) {
			holder.nextView.setVisibility(View.GONE);
			holder.nameView.setTextSize(16);
			holder.nameView.getPaint().setFakeBoldText(false);
		} else {
			holder.nextView.setVisibility(View.VISIBLE);
			holder.nameView.setTextSize(20);
			holder.nameView.getPaint().setFakeBoldText(true);
		}
		return convertView;
	}

	@Override
	public List getItems() {
		return items;
	}

	class MenuViewHolder {
		public ImageView imageView = null;
		public TextView nameView = null;
		public ImageView nextView = null;
	}

}
