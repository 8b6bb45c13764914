/*
 * Reacts to a tap on one user's invite check box in the live invite list, reading and updating
 * state held by the LiveInviteAdapter that built it.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;
import android.widget.CheckBox;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.UserInfo;

class InviteClickListener implements View.OnClickListener {
  final LiveInviteAdapter adapter;
  private final UserInfo user;

  InviteClickListener(LiveInviteAdapter adapter, UserInfo user) {
    this.adapter = adapter;
    this.user = user;
  }

  @Override
  public void onClick(View v) {
    CheckBox cb = (CheckBox) v;
    // check state first
    if (cb.isChecked() == false) { // cancel check
      cb.setChecked(true);
      return;
    }
    // invite limit reached?
    if (adapter.canInviteMore()) {
      cb.setChecked(false);
      cb.setText(R.string.live_invite_list_item_invite);
      return;
    }
    cb.setChecked(true);
    cb.setText(R.string.live_invite_list_item_wait);
    // A true entry under this cover key makes later rebinds show the wait label and counts toward
    // the limit in canInviteMore.
    adapter.checkStates.put(user.getCover(), true);
    adapter.inviteListener.accept(user);
  }
}
