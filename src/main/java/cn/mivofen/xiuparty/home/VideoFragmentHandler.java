/*
 * Receives messages for MineWonderfulVideoFragment: code 1 logs that no data arrived, and code 2
 * stores the message's list into the fragment's items. Every other code is ignored.
 */
package cn.mivofen.xiuparty.home;

import android.os.Handler;
import android.os.Message;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.KeyValue;

import java.util.List;

class VideoFragmentHandler extends Handler {
	
	final MineWonderfulVideoFragment fragment;
	
	VideoFragmentHandler(MineWonderfulVideoFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			XiuLog.logError("Fragment_Mine_Wonderful_Video: data is null");
			break;
		case 2:
			// Unchecked cast: a code 2 sender must put a List<KeyValue> in obj.
			fragment.items = (List<KeyValue>) msg.obj;
			break;
		default:
			break;
		}
	}
	
}
