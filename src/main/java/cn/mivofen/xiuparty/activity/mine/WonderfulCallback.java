/*
 * Updates the gallery screen's controls. selectIndex swaps the delete button's image, and
 * setChecked shows or hides the edit button.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.view.View;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ValueListener;
import cn.mivofen.xiuparty.config.AppState;

class WonderfulCallback implements ValueListener {
	
	final MineWonderfulActivity activity;
	
	WonderfulCallback(MineWonderfulActivity activity) {
		this.activity = activity;
	}

	@Override
	public void selectIndex(int paramInt) {
		// Index 0 gets the plain delete image; any other value gets the focus image.
		if (paramInt == 0) {
			activity.delNumButton.setBackgroundResource(R.drawable.wonderful_image_icon_delete);
		} else {
			activity.delNumButton.setBackgroundResource(R.drawable.wonderful_image_icon_delete_focus);
		}
	}

	@Override
	public void setChecked(boolean paramBoolean) {
		// The edit button shows only when the item is checked and the page belongs to the current
		// user. That branch also turns edit mode off and passes false to the adapter's setMuted.
		if ((paramBoolean) && (activity.targetUserId.equals(AppState.currentUser.getUserId()))) {
			activity.editButton.setVisibility(View.VISIBLE);
			activity.editButton.setText("");
			activity.editMode = false;
			activity.adapter.setMuted(activity.editMode);
		} else {
			activity.editButton.setVisibility(View.GONE);
		}
		// The delete-selection layout is hidden on every call, whichever branch ran.
		activity.delSelLayout.setVisibility(View.GONE);
	}
	
}
