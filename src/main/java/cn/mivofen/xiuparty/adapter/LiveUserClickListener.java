/*
 * Reports a tap on a live user row as a two-element array holding a code and the row's owner.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.model.TaskState;
import cn.mivofen.xiuparty.model.UserInfo;

class LiveUserClickListener implements View.OnClickListener {
  final LiveUserAdapter adapter;
  private final UserInfo user;
  private final TaskState item;

  LiveUserClickListener(LiveUserAdapter adapter, UserInfo user, TaskState item) {
    this.adapter = adapter;
    this.user = user;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    Object[] args = new Object[2];
    args[1] = this.user;
    // Limits 0 and 1 both give code 0; any other limit leaves the code null.
    switch (item.getLimit()) {
      case 0:
        args[0] = 0;
        break;
      case 1:
        args[0] = 0;
        break;
    }
    adapter.listener.accept(args);
  }
}
