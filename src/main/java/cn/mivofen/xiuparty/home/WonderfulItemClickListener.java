/*
 * Handles taps on the photo grid of MineWonderfulFragment. In edit mode, only mode 3 reacts:
 * position 0 sends a sequence 0 media request, and a photo tile flips its selected flag and
 * reports the new count. Outside edit mode, position 0 in mode 3 sends the same request. Any other
 * tap opens the image player with the adapter's path list and the tapped index, shifted down by
 * one in mode 3 for the upload entry.
 */
package cn.mivofen.xiuparty.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.mivofen.xiuparty.activity.mine.MineWonderfulImagePlayActivity;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.ArrayList;

class WonderfulItemClickListener implements AdapterView.OnItemClickListener {

	final MineWonderfulFragment fragment;
	
	WonderfulItemClickListener(MineWonderfulFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// In edit mode, modes other than 3 ignore taps entirely.
		if (fragment.editMode) {
			if (fragment.mode == 3) {
				if (arg2 != 0) {
					// Example: tapping grid position 3 toggles selected[2]. The flags are then
					// recounted, so with two true flags selectIndex receives 2.
					fragment.selected.set(arg2 - 1, !fragment.selected.get(arg2 - 1));
					int count = 0;
					for(Boolean select : fragment.selected) {
						if (select) {
							count ++;
						}
					}
					fragment.callback.selectIndex(count);
					fragment.adapter.notifyDataSetChanged();
				} else {
					// The reply to sequence 0 reaches onFlagDetailed, which opens the camera or
					// gallery chooser.
					fragment.sendPacket(ChatProtocol.buildMedia(0));
				}
			}
		} else {
			if (fragment.mode == 3 && arg2 == 0) {
				fragment.sendPacket(ChatProtocol.buildMedia(0));
			} else {
				// The overlay is shown and hidden within this same call, around startActivity.
				fragment.loadingView.setVisibility(View.VISIBLE);
				fragment.loadingView.setOnClickListener(null);
				ListAdapterBase adapter = (ListAdapterBase) arg0.getAdapter();
				@SuppressWarnings("unchecked")
				ArrayList<String> datas = (ArrayList<String>) adapter.getDataList();
			 	Intent intent = new Intent(fragment.getActivity(), MineWonderfulImagePlayActivity.class);
			 	intent.putStringArrayListExtra(MineWonderfulFragment.DATA_KEY, datas);
			 	//模式3时第一项为上传入口。
			 	if (fragment.mode != 3) {
			 		intent.putExtra(MineWonderfulFragment.POSITION_KEY, arg2);					
			 	} else {
				 	// Example: in mode 3, grid position 4 is sent as index 3.
				 	intent.putExtra(MineWonderfulFragment.POSITION_KEY, arg2 - 1);
			 	}
			 	fragment.startActivity(intent);
				fragment.loadingView.setVisibility(View.GONE);
			}
		}
	}
	
}
