/*
 * Grid adapter that shows one image per Item, decoded from the app's assets at "face/" plus the
 * item's getValue(). getView reuses convert views through a FaceHolder tag, so inflation and the
 * view lookup happen once per cell and each call only rebinds the image.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FaceGridAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private List<Item> faces = null;

	public FaceGridAdapter(Context context, List<Item> faces) {
		super();
		this.context = context;
		this.faces = faces;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return faces.size();
	}

	@Override
	public Object getItem(int position) {
		return faces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceHolder holder = null;
		if (convertView == null) {
			holder = new FaceHolder();
			convertView = inflater.inflate(R.layout.popup_grid_face_item, null);
			// The holder keeps the looked-up ImageView, so later binds of a recycled cell skip
			// findViewById.
			holder.face = (ImageView) convertView.findViewById(R.id.list_chat_grid_item_face);
			convertView.setTag(holder);
		} else {
			holder = (FaceHolder) convertView.getTag();
		}
		
		Item face = (Item) getItem(position);
		// The image is made non-clickable, disabled and unfocusable so touches reach the grid cell
		// instead of being taken by the ImageView.
		holder.face.setClickable(false);
		holder.face.setEnabled(false);
		holder.face.setFocusable(false);
		try {
			InputStream in = context.getResources().getAssets().open("face/"+face.getValue());
			try {
				holder.face.setImageBitmap(BitmapFactory.decodeStream(in));
			} finally {
				// Closing in the inner finally releases the asset stream even when decoding
				// throws; a failing close still lands in the outer catch.
				in.close();
			}
		} catch (IOException e) {
			// a missing face asset leaves the image empty
		}
		return convertView;
	}

	class FaceHolder {
		ImageView face = null;
	}

}
