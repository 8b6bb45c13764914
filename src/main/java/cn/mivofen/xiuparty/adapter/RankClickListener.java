/*
 * Reports a tap on a ranking row as {0, item} or, for the live button, {1, item} through the
 * adapter's listener, reading the item by the stored position at click time.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.R;

class RankClickListener implements View.OnClickListener {

    final RankListAdapter adapter;
    private final int position;

    RankClickListener(RankListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
    	Object[] params = new Object[2];
    	params[0] = 0;
    	params[1] = adapter.itemAt(position);
    	if(v.getId() == R.id.item_rank_live) {
    		params[0] = 1;
    	}
    	adapter.listener.accept(params);
    }
}
