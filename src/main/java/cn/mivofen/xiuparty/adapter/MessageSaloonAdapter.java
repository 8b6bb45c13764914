/*
 * Binds a list of ChannelState entries to rows showing the channel owner's avatar, name, message
 * text, a pinned label and a time. createView reuses a row's ViewHolder through the view tag and
 * reads the owner from each entry's channel. For every conditional view it uses, it sets both
 * states, so recycled rows carry no stale state. Taps on the avatar go through a
 * SaloonClickListener, which reports the owner's cover back through the shared listener field.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.ChannelState;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.List;

/**
 * 全服群聊
 *
 */
public class MessageSaloonAdapter extends ListAdapterBase {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<ChannelState> items = null;
	/**
	 * Left package-visible so SaloonClickListener can reach it to send click events.
	 */
	ObjectListener listener = null;
	
	public MessageSaloonAdapter(Context c, List<ChannelState> items, ObjectListener listener) {
		this.context = c;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}
	
	@Override
	public int itemCount() {
		// A null list is treated as empty, giving zero rows.
		if (this.items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object itemAt(int position) {
		return items.get(position);
	}

	@Override
	public long itemIdAt(int position) {
		// Row ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row pays for inflation and the findViewById lookups; recycled rows get
        // their holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_saloon_item, null);
            viewHolder.content = (TextView) convertView.findViewById(R.id.message_saloon_top_item_content);
            viewHolder.sex = (CheckBox) convertView.findViewById(R.id.message_saloon_top_item_sex);
            viewHolder.vip = (ImageView) convertView.findViewById(R.id.message_saloon_top_item_vip);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.message_saloon_top_item_head);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.message_saloon_top_item_nickname);
            viewHolder.age = (TextView) convertView.findViewById(R.id.message_saloon_top_item_age);
            viewHolder.city = (TextView) convertView.findViewById(R.id.message_saloon_top_item_city);
            viewHolder.state = (TextView) convertView.findViewById(R.id.message_saloon_top_item_state);
            viewHolder.time = (TextView) convertView.findViewById(R.id.message_saloon_top_item_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ChannelState channelState = (ChannelState) itemAt(position);
        UserInfo user = channelState.getChannel().getOwner();
        // A new listener is built on each bind, so the tap reports the user at this position and
        // not the user of the item the row held before.
        SaloonClickListener clickListener = new SaloonClickListener(this, user);
        // The checkbox is unchecked only when the owner's score equals "1", ignoring case; the
        // score must not be null.
        if(user.getScore().equalsIgnoreCase("1")) {
        	viewHolder.sex.setChecked(false);
        } else {
        	viewHolder.sex.setChecked(true);
        }
        // The badge shows when the owner is online or has any positive last-login value; an
        // offline owner with lastLogin 0 hides it.
        if(user.isOnline() || user.getLastLogin() > 0) {
        	viewHolder.vip.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.vip.setVisibility(View.GONE);
        }
        viewHolder.content.setText("");
        // The payload must be a SpannableStringBuilder or the cast fails.
        viewHolder.content.setText((SpannableStringBuilder) channelState.getChannel().getPayload());
        viewHolder.nickname.setText(user.getWechat());
        loadImage(context, position, user.getAddress(), viewHolder.head);
        // Both branches set visibility, so a recycled row that was pinned does not keep its label.
        if(channelState.isEnabled()) {
        	viewHolder.state.setText("置顶");
        	viewHolder.state.setTextColor(context.getResources().getColor(R.color.hovn_white));
        	viewHolder.state.setBackgroundResource(R.drawable.corner_saloon_top_bg_shape);
        	viewHolder.state.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.state.setVisibility(View.GONE);
        }
        
        // The password field is parsed as a whole number of seconds and scaled to milliseconds,
        // e.g. "90" becomes 90000; a non-numeric value throws NumberFormatException.
        long stamp = Long.parseLong(channelState.getChannel().getPassword()) * 1000;
        viewHolder.time.setText(CommonUtils.formatHourMinute(stamp));
        viewHolder.time.setVisibility(View.VISIBLE);
        
        
        viewHolder.head.setOnClickListener(clickListener);
        return convertView;
	}

	class ViewHolder {
        TextView content = null;
        TextView nickname = null;
        CircleImageView head = null;
        CheckBox sex = null;
        ImageView vip = null;
        TextView age = null;
        TextView city = null;
        TextView state = null;
        TextView time = null;
    }

	@Override
	public List getDataList() {
		return this.items;
	}
}
