/*
 * Adapts a list of PicInfo images to grid cells of the camera_syspic_grid_item layout, each
 * holding one ImageView. Cells are recycled through a holder stored in the view tag. Each image is
 * loaded from the entry's path by the inherited loadImage, keyed by its position.
 */
package com.zenlenix.sdk.camerasdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlenix.sdk.camerasdk.widget.list.AsyncAdapter;

import java.util.List;

/**
 * 
 * PicInfo适配器示例类
 * 
 *
 */
public class PicGridAdapter extends AsyncAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private List<PicInfo> pics = null;

	public PicGridAdapter(Context context, List<PicInfo> items) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.pics = items;
	}

	@Override
	public int size() {		
		return pics.size();
	}

	@Override
	public Object getItemAt(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemIdAt(int position) {
		// Ids are equal to positions.
		return position;
	}

	@Override
	public View getViewAt(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		// Layout and view ids are looked up by name at runtime each time a new cell is inflated.
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = inflater.inflate(CameraUtils.getResourceId(context,
					"layout", "camera_syspic_grid_item"), null);
			holder.imageView = (ImageView) convertView
					.findViewById(CameraUtils.getResourceId(context, "id",
							"syspic_grid_item_img"));
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		PicInfo pi = (PicInfo) getItem(position);
		loadImage(context, position, pi.getPath(), holder.imageView);	
		return convertView;
	}

	@Override
	public List getItems() {
		return pics;
	}

	class GridViewHolder {
		public ImageView imageView = null;
	}

}
