/*
 * Shows a grid of photos held as KeyValue entries, whose values are image paths, and supports an
 * edit mode for picking photos. When type is 3, an add cell takes position 0 and each photo moves
 * up one position, so itemCount, itemAt and createView all shift by one. The caller's selected
 * list runs parallel to items by index and marks the picked photos; removeSelected and
 * getSelectedPaths read it. setEditMode only stores the flag, which takes effect at the next bind.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.KeyValue;
import cn.mivofen.xiuparty.widget.CircleCornerImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.ArrayList;
import java.util.List;

public class WonderfulPhotoAdapter extends ListAdapterBase {

	private List<KeyValue> items;
	private Context context;
	private LayoutInflater inflater;
	private boolean editMode = false;
	private ArrayList<Boolean> selected;
	private int type;

	@SuppressWarnings("unchecked")
	@Override
	public List getDataList() {
		// Returns the converted path of each photo, without the add cell.
		return getDrawables();
	}

	public WonderfulPhotoAdapter(Context context, List<KeyValue> items,
			ArrayList selected, int type) {
		this.context = context;
		this.items = items;
		this.selected = selected;
		this.type = type;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int itemCount() {
		// type 3 shows an extra add item at position 0
		if (type == 3)
			return items == null ? 1 : items.size() + 1;
		return items.size();
	}

	@Override
	public Object itemAt(int position) {
		// Writes the imagePath result back into the stored item, so the list keeps the converted
		// value.
		// Under type 3, position 0 is the add item and has no photo behind it.
		if (type == 3) {
			if (position == 0)
				return null;
			position--;
		}
		KeyValue keyValue = items.get(position);
		keyValue.setValue(imagePath(context, keyValue.getValue()));
		return keyValue;
	}

	@Override
	public long itemIdAt(int position) {
		return position;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A new view is inflated on every call and convertView is never reused, so a cell never
		// carries a holder from another position.
		if (type == 3 && position == 0) {
			view = inflater.inflate(R.layout.fragment_mine_wonderful_add_item,
					null);
		} else {
			WonderfulViewHolder holder = new WonderfulViewHolder();
			view = inflater.inflate(R.layout.fragment_mine_wonderful_item, null);
			holder.head = (CircleCornerImageView) view
					.findViewById(R.id.wonderful_item_head);
			holder.defaultIcon = (ImageView) view
					.findViewById(R.id.wonderful_item_default);
			holder.selectIcon = (ImageView) view
					.findViewById(R.id.wonderful_item_sel);
			view.setTag(holder);
			// Under type 3, position 2 binds items[1].
			bindView(view, type == 3 ? position - 1 : position);
		}
		return view;
	}

	private void bindView(View view, int position) {
		KeyValue keyValue = items.get(position);
		WonderfulViewHolder holder = (WonderfulViewHolder) view.getTag();
		// position here is the photo index, already shifted past the add cell.
		loadImage(context, position, keyValue.getValue(), holder.head);
		holder.defaultIcon.setVisibility(View.VISIBLE);

		// In edit mode a photo shows the select icon when its selected entry is true and the
		// default icon otherwise; outside edit mode both icons are hidden. selected needs an entry
		// for every index in items.
		if (editMode) {
			if (!selected.get(position)) {
				holder.selectIcon.setVisibility(View.GONE);
				holder.defaultIcon.setVisibility(View.VISIBLE);
			} else {
				holder.selectIcon.setVisibility(View.VISIBLE);
				holder.defaultIcon.setVisibility(View.GONE);
			}
		} else {
			holder.selectIcon.setVisibility(View.GONE);
			holder.defaultIcon.setVisibility(View.GONE);
		}

	}

	public ArrayList getDrawables() {
		ArrayList drawables = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			KeyValue keyValue = items.get(i);
			drawables.add(imagePath(context, keyValue.getValue()));
		}
		return drawables;
	}

	public void removeSelected() {
		if (selected != null) {
			// Walking backwards keeps the indices still to be visited valid after each removal,
			// and items and selected shrink together so they stay aligned.
			for (int i = selected.size() - 1; i >= 0; i--) {
				if (selected.get(i)) {
					items.remove(i);
					selected.remove(i);
				}
			}
		}
	}

	/**
	 * Collects the file name after the last slash of each selected photo, in reverse index order,
	 * so /x/y/a.jpg gives a.jpg. A null selected list gives an empty result.
	 */
	public List<String> getSelectedPaths() {
		List<String> paths = new ArrayList<String>();
		if (selected != null) {
			for (int i = selected.size() - 1; i >= 0; i--) {
				if (selected.get(i))
					paths.add(items.get(i).getValue().substring(items.get(i).getValue().lastIndexOf("/")+1));
			}
		} else {
			return paths;
		}
		return paths;
	}

	private class WonderfulViewHolder {
		CircleCornerImageView head;
		ImageView defaultIcon;
		ImageView selectIcon;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
}
