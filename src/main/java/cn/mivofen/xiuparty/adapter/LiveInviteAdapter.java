/*
 * Shows the users who can be invited to a live session, each with an invite check box. The adapter
 * keeps checkStates, keyed by each user's getCover value, which InviteClickListener updates on a
 * tap and which canInviteMore counts together with pendingInvites against maxInvites. createView
 * resolves each row's box from checkStates, then hides it for users already in invitedUsers, and
 * finally sets its checked state and label from pendingInvites. Accepted taps are forwarded to the
 * listener given to the constructor, stored as inviteListener.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveInviteAdapter extends ListAdapterBase {
  class InviteViewHolder {
    CheckBox sexBox = null;
    ImageView vipIcon = null;
    CircleImageView headImage = null;
    TextView nameText = null;
    TextView valueText = null;
    TextView cityText = null;
    CheckBox inviteBox = null;
    TextView invitedText = null;
  }

  private Context context = null;
  private LayoutInflater inflater = null;
  private List<UserInfo> users = null;
  private List<UserInfo> invitedUsers = null;
  /**
   * Package-visible so InviteClickListener can hand each new invite to it.
   */
  ObjectListener inviteListener = null;
  private int maxInvites = 0;
  /**
   * Cover key to invited flag for this adapter's lifetime; true entries count toward the limit.
   * Written here on first bind and by InviteClickListener on a tap.
   */
  Map<String, Boolean> checkStates = null;
  private Map<String, Long> pendingInvites = null;

  public LiveInviteAdapter(Context context, int maxInvites,
      List<UserInfo> invitedUsers, Map<String, Long> pendingInvites,
      List<UserInfo> users, ObjectListener listener) {
    this.context = context;
    this.users = users;
    this.invitedUsers = invitedUsers;
    this.inviteListener = listener;
    this.maxInvites = maxInvites;
    inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    checkStates = new HashMap<String, Boolean>();
    this.pendingInvites = pendingInvites;
  }

  @Override
  public int itemCount() {
    return users == null ? 0 : users.size();
  }

  @Override
  public Object itemAt(int position) {
    return users.get(position);
  }

  @Override
  public long itemIdAt(int position) {
    return position;
  }

  @Override
  public View createView(int position, View v, ViewGroup parent) {
    // new view creation or reuse?
    InviteViewHolder holder = null;
    if (v == null) {
      holder = new InviteViewHolder();
      v = inflater.inflate(R.layout.live_invite_list_item, null);
      holder.sexBox = (CheckBox) v
          .findViewById(R.id.live_invite_list_item_sex);
      holder.vipIcon = (ImageView) v
          .findViewById(R.id.live_invite_list_item_vip);
      holder.headImage = (CircleImageView) v
          .findViewById(R.id.live_invite_list_item_head);
      holder.nameText = (TextView) v
          .findViewById(R.id.live_invite_list_item_name);
      holder.valueText = (TextView) v
          .findViewById(R.id.live_invite_list_item_value);
      holder.cityText = (TextView) v
          .findViewById(R.id.live_invite_list_item_city);
      holder.inviteBox = (CheckBox) v
          .findViewById(R.id.live_invite_list_item_invite);
      holder.invitedText = (TextView) v
          .findViewById(R.id.live_invite_list_item_invited);
      v.setTag(holder);
    } else {
      holder = (InviteViewHolder) v.getTag();
    }
    UserInfo info = ((UserInfo) itemAt(position));
    // state for invite
    if (this.checkStates.get(info.getCover()) == null) {
      this.checkStates.put(info.getCover(), false);
      holder.inviteBox.setChecked(false);
      holder.inviteBox.setText(R.string.live_invite_list_item_invite);
    } else {
      if (this.checkStates.get(info.getCover())) {
        holder.inviteBox.setChecked(true);
        holder.inviteBox.setText(R.string.live_invite_list_item_wait);
      } else {
        holder.inviteBox.setChecked(false);
        holder.inviteBox.setText(R.string.live_invite_list_item_invite);
      }
    }
    if (info.getScore().equalsIgnoreCase("1")) {
      holder.sexBox.setChecked(false);
    } else {
      holder.sexBox.setChecked(true);
    }
    if (info.getLastLogin() > 0) {
      holder.vipIcon.setVisibility(View.VISIBLE);
    } else {
      holder.vipIcon.setVisibility(View.GONE);
    }
    // Users already in invitedUsers get no invite box at all.
    if (this.containsUser(info.getCover())) {
      holder.inviteBox.setVisibility(View.GONE);
    } else {
      holder.inviteBox.setVisibility(View.VISIBLE);
    }
    // This runs after the checkStates branch, so its result decides the box's final checked state
    // and label: a cover key found in pendingInvites gives a checked box with the wait label, any
    // other gives an unchecked box with the invite label.
    if (isPending(info.getCover())) {
      holder.inviteBox.setChecked(true);
      holder.inviteBox.setText(R.string.live_invite_list_item_wait);
    } else {
      holder.inviteBox.setChecked(false);
      holder.inviteBox.setText(R.string.live_invite_list_item_invite);
    }
    holder.nameText.setText(info.getWechat());
    // getCreateTime is turned into text and passed through replaceTailWithW before display.
    holder.valueText.setText(CommonUtils.replaceTailWithW(String.valueOf(info
        .getCreateTime())));
    holder.cityText.setText(info.getNickname());
    // load image
    loadImage(this.context, position, info.getAddress(), holder.headImage);
    // click listeners
    holder.inviteBox.setOnClickListener(new InviteClickListener(this, info));
    return v;
  }

  @Override
  public List getDataList() {
    return users;
  }

  /**
   * Linear scan comparing cover keys ignoring case; invitedUsers must not be null.
   */
  private boolean containsUser(String cover) {
    for (UserInfo user : this.invitedUsers) {
      if (cover.equalsIgnoreCase(user.getCover())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Matches pendingInvites keys ignoring case, which a plain containsKey would not; the Long
   * values are not read.
   */
  private boolean isPending(String cover) {
    for (String pending : this.pendingInvites.keySet()) {
      if (cover.equalsIgnoreCase(pending)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true when the limit is reached, not when room is left. The count is the pendingInvites
   * size plus the true entries in checkStates: with maxInvites 3, 1 pending and 2 checked, the
   * count is 3 and 3 <= 3 gives true, so InviteClickListener rejects the tap. A maxInvites of 0
   * makes every call true.
   */
  final boolean canInviteMore() {
    Set<String> keys = this.checkStates.keySet();
    int count = this.pendingInvites.size();
    for (String key : keys) {
      if (this.checkStates.get(key))
        count = count + 1;
    }
    return this.maxInvites <= count;
  }
}
