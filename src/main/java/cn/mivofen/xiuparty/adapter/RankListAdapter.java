/*
 * Binds RoomMessage entries to ranking rows whose look depends on position: the first row shows a
 * champion image, the next two a peach rank number and the rest a black one. Each bind sets every
 * conditional view both ways, so recycled rows start clean, and attaches a RankClickListener to
 * the row and its live button. shownNames remembers which titles have been displayed, so each
 * entry is animated only once; cancelLoads resets it along with the base class's loads.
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
import cn.mivofen.xiuparty.anim.AnimUtils;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomMessage;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends ListAdapterBase {
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<RoomMessage> items = null;
	/**
	 * Titles already bound once; a title reaching createView for the first time triggers the row
	 * animation.
	 */
	private List<String> shownNames = null;
	/**
	 * Package-visible so RankClickListener can send click events through it.
	 */
	ObjectListener listener = null;
	
	public RankListAdapter(Context c, List<RoomMessage> items, ObjectListener listener) {
		this.context = c;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.shownNames = new ArrayList<String>();
	}
	
	@Override
	public int itemCount() {
		if (this.items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object itemAt(int position) {
		if(items == null || items.isEmpty()) {
			return 0;
		} else {
			return items.get(position);
		}
		
	}

	@Override
	public long itemIdAt(int position) {
		// Row ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View createView(int position, View view, ViewGroup parent) {
	    ViewHolder viewHolder = null;
	    // Only a fresh row is inflated and looked up; recycled rows get their holder back from the
	    // tag.
	    if (view == null) {
	        viewHolder = new ViewHolder();
	        view = inflater.inflate(R.layout.fragment_rank_list_item, null);
	        viewHolder.rank = (TextView) view.findViewById(R.id.item_rank_top);
	        viewHolder.champion = (ImageView) view.findViewById(R.id.item_rank_champion);
	        viewHolder.sex = (CheckBox) view.findViewById(R.id.item_rank_sex);
	        viewHolder.vip = (ImageView) view.findViewById(R.id.item_rank_vip);
	        viewHolder.head = (CircleImageView) view.findViewById(R.id.item_rank_head);
	        viewHolder.name = (TextView) view.findViewById(R.id.item_rank_name);
	        viewHolder.title = (TextView) view.findViewById(R.id.item_rank_title);
	        viewHolder.value = (TextView) view.findViewById(R.id.item_rank_value);
	        viewHolder.city = (TextView) view.findViewById(R.id.item_rank_city);
	        viewHolder.liveButton = (Button) view.findViewById(R.id.item_rank_live);
	        viewHolder.onlineButton = (Button) view.findViewById(R.id.item_rank_online);
	        view.setTag(viewHolder);
	    } else {
	        viewHolder = (ViewHolder) view.getTag();
	    }
	    RoomMessage message = (RoomMessage) itemAt(position);
		// Position 0 hides the number with INVISIBLE, which keeps its space in the layout;
		// position 2, for example, shows "3" in peach.
		switch (position) {
		case 0:
			viewHolder.champion.setVisibility(View.VISIBLE);
			viewHolder.rank.setVisibility(View.INVISIBLE);
			break;
		case 1:
		case 2:
			viewHolder.champion.setVisibility(View.GONE);
			viewHolder.rank.setVisibility(View.VISIBLE);
			viewHolder.rank.setTextColor(context.getResources().getColor(R.color.hovn_peach));
			break;
		default:
			viewHolder.champion.setVisibility(View.GONE);
			viewHolder.rank.setVisibility(View.VISIBLE);
			viewHolder.rank.setTextColor(context.getResources().getColor(R.color.hovn_black));
			break;
		}
		
		// Unchecked only when the summary equals "1", ignoring case; the summary must not be null.
		if(message.getSummary().equalsIgnoreCase("1")) {
			viewHolder.sex.setChecked(false);
        } else {
        	viewHolder.sex.setChecked(true);
        }
		
		if(message.isHidden()) {
			viewHolder.vip.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.vip.setVisibility(View.GONE);
        }
		
		// 是否直播?
		if(message.isPinned()) {
			// Live takes priority: the online button is hidden whenever the live button shows, and
			// only otherwise does isLocked decide it.
			viewHolder.onlineButton.setVisibility(View.GONE);
			viewHolder.liveButton.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.liveButton.setVisibility(View.GONE);
        	// 是否在线?
        	if(message.isLocked()) {
        		viewHolder.onlineButton.setVisibility(View.VISIBLE);
        	} else {
        		viewHolder.onlineButton.setVisibility(View.GONE);
        	}
        }
		
		// Level 2 selects the money title; level 1 and every other value fall back to the charm
		// title.
		switch (message.getLevel()) {
		case 1:
			viewHolder.title.setText(R.string.text_rank_charm_value);
			break;
		case 2:
			viewHolder.title.setText(R.string.text_rank_money_value);
			break;
		default:
			viewHolder.title.setText(R.string.text_rank_charm_value);
			break;
		}
		
		// Ranks are one-based, so position 0 shows "1".
		viewHolder.rank.setText((position + 1) + "");
		viewHolder.name.setText(message.getSubtitle());
		// The timestamp is turned into text before CommonUtils.replaceTailWithW formats it for
		// display.
		viewHolder.value.setText(CommonUtils.replaceTailWithW(message.getTimestamp() + ""));
		viewHolder.city.setText(message.getExtra());
		// The title serves as the avatar source and as the key in shownNames.
		loadImage(context, position, message.getTitle(), viewHolder.head);
		// A fresh listener on each bind ties the click to this position rather than to the
		// recycled row's earlier one.
		RankClickListener viewListener = new RankClickListener(this, position);
		view.setOnClickListener(viewListener);
		viewHolder.liveButton.setOnClickListener(viewListener);
		
		// animate an item only the first time its entry is shown
		if(!addIfAbsent(message.getTitle())) {
			AnimUtils.animateView(view, 300);
		}
		
		return view;
	}
	
	/**
	 * Returns true when the name was already recorded; otherwise it records the name and returns
	 * false. The first call for a title therefore returns false and later ones return true, found
	 * by a linear scan of the list.
	 */
	private boolean addIfAbsent(String name) {
		
		if(shownNames.contains(name)) {
			return true;
		} else {
			shownNames.add(name);
			return false;
		}
	}
	
	/**
	 * Clearing the shown titles after the base class cancels means entries animate again the next
	 * time they are bound.
	 */
	@Override
	public void cancelLoads() {
		super.cancelLoads();
		shownNames.clear();
	}
	

	class ViewHolder {
		TextView  rank= null;
		ImageView champion = null;
		CheckBox  sex = null;
		ImageView vip = null;
        CircleImageView head = null;
        TextView  name= null;
        TextView  title= null;
        TextView  value= null;
        TextView  city = null;
        Button liveButton = null;
        Button onlineButton = null;
    }

	@Override
	public List getDataList() {
		return this.items;
	}
}
