/*
 * Reports a tap in an invite record row as a three-element array: the record's title, an action
 * code picked by view id, and the target user's cover key.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.MenuItem;

class RecordClickListener implements View.OnClickListener {
  final InviteRecordAdapter adapter;
  private final MenuItem record;

  RecordClickListener(InviteRecordAdapter adapter, MenuItem record) {
    this.adapter = adapter;
    this.record = record;
  }

  @Override
  public void onClick(View v) {
    Object[] args = new Object[3];
    args[0] = record.getTitle();
    // The head image gives 0, accept 7 and reject 8; any other view id leaves the code null while
    // the other two slots are still filled.
    switch (v.getId()) {
      case R.id.message_invite_record_item_head:
        args[1] = 0;
        break;
      case R.id.message_invite_record_item_ok:
        args[1] = 7;
        break;
      case R.id.message_invite_record_item_no:
        args[1] = 8;
        break;
      default:
        break;
    }
    args[2] = record.getTarget().getCover();
    adapter.listener.accept(args);
  }
}
