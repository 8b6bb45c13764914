/*
 * Handles a click on one VipPackageAdapter row by taking the TimeSlot at the stored position in
 * the adapter's items and passing it to the adapter's listener.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

class VipPackageClickListener implements View.OnClickListener {
	private final int position;
	final VipPackageAdapter owner;

	VipPackageClickListener(VipPackageAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.listener.accept(owner.items.get(position));
	}
}
