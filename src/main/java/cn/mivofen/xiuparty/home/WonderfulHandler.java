/*
 * Runs MineWonderfulFragment's UI updates on the fragment's thread, chosen by message code. Code 1
 * (no data) resets mode 3 to an empty adapter, code 2 installs a loaded list, and code 3 shows a
 * toast with obj. Code 4 removes the deleted items, code 5 reloads, and code 6 shows an
 * upload-in-progress toast. After every message the loading overlay is hidden.
 */
package cn.mivofen.xiuparty.home;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.mivofen.xiuparty.adapter.WonderfulPhotoAdapter;
import cn.mivofen.xiuparty.model.KeyValue;

import java.util.List;

class WonderfulHandler extends Handler {
	
	final MineWonderfulFragment fragment;
	
	WonderfulHandler(MineWonderfulFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:// 数据为空
			// Only mode 3 rebuilds an empty adapter, so the upload entry at position 0 still
			// appears when nothing is loaded; other modes leave the grid as it was.
			if (fragment.getActivity() != null) {
				String tag = (String) msg.obj;
				if (tag != null) {
					tag.equalsIgnoreCase("没有数据");
				}
				if (fragment.mode == 3) {
					fragment.items = null;
					fragment.callback.setChecked(false);
					fragment.selected.clear();
					fragment.adapter = new WonderfulPhotoAdapter(fragment.getActivity(), fragment.items, fragment.selected, fragment.mode);
					fragment.gridView.setAdapter(fragment.adapter);
					fragment.gridView.setOnItemClickListener(fragment.itemClickListener);
				}
			}
			break;
		case 2:// 加载数据
			// Unchecked cast; WonderfulLoadCallback posts code 2 only with a non-null obj.
			fragment.items = (List<KeyValue>) msg.obj;
			if (fragment.items.size() == 0) {
				fragment.callback.setChecked(false);
			} else {
				fragment.callback.setChecked(true);
			}
			// Refills selected with one false per item, so flag i matches item i. For example, 4
			// items give [false, false, false, false].
			fragment.selected.clear();
			for (int i = 0; i < fragment.items.size(); i++) {
				fragment.selected.add(false);
			}
			// The same selected list instance is passed to the new adapter and is read again by
			// the click listener.
			fragment.adapter = new WonderfulPhotoAdapter(fragment.getActivity(), fragment.items, fragment.selected, fragment.mode);
			fragment.gridView.setAdapter(fragment.adapter);
			fragment.gridView.setOnItemClickListener(fragment.itemClickListener);
			fragment.adapter.notifyDataSetChanged();
			break;
		case 3:// 提示消息
			Toast.makeText(fragment.getActivity(), msg.obj + "", Toast.LENGTH_SHORT).show();
			break;
		case 4:// 删除后刷新
			// The checked state is decided from selected's size after the adapter removes the
			// chosen items.
			fragment.adapter.removeSelected();
			fragment.adapter.notifyDataSetChanged();
			if (fragment.selected.size() > 0) {
				fragment.callback.setChecked(true);
			} else {
				fragment.callback.setChecked(false);
			}
			break;
		case 5:// 重新加载
			fragment.loadData();
			break;
			
		case 6:// 正在上传
			Toast.makeText(fragment.getActivity(), "正在上传，请等待！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Runs after every code, toasts included, so any message hides an overlay that refreshList
		// or an item tap left showing.
		fragment.hideLoading();
	}
	
}
