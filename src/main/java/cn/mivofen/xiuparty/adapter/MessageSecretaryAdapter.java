/*
 * List adapter for UserSummary messages, where the integer from getAge() picks which parts of a
 * shared row layout are shown and filled. createView inflates a row once and caches its views in a
 * MessageSecretaryViewHolder. It then resets every optional part to a default, and the switch
 * turns on what the message needs. Each bind attaches a new MessageSecretaryClickListener to four
 * views; that listener turns clicks into an action code plus the message for the ObjectListener
 * given to the constructor.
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
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.model.UserSummary;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.List;

public class MessageSecretaryAdapter extends ListAdapterBase {

	/**
	 * Package-private so MessageSecretaryClickListener can read string resources and compare them
	 * with the button label.
	 */
	Context context = null;
	private LayoutInflater inflater = null;
	private List<UserSummary> items = null;
	/**
	 * Package-private so MessageSecretaryClickListener can hand it an Object[2] on each click.
	 */
	ObjectListener listener = null;

	public MessageSecretaryAdapter(Context context, List<UserSummary> items, ObjectListener listener) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
	}

	@Override
	public int itemCount() {
		// A null list counts as empty, so no rows are shown instead of a NullPointerException.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object itemAt(int position) {
		return items.get(position);
	}

	@Override
	public long itemIdAt(int position) {
		return position;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		MessageSecretaryViewHolder holder = null;
		// Only a freshly inflated row does the findViewById lookups; a recycled row already
		// carries its holder as tag.
		if (convertView == null) {
			holder = new MessageSecretaryViewHolder();
			convertView = inflater.inflate(R.layout.message_secretary_item,
					null);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.message_secretary_item_date);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.message_secretary_item_content);
			holder.baseLayout = (LinearLayout) convertView.findViewById(R.id.message_secretary_item_base_panel);
			holder.commendLayout = (LinearLayout) convertView.findViewById(R.id.message_secretary_item_commend_panel);
			holder.sexBox = (CheckBox) convertView.findViewById(R.id.message_secretary_item_sex);
			holder.vipView = (ImageView) convertView.findViewById(R.id.message_secretary_item_vip);
			holder.headView = (CircleImageView) convertView
					.findViewById(R.id.message_secretary_item_head);
			holder.nicknameView = (TextView) convertView
					.findViewById(R.id.message_secretary_item_nickname);
			holder.headView2 = (CircleImageView) convertView
					.findViewById(R.id.message_secretary_item_head2);
			holder.nicknameView2 = (TextView) convertView
					.findViewById(R.id.message_secretary_item_nickname2);
			holder.ageView = (TextView) convertView
					.findViewById(R.id.message_secretary_item_age);
			holder.cityView = (TextView) convertView
					.findViewById(R.id.message_secretary_item_city);
			holder.toButton = (Button) convertView
					.findViewById(R.id.message_secretary_item_to);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.message_secretary_item_img);
			convertView.setTag(holder);
		} else {
			holder = (MessageSecretaryViewHolder) convertView.getTag();
		}
		final UserSummary message = (UserSummary) itemAt(position);
		// getSignature's text goes to the date view for every message type.
		holder.dateView.setText(message.getSignature());
		// These defaults undo whatever a recycled row showed for its previous message, and each
		// case below turns on only its own parts. For example, type 999 keeps just the base panel,
		// the date and the content text.
		holder.baseLayout.setVisibility(View.VISIBLE);
		holder.commendLayout.setVisibility(View.GONE);
		holder.nicknameView.setVisibility(View.GONE);
		holder.headView.setVisibility(View.GONE);
		holder.imageView.setVisibility(View.GONE);
		holder.toButton.setVisibility(View.GONE);
		holder.contentView.setVisibility(View.VISIBLE);
		// 按消息类型决定显示内容
		switch (message.getAge()) {
		// Image-only type: the picture replaces the content text.
		case 998:
			holder.imageView.setVisibility(View.VISIBLE);
			holder.contentView.setVisibility(View.GONE);
			loadImage(context, position, message.getUser().getAddress(), holder.imageView);
			break;
		case 999:
			holder.contentView.setText(message.getAvatar());
			break;
		case 1000:
			holder.imageView.setVisibility(View.VISIBLE);
			loadImage(context, position, message.getUser().getAddress(), holder.imageView);
			holder.contentView.setText(message.getAvatar());
			break;
		// These three codes share one layout: head image and nickname view beside the content
		// text.
		case 1001:
		case 1101:
		case 1102:
			holder.headView.setVisibility(View.VISIBLE);
			holder.nicknameView.setVisibility(View.VISIBLE);
			holder.nicknameView.setText(message.getUser().getWechat());
			loadImage(context, position, message.getUser().getAddress(), holder.headView);
			holder.contentView.setText(message.getAvatar());
			break;
		case 1002:
			holder.imageView.setVisibility(View.VISIBLE);
			loadImage(context, position, message.getUser().getAddress(), holder.imageView);
			holder.contentView.setText(message.getAvatar());
			break;
		// Swaps baseLayout for commendLayout and fills the second panel from the embedded
		// UserInfo.
		case 1003:
			holder.baseLayout.setVisibility(View.GONE);
			holder.commendLayout.setVisibility(View.VISIBLE);
			UserInfo user = message.getUser();
			// getScore must not be null. A value of "1" in any letter case unchecks the box;
			// anything else checks it.
			if(user.getScore().equalsIgnoreCase("1")) {
				holder.sexBox.setChecked(false);
			}else {
				holder.sexBox.setChecked(true);
			}
			if(user.isOnline()) {
				holder.vipView.setVisibility(View.VISIBLE);
			}else {
				holder.vipView.setVisibility(View.GONE);
			}
			// A result of -99 is shown as fixed text instead of a number; any other age, e.g. 23,
			// is shown as "23".
			int age = CommonUtils.getAgeFromBirthday(user.getQq());
			if(age == -99) {
				holder.ageView.setText("未知");	
			}else {
				holder.ageView.setText(new StringBuilder().append(age).toString());	
			}
			holder.nicknameView2.setText(user.getWechat());
			holder.cityView.setText(user.getNickname());
			loadImage(context, position, user.getAddress(), holder.headView2);
			break;
		// Same head, nickname and content layout as 1001.
		case 1004:
			holder.headView.setVisibility(View.VISIBLE);
			holder.nicknameView.setVisibility(View.VISIBLE);
			holder.nicknameView.setText(message.getUser().getWechat());
			loadImage(context, position, message.getUser().getAddress(), holder.headView);
			holder.contentView.setText(message.getAvatar());
			break;
		// The button appears only when the content text contains the fixed marker phrase. Its
		// label is what MessageSecretaryClickListener later compares to choose action 11.
		case 1005:
			if(message.getAvatar().contains("未通过")) {
				holder.toButton.setVisibility(View.VISIBLE);
				holder.toButton.setText(R.string.message_secretary_to_set_head);
			}else {
				holder.toButton.setVisibility(View.GONE);
			}
			holder.contentView.setText(message.getAvatar());
			break;
		// Works as in 1005, but the room background label leads the listener to action 12.
		case 1006:
			if(message.getAvatar().contains("未通过")) {
				holder.toButton.setVisibility(View.VISIBLE);
				holder.toButton.setText(R.string.message_secretary_to_set_room_bg);
			}else {
				holder.toButton.setVisibility(View.GONE);
			}
			holder.contentView.setText(message.getAvatar());
			break;
		// Any other code shows just the content text.
		default:
			holder.contentView.setText(message.getAvatar());
			break;
		}
		// A new listener per bind carries the current message, so a recycled row never reports the
		// item it showed before.
		MessageSecretaryClickListener listener = new MessageSecretaryClickListener(
				this, message);
		holder.headView.setOnClickListener(listener);
		holder.imageView.setOnClickListener(listener);
		holder.commendLayout.setOnClickListener(listener);
		holder.toButton.setOnClickListener(listener);
		return convertView;
	}

	@Override
	public List getDataList() {
		return items;
	}

	/**
	 * Views found once per inflated row; rebinding reuses them through the row tag.
	 */
	class MessageSecretaryViewHolder {
		TextView dateView = null;			
		ImageView imageView = null;
		LinearLayout baseLayout = null;
		LinearLayout commendLayout = null;	
		TextView contentView = null;
		CircleImageView headView = null;
		TextView nicknameView = null;
		CircleImageView headView2 = null;
		TextView nicknameView2 = null;
		CheckBox sexBox = null;
		ImageView vipView = null;
		TextView ageView = null;
		TextView cityView = null;
		Button toButton = null;
	}
}
