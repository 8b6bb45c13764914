/*
 * Shows live messages, each a Binding whose hint is the date line and whose target UserInfo
 * supplies the sender's details. createView reuses rows through a holder kept in the view's tag
 * and sets both outcomes of each flag-driven widget on every bind, so a recycled row does not keep
 * its last values. Taps on the head image and the live button go to a LiveMessageClickListener
 * built per row, which passes them to the listener given to the constructor.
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
import cn.mivofen.xiuparty.model.Binding;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.List;

public class LiveMessageAdapter extends ListAdapterBase {

  class LiveMessageViewHolder {
    TextView dateText = null;
    TextView extraText = null;
    CircleImageView headImage = null;
    TextView nameText = null;
    CheckBox sexBox = null;
    ImageView vipIcon = null;
    TextView ageText = null;
    TextView cityText = null;
    Button liveButton = null;
  }

  private Context context = null;
  private LayoutInflater inflater = null;
  private List<Binding> messages = null;
  /**
   * Package-visible so LiveMessageClickListener can report taps through it.
   */
  ObjectListener listener = null;

  public LiveMessageAdapter(Context context, List<Binding> users,
      ObjectListener listener) {
    this.context = context;
    this.messages = users;
    inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.listener = listener;
  }

  @Override
  public int itemCount() {
    // A null list counts as empty.
    return messages == null ? 0 : messages.size();
  }

  @Override
  public Object itemAt(int position) {
    return messages.get(position);
  }

  @Override
  public long itemIdAt(int position) {
    // Row ids equal positions.
    return position;
  }

  @Override
  public View createView(int position, View v, ViewGroup parent) {
    // new view creation or reuse?
    LiveMessageViewHolder holder = null;
    // Widgets are inflated and cached only for a new row; a recycled one brings its holder in the
    // tag.
    if (v == null) {
      holder = new LiveMessageViewHolder();
      v = inflater.inflate(R.layout.message_live_item, null);
      holder.dateText = (TextView) v.findViewById(R.id.message_live_item_date);
      holder.liveButton = (Button) v
          .findViewById(R.id.message_live_item_live);
      holder.sexBox = (CheckBox) v.findViewById(R.id.message_live_item_sex);
      holder.vipIcon = (ImageView) v.findViewById(R.id.message_live_item_vip);
      holder.headImage = (CircleImageView) v
          .findViewById(R.id.message_live_item_head);
      holder.nameText = (TextView) v
          .findViewById(R.id.message_live_item_nickname);
      holder.ageText = (TextView) v.findViewById(R.id.message_live_item_age);
      holder.cityText = (TextView) v.findViewById(R.id.message_live_item_city);
      v.setTag(holder);
    } else {
      holder = (LiveMessageViewHolder) v.getTag();
    }
    Binding msg = (Binding) itemAt(position);
    holder.dateText.setText(msg.getHint());
    UserInfo info = msg.getTarget();
    // A score of "1", ignoring case, unchecks the sex box; anything else checks it.
    if (info.getScore().equalsIgnoreCase("1")) {
      holder.sexBox.setChecked(false);
    } else {
      holder.sexBox.setChecked(true);
    }
    // Here isOnline alone decides the icon.
    if (info.isOnline()) {
      holder.vipIcon.setVisibility(View.VISIBLE);
    } else {
      holder.vipIcon.setVisibility(View.GONE);
    }
    // A result of -99 shows a fixed placeholder text; any other age is shown as digits.
    int age = CommonUtils.getAgeFromBirthday(info.getQq());
    if (age == -99) {
      holder.ageText.setText("未知");
    } else {
      holder.ageText.setText(String.valueOf(age));
    }
    holder.nameText.setText(info.getWechat());
    holder.cityText.setText(info.getNickname());
    // load image
    loadImage(this.context, position, info.getAddress(), holder.headImage);
    // One listener serves both clickable widgets and tells them apart by view id.
    LiveMessageClickListener listener = new LiveMessageClickListener(this, msg);
    // event listeners
    holder.headImage.setOnClickListener(listener);
    holder.liveButton.setOnClickListener(listener);
    return v;
  }

  @Override
  public List getDataList() {
    return messages;
  }
}
