package com.zenlenix.sdk.camerasdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

/**
 * Lists the files and folders of one directory for FolderActivity. Each item is a File, shown by
 * its name.
 */
public class FileListAdapter extends BaseAdapter {

	private final Context context;
	private final File[] files;

	public FileListAdapter(Context context, String dir) {
		this.context = context;
		File[] list = new File(dir).listFiles();
		// listFiles gives null for a folder that cannot be read, which then lists nothing.
		this.files = list == null ? new File[0] : list;
	}

	@Override
	public int getCount() {
		return files.length;
	}

	@Override
	public Object getItem(int position) {
		return files[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		view.setText(files[position].getName());
		return view;
	}
}
