/*
 * Binds notification rows that take one of two forms. A system row, shown when isVisible is true,
 * has a title, last content and a count. A user row has the target user's name, sex, VIP badge,
 * age, city text, count and head image. When isExpanded is true the user row also shows a delete
 * checkbox; checkedMap keeps the box states by user id, and the caller's checkedPositions can
 * force every row checked or unchecked. Each bind creates a MessageItemClickListener, which
 * updates that shared state and forwards the item to listener, and getCheckedItems reads the
 * result back.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.NotificationItem;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageListAdapter extends ListAdapterBase {
	
	private Context context = null;
	private List<NotificationItem> items = null;
	private LayoutInflater inflater = null;
	/**
	 * Package-private so that MessageItemClickListener can call it.
	 */
	ObjectListener listener = null;
	
	/**
	 * Maps a target user id to its checkbox state; binds in check-all or uncheck-all mode write to
	 * it, and so do checkbox clicks.
	 */
	Map<String,Boolean> checkedMap = null;
	/**
	 * The caller owns this list and shares it with the adapter; only its first entry is read, and
	 * any checkbox click empties it.
	 */
	List<Integer> checkedPositions = null;
	
	public MessageListAdapter(Context context, List<NotificationItem> items,
			List<Integer> checkedPositions, ObjectListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		checkedMap = new HashMap<String,Boolean>();
		this.checkedPositions = checkedPositions;
	}

	@Override
	public int itemCount() {
		return items.size();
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
		MessageViewHolder holder;
		// Child views are looked up once per inflated row, and a recycled row brings its
		// MessageViewHolder back through the tag.
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = inflater.inflate(R.layout.fragment_message_item, null);
			
			holder.systemPanel = (LinearLayout)convertView.findViewById(R.id.message_item_system_panel);
			holder.icon = (CircleImageView)convertView.findViewById(R.id.message_item_icon);
			holder.title = (TextView)convertView.findViewById(R.id.message_item_title);
			holder.lastContent = (TextView)convertView.findViewById(R.id.message_item_last_content);
			holder.count = (TextView)convertView.findViewById(R.id.message_item_count);
			
			holder.userPanel = (LinearLayout)convertView.findViewById(R.id.message_item_user_panel);
			holder.userDelete = (CheckBox)convertView.findViewById(R.id.message_item_user_del);
			holder.userHead = (CircleImageView)convertView.findViewById(R.id.message_item_user_head);
			holder.userName = (TextView)convertView.findViewById(R.id.message_item_user_name);
			holder.userSex = (CheckBox)convertView.findViewById(R.id.message_item_user_sex);
			holder.userVip = (ImageView)convertView.findViewById(R.id.message_item_user_vip);
			holder.userAge = (TextView)convertView.findViewById(R.id.message_item_user_age);
			holder.userCity = (TextView)convertView.findViewById(R.id.message_item_user_city);
			holder.userCount = (TextView)convertView.findViewById(R.id.message_item_user_count);
			
			convertView.setTag(holder);
		}else{
			holder = (MessageViewHolder) convertView.getTag();
		}
		
		NotificationItem item = items.get(position);
		// A new listener on each bind ties clicks to the item now shown, because recycled rows
		// move between items.
		MessageItemClickListener clickListener = new MessageItemClickListener(this, item);
		if(item.isVisible()){
			holder.systemPanel.setVisibility(View.VISIBLE);
			holder.userPanel.setVisibility(View.GONE);
			
			holder.title.setText(item.getSubtitle());
			// Payload is shown as styled text when it is a SpannableStringBuilder, as its string
			// form when it is any other non-empty value, and is hidden otherwise; setting the text
			// to null clears content left by a recycled row.
			if(item.getPayload() instanceof SpannableStringBuilder){
				holder.lastContent.setText((SpannableStringBuilder)item.getPayload());
				holder.lastContent.setVisibility(View.VISIBLE);
			}else if(item.getPayload() != null && !item.getPayload().equals("")){
				holder.lastContent.setText(""+item.getPayload());
				holder.lastContent.setVisibility(View.VISIBLE);
			}else{
				holder.lastContent.setText(null);
				holder.lastContent.setVisibility(View.GONE);
			}
			// A progress of zero or less hides the count badge.
			if(item.getProgress()>0){
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText(item.getProgress()+"");
			}else{
				holder.count.setVisibility(View.GONE);
			}
			
			// An expanded system row takes no panel clicks.
			if(item.isExpanded())
				holder.systemPanel.setOnClickListener(null);
			else
				holder.systemPanel.setOnClickListener(clickListener);
		}else{
			if(item.isExpanded()){
				holder.userDelete.setVisibility(View.VISIBLE);
				
				// first entry: 0 unchecks every item, 1 checks every item, -1 keeps each item's own state
				if(!checkedPositions.isEmpty() && checkedPositions.get(0) != -1){
					switch(checkedPositions.get(0)){
					case 0:
						holder.userDelete.setChecked(false);
						// In bulk mode each row writes its state into checkedMap when it is bound,
						// so the map holds only rows that were bound while the mode was on.
						checkedMap.put(item.getTarget().getUserId(), false);
						break;
					case 1:
						checkedMap.put(item.getTarget().getUserId(), true);
						holder.userDelete.setChecked(true);
						break;
					}
				}else{
					// Outside bulk mode, a user id with no entry in the map shows unchecked.
					if(checkedMap.get(item.getTarget().getUserId()) == null)
						holder.userDelete.setChecked(false);
					else{
						if(checkedMap.get(item.getTarget().getUserId()) == true){
							holder.userDelete.setChecked(true);
						}
						else{
							holder.userDelete.setChecked(false);
						}
					}
				}
				
				// In edit mode both panels drop their listeners, which leaves the checkbox as the
				// row's only click target.
				holder.userPanel.setOnClickListener(null);
				holder.systemPanel.setOnClickListener(null);
			}else{
				holder.userDelete.setVisibility(View.GONE);
				
				holder.userPanel.setOnClickListener(clickListener);
				holder.systemPanel.setOnClickListener(clickListener);
			}
				
			holder.systemPanel.setVisibility(View.GONE);
			holder.userPanel.setVisibility(View.VISIBLE);
			
			holder.userName.setText(item.getTarget().getNickName());
			// A sex of "1", in any case, leaves the sex checkbox unchecked, and every other value
			// checks it.
			if(item.getTarget().getSex().equalsIgnoreCase("1"))
				holder.userSex.setChecked(false);
			else
				holder.userSex.setChecked(true);
			if(item.getTarget().isVip())
				holder.userVip.setVisibility(View.VISIBLE);
			else
				holder.userVip.setVisibility(View.GONE);
			int age = CommonUtils.getAgeFromBirthday(item.getTarget().getBirthDate());
			// An age of -99 is shown as the text 未知 rather than as a number.
			if(age == -99)
				holder.userAge.setText("未知");
			else
				holder.userAge.setText(age+"");
			// The city text comes from getNickname, a different getter from the getNickName used
			// for the name above.
			holder.userCity.setText(item.getTarget().getNickname());
			if(item.getProgress()>0){
				holder.userCount.setVisibility(View.VISIBLE);
				holder.userCount.setText(item.getProgress()+"");
			}else{
				holder.userCount.setVisibility(View.GONE);
			}
			
			loadImage(context, position, item.getTarget().getHeadUrl(), holder.userHead);
		}
		
		// The checkbox listener is set in both row forms, so a recycled row's checkbox always
		// reports the item bound now.
		holder.userDelete.setOnClickListener(clickListener);
		
		return convertView;
	}
	
	@Override
	public List getDataList() {
		return items;
	}

	class MessageViewHolder {
		LinearLayout systemPanel = null;
		CircleImageView icon = null; 
		TextView title = null;
		TextView lastContent = null;
		TextView count = null;
		
		LinearLayout userPanel = null;
		CheckBox userDelete = null;
		CircleImageView userHead = null; 
		TextView userName = null;
		CheckBox userSex = null;
		TextView userAge = null;
		TextView userCity = null;
		TextView userCount = null;
		ImageView userVip = null;
	}

	/**
	 * Walks items in list order and adds each user row (isVisible false) whose target user id
	 * matches, ignoring case, a key mapped to true. The break stops an item from being added twice
	 * when several keys match. The result is empty when nothing is checked.
	 */
	public List<NotificationItem> getCheckedItems(){
		List<NotificationItem> checkedItems = new ArrayList<NotificationItem>();
		Set<String> keys = checkedMap.keySet();
		for(NotificationItem item : items){
			for(String key : keys){
				// a checked user item whose id matches the key
				if(checkedMap.get(key) && !item.isVisible() && item.getTarget().getUserId().equalsIgnoreCase(key)){
					checkedItems.add(item);
					break;
				}
			}
		}
		return checkedItems;
	}
}
