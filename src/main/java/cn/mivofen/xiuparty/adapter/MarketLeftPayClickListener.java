/*
 * Click listener for a row's left pay button: it passes the Record at rowIndex*2 to the adapter's
 * callback, so row 3 sends item 6.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

class MarketLeftPayClickListener implements View.OnClickListener {
    final MarketAdapter adapter;
    private final int rowIndex;

    MarketLeftPayClickListener(MarketAdapter adapter, int rowIndex) {
        this.adapter = adapter;
        this.rowIndex = rowIndex;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.accept(adapter.items.get(rowIndex * 2));
    }
}
