/*
 * Binds a private chat's Session list to rows that each hold a mirrored pair of layouts, one for
 * the current user's messages and one for the other side's. createView first hides every optional
 * panel and picture. It then picks the side by comparing the channel owner's cover with
 * AppState.currentUser's and shows only that side's panel, gift block and picture. The gift and
 * picture checks come from hasGift and hasPic, which reject null, empty and the literal text
 * "null". Clicks on the other side's avatar and on either picture go to a
 * PrivateChatClickListener, which reads this adapter's context and listener fields.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.Session;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.List;

public class PrivateChatAdapter extends ListAdapterBase {
	/**
	 * Package-visible, like listener, because PrivateChatClickListener reads both.
	 */
	Context context = null;;
	private LayoutInflater inflater = null;
	private List<Session> items = null;
	ObjectListener listener = null;
	
	public PrivateChatAdapter(Context c, List<Session> items, ObjectListener listener) {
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
        // Only a fresh row is inflated and looked up; recycled rows get their holder back from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.private_chat_item, null);
            viewHolder.fromContent = (TextView) convertView.findViewById(R.id.private_chat_item_from_content);
            viewHolder.fromHead = (CircleImageView) convertView.findViewById(R.id.private_chat_item_from_head);
            viewHolder.selfHead = (CircleImageView) convertView.findViewById(R.id.private_chat_item_self_head);
            viewHolder.selfContent = (TextView) convertView.findViewById(R.id.private_chat_item_self_content);
            
            viewHolder.selfPanel = (LinearLayout) convertView.findViewById(R.id.private_chat_item_self_panel);
            viewHolder.fromPanel = (LinearLayout) convertView.findViewById(R.id.private_chat_item_from_panel);
            viewHolder.fromGiftPanel = (LinearLayout) convertView.findViewById(R.id.private_chat_item_from_gift_panel);
            viewHolder.fromGiftImg = (ImageView) convertView.findViewById(R.id.private_chat_item_from_gift_img);
            viewHolder.fromGiftName = (TextView) convertView.findViewById(R.id.private_chat_item_from_gift_name);
            viewHolder.fromGiftMoney = (TextView) convertView.findViewById(R.id.private_chat_item_from_gift_money);
            viewHolder.fromGiftCharm = (TextView) convertView.findViewById(R.id.private_chat_item_from_gift_charm);
            
            viewHolder.selfGiftPanel = (LinearLayout) convertView.findViewById(R.id.private_chat_item_self_gift_panel);
            viewHolder.selfGiftImg = (ImageView) convertView.findViewById(R.id.private_chat_item_self_gift_img);
            viewHolder.selfGiftName = (TextView) convertView.findViewById(R.id.private_chat_item_self_gift_name);
            viewHolder.selfGiftMoney = (TextView) convertView.findViewById(R.id.private_chat_item_self_gift_money);
            viewHolder.selfGiftCharm = (TextView) convertView.findViewById(R.id.private_chat_item_self_gift_charm);
            
            viewHolder.fromPic = (ImageView) convertView.findViewById(R.id.private_chat_item_from_pic);
            viewHolder.selfPic = (ImageView) convertView.findViewById(R.id.private_chat_item_self_pic);
            viewHolder.selfFailure = (ImageView) convertView.findViewById(R.id.private_chat_item_self_failure);
            viewHolder.time = (TextView) convertView.findViewById(R.id.private_chat_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        Session chatMessage = (Session) itemAt(position);
        Channel chatContent = chatMessage.getChannel();
        ContentDetail sender = chatMessage.getUser();
        // Reset every optional part first; without this, a recycled row could still show the other
        // side's panel, a gift or a picture from the item it last held.
        viewHolder.fromGiftPanel.setVisibility(View.GONE);
        viewHolder.selfGiftPanel.setVisibility(View.GONE);
        viewHolder.fromPanel.setVisibility(View.GONE);
        viewHolder.selfPanel.setVisibility(View.GONE);
        viewHolder.fromPic.setVisibility(View.GONE);
        viewHolder.selfPic.setVisibility(View.GONE);
        
        // The session's nickname holds a date-time string here; it is converted to milliseconds
        // and then formatted, and a null or empty value hides the time label.
        if(chatMessage.getNickname() != null && !"".equals(chatMessage.getNickname())) {
        	viewHolder.time.setVisibility(View.VISIBLE);
        	viewHolder.time.setText(CommonUtils.formatSmartTime(CommonUtils.parseDateTimeToMillis(chatMessage.getNickname())));
        } else {
        	viewHolder.time.setVisibility(View.GONE);
        }
        
        // A message counts as the user's own when the owner's cover equals the current user's,
        // ignoring case; AppState.currentUser and the owner's cover must be non-null.
        if(chatContent.getOwner().getCover().equalsIgnoreCase(AppState.currentUser.getCover())) {
        	viewHolder.selfPanel.setVisibility(View.VISIBLE);
        	// The payload must be a SpannableString here, not the SpannableStringBuilder the
        	// saloon list expects.
        	viewHolder.selfContent.setText((SpannableString) chatContent.getPayload());
        	
        	loadImage(context, position, chatContent.getOwner().getAddress(), viewHolder.selfHead);
        	// With a gift, the drawable loaded from the sender detail's cover file, its
        	// description, file size and start time fill the gift block, and the message text is
        	// replaced by the fixed gift tips string.
        	if(hasGift(sender)) {
        		viewHolder.selfGiftPanel.setVisibility(View.VISIBLE);
        		viewHolder.selfGiftImg.setImageDrawable(CommonUtils.loadDrawableFromFile(context, sender.getCover()));
        		viewHolder.selfGiftName.setText(sender.getDescription());
        		// Appending an empty string turns the number into text; an int passed directly
        		// would select setText(int) and be read as a resource id.
        		viewHolder.selfGiftMoney.setText(sender.getFileSize() + "");
        		viewHolder.selfGiftCharm.setText(sender.getStartTime() + "");
        		viewHolder.selfContent.setText(R.string.message_privatechat_gift_tips);
        		
        	}
        	// A picture hides the text and loads the channel name's image into the picture view,
        	// passing a factor of 0.25.
        	if(hasPic(chatMessage)) {
        		viewHolder.selfContent.setVisibility(View.GONE);
        		viewHolder.selfPic.setVisibility(View.VISIBLE);
        		loadImage(context, position, chatContent.getName(), viewHolder.selfPic, 0.25F);
        	} else {
        		// Restoring visibility matters because a recycled row may have had its text hidden
        		// by an earlier picture message.
        		viewHolder.selfContent.setVisibility(View.VISIBLE);
        	}
        	// Mode 1 hides the failure icon; any other mode shows it.
        	if(chatContent.getMode() == 1) {
        		viewHolder.selfFailure.setVisibility(View.GONE);
        	} else {
        		viewHolder.selfFailure.setVisibility(View.VISIBLE);
        	}
        } else {
        	// Messages from the other side follow the same gift and picture steps, using the from
        	// views.
        	viewHolder.fromPanel.setVisibility(View.VISIBLE);
        	viewHolder.fromContent.setText((SpannableString) chatContent.getPayload());
        	loadImage(context, position, chatContent.getOwner().getAddress(), viewHolder.fromHead);
        	if(hasGift(sender)) {
        		viewHolder.fromGiftPanel.setVisibility(View.VISIBLE);
        		viewHolder.fromGiftImg.setImageDrawable(CommonUtils.loadDrawableFromFile(context, sender.getCover()));
        		viewHolder.fromGiftName.setText(sender.getDescription());
        		viewHolder.fromGiftMoney.setText(sender.getFileSize() + "");
        		viewHolder.fromGiftCharm.setText(sender.getStartTime() + "");
        		viewHolder.fromContent.setText(R.string.message_privatechat_gift_tips);
        	}
        	if(hasPic(chatMessage)) {
        		viewHolder.fromContent.setVisibility(View.GONE);
        		viewHolder.fromPic.setVisibility(View.VISIBLE);
        		loadImage(context, position, chatContent.getName(), viewHolder.fromPic, 0.25F);
        	} else {
        		viewHolder.fromContent.setVisibility(View.VISIBLE);
        	}
        }
        // One listener serves the other side's avatar and both pictures, and it tells them apart
        // by view id; the user's own avatar gets no listener here.
        PrivateChatClickListener clickListener = new PrivateChatClickListener(this, chatContent, chatMessage);
        viewHolder.fromHead.setOnClickListener(clickListener);
        viewHolder.fromPic.setOnClickListener(clickListener);
        viewHolder.selfPic.setOnClickListener(clickListener);
        return convertView;
	}

	/**
	 * Caches each row's lookups so binding avoids findViewById; the paired from and self fields
	 * mirror the two sides of the layout.
	 */
	class ViewHolder {
        LinearLayout fromPanel = null;
        LinearLayout selfPanel = null;
        CircleImageView fromHead = null;
        CircleImageView selfHead = null;
        TextView fromContent = null;
        TextView selfContent = null;
        
        LinearLayout fromGiftPanel = null;
        ImageView fromGiftImg = null;
        TextView fromGiftName = null;
        TextView fromGiftMoney = null;
        TextView fromGiftCharm = null;
        
        LinearLayout selfGiftPanel = null;
        ImageView selfGiftImg = null;
        TextView selfGiftName = null;
        TextView selfGiftMoney = null;
        TextView selfGiftCharm = null;
        
        ImageView fromPic = null;
        ImageView selfPic = null;
        ImageView selfFailure = null;
        TextView time = null;
    }
	
	/**
	 * True only for a non-null sender whose name is neither empty nor "null" in any case, so a
	 * name of "NULL" counts as no gift.
	 */
	private boolean hasGift(ContentDetail sender) {
		if(sender != null && sender.getName() != null && !"".equalsIgnoreCase(sender.getName()) && !"null".equalsIgnoreCase(sender.getName())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Same test applied to the channel's name, which is also the picture source; the session's
	 * channel must not be null.
	 */
	private boolean hasPic(Session sender) {
		if(sender.getChannel().getName() != null && !"".equalsIgnoreCase(sender.getChannel().getName()) && !"null".equalsIgnoreCase(sender.getChannel().getName())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public List getDataList() {
		return this.items;
	}

}
