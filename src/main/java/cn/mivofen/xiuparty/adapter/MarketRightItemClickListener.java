/*
 * Click listener for a row's right tile: it passes the Record at rowIndex*2+1 to the adapter's
 * callback, so row 3 sends item 7.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

class MarketRightItemClickListener implements View.OnClickListener {
    final MarketAdapter adapter;
    private final int rowIndex;

    MarketRightItemClickListener(MarketAdapter adapter, int rowIndex) {
        this.adapter = adapter;
        this.rowIndex = rowIndex;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.accept(adapter.items.get(rowIndex * 2 + 1));
    }
}
