/*
 * Builds rows for a list of invite records, each a MenuItem whose target UserInfo supplies the
 * person's details. createView inflates or reuses a row, caches its widgets in a holder kept in
 * the view's tag, then fills the widgets from the record on every bind. The record's position
 * value decides whether the row offers accept and reject buttons or shows a fixed result text.
 * Taps on the head image and both buttons go to a RecordClickListener, which reports them to the
 * listener passed to the constructor.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.MenuItem;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.List;

public class InviteRecordAdapter extends ListAdapterBase {

  /**
   * Widget references looked up once per inflated row and reused on each rebind.
   */
  class InviteRecordViewHolder {
    TextView dateText = null;
    TextView nicknameText = null;
    CircleImageView headImage = null;
    TextView secondNameText = null;
    CheckBox sexBox = null;
    ImageView vipIcon = null;
    TextView ageText = null;
    TextView cityText = null;
    Button okButton = null;
    Button noButton = null;
    TextView stateText = null;
  }

  private Context context = null;
  private LayoutInflater inflater = null;
  /**
   * The caller's list object itself is kept, so this adapter and the caller share one list.
   */
  private List<MenuItem> records = null;
  /**
   * Package-visible so RecordClickListener can report taps through it.
   */
  ObjectListener listener = null;

  public InviteRecordAdapter(Context context, List<MenuItem> users,
      ObjectListener listener) {
    this.context = context;
    this.records = users;
    inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.listener = listener;
  }

  @Override
  public int itemCount() {
    // A null list counts as empty rather than failing.
    return records == null ? 0 : records.size();
  }

  @Override
  public Object itemAt(int position) {
    return records.get(position);
  }

  @Override
  public long itemIdAt(int position) {
    // Ids are just positions, so they do not stay with a record when the list changes.
    return position;
  }

  @Override
  public View createView(int position, View v, ViewGroup parent) {
    // new view creation or reuse?
    InviteRecordViewHolder holder = null;
    // A null v means there is nothing to recycle, so the row is inflated and its widgets cached;
    // otherwise the holder stored in the tag is reused.
    if (v == null) {
      holder = new InviteRecordViewHolder();
      v = inflater.inflate(R.layout.message_invite_record_item, null);
      holder.dateText = (TextView) v
          .findViewById(R.id.message_invite_record_item_date);
      holder.sexBox = (CheckBox) v
          .findViewById(R.id.message_invite_record_item_sex);
      holder.vipIcon = (ImageView) v
          .findViewById(R.id.message_invite_record_item_vip);
      holder.headImage = (CircleImageView) v
          .findViewById(R.id.message_invite_record_item_head);
      holder.nicknameText = (TextView) v
          .findViewById(R.id.message_invite_record_item_nickname);
      holder.secondNameText = (TextView) v
          .findViewById(R.id.message_invite_record_item_nickname2);
      holder.ageText = (TextView) v
          .findViewById(R.id.message_invite_record_item_age);
      holder.cityText = (TextView) v
          .findViewById(R.id.message_invite_record_item_city);
      holder.okButton = (Button) v
          .findViewById(R.id.message_invite_record_item_ok);
      holder.noButton = (Button) v
          .findViewById(R.id.message_invite_record_item_no);
      holder.stateText = (TextView) v
          .findViewById(R.id.message_invite_record_item_state);
      v.setTag(holder);
    } else {
      holder = (InviteRecordViewHolder) v.getTag();
    }
    MenuItem item = (MenuItem) itemAt(position);
    UserInfo info = item.getTarget();
    // A getScore of "1", compared ignoring case, leaves the sex box unchecked and any other value
    // checks it; both outcomes are set because the row may be recycled. getScore must not be null.
    if (info.getScore().equalsIgnoreCase("1")) {
      holder.sexBox.setChecked(false);
    } else {
      holder.sexBox.setChecked(true);
    }
    if (info.isOnline()) {
      holder.vipIcon.setVisibility(View.VISIBLE);
    } else {
      holder.vipIcon.setVisibility(View.GONE);
    }
    // A result of -99 is shown as a fixed placeholder text instead of a number; any other result,
    // including 0, is shown as digits.
    int age = CommonUtils.getAgeFromBirthday(info.getQq());
    if (age == -99) {
      holder.ageText.setText("未知");
    } else {
      holder.ageText.setText(String.valueOf(age));
    }
    holder.dateText.setText(item.getHint());
    holder.nicknameText.setText(info.getWechat());
    holder.secondNameText.setText(info.getWechat());
    holder.cityText.setText(info.getNickname());
    // load image
    loadImage(this.context, position, info.getAddress(), holder.headImage);
    // A fresh listener per bind ties taps to this position's record, replacing the one a recycled
    // row held.
    RecordClickListener listener = new RecordClickListener(this, item);
    // Position 1 shows the accepted text and -1 the rejected text; 0 or any other value shows both
    // buttons and hides the text. Each branch sets all three widgets, since a recycled row may
    // come from another state.
    switch (item.getPosition()) {
      case 1:
        showAccepted(holder);
        break;
      case -1:
        showRejected(holder);
        break;
      case 0:
      default: {
        holder.okButton.setVisibility(View.VISIBLE);
        holder.noButton.setVisibility(View.VISIBLE);
        holder.stateText.setVisibility(View.GONE);
      }
    }
    // The buttons get the listener even while hidden; the head image stays clickable in every
    // state.
    holder.okButton.setOnClickListener(listener);
    holder.noButton.setOnClickListener(listener);
    holder.headImage.setOnClickListener(listener);
    return v;
  }

  private void showAccepted(InviteRecordViewHolder holder) {
    holder.okButton.setVisibility(View.GONE);
    holder.noButton.setVisibility(View.GONE);
    holder.stateText.setVisibility(View.VISIBLE);
    holder.stateText.setText(R.string.message_invite_record_item_state_ok);
  }

  private void showRejected(InviteRecordViewHolder holder) {
    holder.okButton.setVisibility(View.GONE);
    holder.noButton.setVisibility(View.GONE);
    holder.stateText.setVisibility(View.VISIBLE);
    holder.stateText.setText(R.string.message_invite_record_item_state_no);
  }

  @Override
  public List getDataList() {
    return records;
  }
}
