/*
 * Turns a tap in a live message row into a two-element array for the adapter's listener: code 0
 * with the sender's cover key for the head image, or code 1 with the whole Binding for the live
 * button.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.Binding;

class LiveMessageClickListener implements View.OnClickListener {
  final LiveMessageAdapter adapter;
  private final Binding message;

  LiveMessageClickListener(LiveMessageAdapter adapter, Binding message) {
    this.adapter = adapter;
    this.message = message;
  }

  @Override
  public void onClick(View v) {
    Object[] args = new Object[2];
    switch (v.getId()) {
      case R.id.message_live_item_head:
        args[0] = 0;
        args[1] = message.getTarget().getCover();
        break;
      case R.id.message_live_item_live:
        args[0] = 1;
        args[1] = message;
        break;
      // Any other view id still sends the array, with both slots null.
      default:
        break;
    }
    adapter.listener.accept(args);
  }
}
