/*
 * Shows the user list of a live room, where each TaskState entry becomes either a header row or a
 * user row. createView first hides all four panels, then shows one: the tips panel when the entry
 * is running, a title panel when it has no owner, or the user panel otherwise. getLimit selects
 * which title and value layout applies, and the owner's getPageSize selects a role label. Taps on
 * a user row go to a LiveUserClickListener, which reports the owner to the listener given to the
 * constructor.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.TaskState;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间用户列表
 */
public class LiveUserAdapter extends ListAdapterBase {

  /**
   * Cached widget references for one row; every row holds the header, tips and user panels, and
   * createView picks which to show.
   */
  class LiveUserViewHolder {
    LinearLayout richTitlePanel = null;
    LinearLayout richTips = null;
    LinearLayout userTitlePanel = null;
    TextView userCountText = null;
    LinearLayout itemPanel = null;
    TextView seqText = null;
    CheckBox sexBox = null;
    ImageView vipIcon = null;
    CircleImageView headImage = null;
    TextView nameText = null;
    TextView valueText = null;
    TextView cityText = null;
    TextView typeText = null;
    LinearLayout optSwitch = null;
    LinearLayout optPanel = null;
    Button noSayButton = null;
    Button outButton = null;
    TextView titleText = null;
  }

  private Context context = null;
  private LayoutInflater inflater = null;
  private List<TaskState> users = null;
  /**
   * Package-visible so LiveUserClickListener can report taps through it.
   */
  ObjectListener listener = null;
  private boolean hasTitlePanel = false;
  private Map<String, Boolean> muteStates = null;
  private boolean canManage = false;

  public LiveUserAdapter(Context context, boolean hasTitlePanel,
      boolean canManage, List<TaskState> users, ObjectListener listener) {
    this.context = context;
    this.users = users;
    this.listener = listener;
    this.hasTitlePanel = hasTitlePanel;
    this.canManage = canManage;
    inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.muteStates = new HashMap<String, Boolean>();
  }

  @Override
  public int itemCount() {
    // A null list counts as empty.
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
    LiveUserViewHolder holder = null;
    if (v == null) {
      holder = new LiveUserViewHolder();
      v = inflater.inflate(R.layout.live_user_list_item, null);
      holder.richTitlePanel = (LinearLayout) v
          .findViewById(R.id.live_user_list_rich_title_panel);
      holder.richTips = (LinearLayout) v
          .findViewById(R.id.live_user_list_rich_tips);
      holder.userTitlePanel = (LinearLayout) v
          .findViewById(R.id.live_user_list_user_title_panel);
      holder.userCountText = (TextView) v
          .findViewById(R.id.live_user_list_user_count);
      holder.itemPanel = (LinearLayout) v
          .findViewById(R.id.live_user_list_item_panel);
      holder.sexBox = (CheckBox) v.findViewById(R.id.live_user_list_item_sex);
      holder.vipIcon = (ImageView) v
          .findViewById(R.id.live_user_list_item_vip);
      holder.headImage = (CircleImageView) v
          .findViewById(R.id.live_user_list_item_head);
      holder.nameText = (TextView) v
          .findViewById(R.id.live_user_list_item_name);
      holder.titleText = (TextView) v
          .findViewById(R.id.live_user_list_item_title);
      holder.valueText = (TextView) v
          .findViewById(R.id.live_user_list_item_value);
      holder.cityText = (TextView) v
          .findViewById(R.id.live_user_list_item_city);
      holder.typeText = (TextView) v
          .findViewById(R.id.live_user_list_item_type);
      holder.seqText = (TextView) v.findViewById(R.id.live_user_list_item_seq);
      holder.optPanel = (LinearLayout) v
          .findViewById(R.id.live_user_list_item_opt_panel);
      holder.optSwitch = (LinearLayout) v
          .findViewById(R.id.live_user_list_item_opt_switch);
      holder.noSayButton = (Button) v
          .findViewById(R.id.live_user_list_item_opt_no_say);
      holder.outButton = (Button) v
          .findViewById(R.id.live_user_list_item_opt_out);
      v.setTag(holder);
    } else {
      holder = (LiveUserViewHolder) v.getTag();
    }
    TaskState state = (TaskState) itemAt(position);
    UserInfo info = state.getOwner();
    // hide all panels first
    holder.itemPanel.setVisibility(View.GONE);
    holder.userTitlePanel.setVisibility(View.GONE);
    holder.richTitlePanel.setVisibility(View.GONE);
    holder.richTips.setVisibility(View.GONE);
    // running task
    if (state.isRunning()) {
      holder.richTips.setVisibility(View.VISIBLE);
      return v;
    }

    // No owner means a header row: limit 0 shows the rich title, limit 1 shows the user title with
    // getRetryCount as the count, and any other limit leaves the row blank.
    if (info == null) { // show title panel
      switch (state.getLimit()) {
        case 0: // rich title
          holder.richTitlePanel.setVisibility(View.VISIBLE);
          break;
        case 1: // user title
          holder.userTitlePanel.setVisibility(View.VISIBLE);
          holder.userCountText.setText(String.valueOf(state.getRetryCount()));
          break;
        default:
          break;
      }
    } else {
      holder.itemPanel.setVisibility(View.VISIBLE);
      // show a user info panel
      holder.seqText.setText(String.valueOf(state.getMode() + 1));
      holder.nameText.setText(info.getWechat());
      holder.cityText.setText(info.getNickname());
      if (info.getScore().equalsIgnoreCase("1")) {
        holder.sexBox.setChecked(false);
      } else {
        holder.sexBox.setChecked(true);
      }
      // Either a positive getLastLogin or isOnline shows the icon.
      if (info.getLastLogin() > 0 || info.isOnline()) {
        holder.vipIcon.setVisibility(View.VISIBLE);
      } else {
        holder.vipIcon.setVisibility(View.GONE);
      }
      // load head image
      loadImage(this.context, position, info.getAddress(), holder.headImage);
      // value panel depends on the list type
      switch (state.getLimit()) {
        case 0:
          holder.titleText.setText(R.string.text_consume_count);
          holder.titleText.setVisibility(View.VISIBLE);
          holder.valueText.setVisibility(View.VISIBLE);
          holder.valueText.setText(CommonUtils.replaceTailWithW(String
              .valueOf(info.getUpdateTime())));
          break;
        case 1:
          holder.valueText.setVisibility(View.GONE);
          holder.titleText.setVisibility(View.GONE);
          holder.titleText.setText(R.string.text_rank_money_value);
          break;
        default:
          break;
      }
      // user type
      switch (info.getPageSize()) {
        case 10:
          holder.typeText.setText("房主");
          break;
        case 11:
          holder.typeText.setText("主播");
          break;
        case 12:
          holder.typeText.setText("嘉宾");
          break;
        default:
          holder.typeText.setText("");
      }
      // event listeners
      LiveUserClickListener listener = new LiveUserClickListener(this, info, state);
      holder.itemPanel.setOnClickListener(listener);
    }
    return v;
  }

  @Override
  public List getDataList() {
    return users;
  }
}
