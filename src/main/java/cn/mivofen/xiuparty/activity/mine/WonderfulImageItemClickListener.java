/*
 * Closes the image play screen when any item in its list is tapped; position and id are not used.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.view.View;
import android.widget.AdapterView;

class WonderfulImageItemClickListener implements AdapterView.OnItemClickListener {
	
	final MineWonderfulImagePlayActivity activity;
	
	WonderfulImageItemClickListener(MineWonderfulImagePlayActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.finish();
	}
	
}
