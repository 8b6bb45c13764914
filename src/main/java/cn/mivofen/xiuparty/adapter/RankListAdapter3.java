/*
 * List adapter for a ranking of RoomMessage entries, built on ListAdapterBase. createView inflates
 * a row once and tags it with a RankHolder, then bindRankItem fills it and AnimUtils animates it
 * on every call. Row clicks and the live button go to RankPrivateClickListener and
 * RankRoomClickListener, which write into the shared callbackArgs array and pass it to listener,
 * so the listener gets the same array object each time and its contents are overwritten by the
 * next click.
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

import java.util.List;

public class RankListAdapter3 extends ListAdapterBase {

	/**
	 * Callback tag for the live button, sent with the entry's room.
	 */
	public static final int TYPE_LIVE	= 1;
	/**
	 * Callback tag for a row click, sent with the entry's code.
	 */
	public static final int TYPE_ONLINE	= 2;
	private List<RoomMessage> rankList = null;
	private LayoutInflater inflater = null;
	private Context context = null;
	ObjectListener listener = null;

	/**
	 * Shared by both click listeners: slot 0 holds TYPE_LIVE or TYPE_ONLINE, slot 1 the room or
	 * the code.
	 */
	Object[] callbackArgs = new Object[2];

	public RankListAdapter3(Context context, List<RoomMessage> rankList, ObjectListener listener) {
		super();
		this.rankList = rankList;
		this.context = context;
		this.listener = listener;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int itemCount() {
		return rankList.size();
	}

	@Override
	public Object itemAt(int position) {
		return rankList.get(position);
	}

	@Override
	public long itemIdAt(int position) {
		return position;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if(convertView==null) {
			convertView = inflater.inflate(R.layout.fragment_rank_list_item, null);
			RankHolder holder = new RankHolder();
			holder.city = (TextView)convertView.findViewById(R.id.item_rank_city);
			holder.avatar = (CircleImageView)convertView.findViewById(R.id.item_rank_head);
			holder.liveButton = (Button)convertView.findViewById(R.id.item_rank_live);
			holder.name = (TextView)convertView.findViewById(R.id.item_rank_name);
			holder.onlineButton = (Button)convertView.findViewById(R.id.item_rank_online);
			holder.title = (TextView)convertView.findViewById(R.id.item_rank_title);
			holder.sex = (CheckBox)convertView.findViewById(R.id.item_rank_sex);
			holder.vip = (ImageView)convertView.findViewById(R.id.item_rank_vip);
			holder.value = (TextView)convertView.findViewById(R.id.item_rank_value);
			holder.age = (TextView)convertView.findViewById(R.id.item_rank_age);
			convertView.setTag(holder);
		}
		// Binding runs on fresh and recycled rows alike, so every field set there must be reset
		// for each entry.
		bindRankItem(convertView, position);
		// The animation runs on every createView call, including rows that are being reused.
		AnimUtils.animateView(convertView,1000);
		return convertView;
	}
	

	private void bindRankItem(View convertView, int position) {
		RoomMessage msg = rankList.get(position);
		RankHolder holder = (RankHolder)convertView.getTag();
		holder.city.setText(msg.getExtra());
		// Age is made visible on every bind, so a recycled row never keeps an earlier visibility.
		holder.age.setVisibility(View.VISIBLE);
		holder.title.setText("土豪值");
		// The birthday is read from getLink; -99 is shown as 未知 and any other result gets the 岁
		// suffix, e.g. 23 becomes "23岁".
		int age = CommonUtils.getAgeFromBirthday(msg.getLink());
		if(age==-99)
			holder.age.setText("未知");
		else
			holder.age.setText(age+"岁");
		
		loadImage(context, position, msg.getTitle(), holder.avatar);
		// A new listener is set on each bind, so a reused row reports the entry now at its
		// position.
		convertView.setOnClickListener(new RankPrivateClickListener(this, msg));
		// Pinned is checked before locked: a pinned entry shows only the live button, wired to the
		// room, a locked one only the online button, and any other entry hides both.
		if(msg.isPinned()) {
			holder.liveButton.setVisibility(View.VISIBLE);
			holder.liveButton.setOnClickListener(new RankRoomClickListener(this, msg));
			holder.onlineButton.setVisibility(View.GONE);
		}
		else if(msg.isLocked()) {
			holder.liveButton.setVisibility(View.GONE);
			holder.onlineButton.setVisibility(View.VISIBLE);
		} else {
			holder.liveButton.setVisibility(View.GONE);
			holder.onlineButton.setVisibility(View.GONE);
		}
		
		holder.name.setText(msg.getSubtitle());
		// A summary of "0" leaves the sex box unchecked; any other value checks it.
		if(msg.getSummary().equals("0"))
			holder.sex.setChecked(false);
		else
			holder.sex.setChecked(true);
		
		// Both branches set visibility, so a recycled row never keeps the VIP icon from an earlier
		// entry.
		if(msg.isHidden()) {
			holder.vip.setVisibility(View.VISIBLE);
			holder.vip.setImageResource(R.drawable.icon_vip);
		}
		else {
			holder.vip.setVisibility(View.GONE);
		}
		
		// The timestamp is turned into a string before replaceTailWithW formats it for display.
		holder.value.setText(CommonUtils.replaceTailWithW(msg.getTimestamp()+""));
	}
	
	@Override
	public void cancelLoads() {
		super.cancelLoads();
	}
	
	@Override
	public List getDataList() {
		return rankList;
	}

	class RankHolder {

		private TextView city;
		private CircleImageView avatar;
		private Button liveButton;
		private TextView name;
		private Button onlineButton;
		private CheckBox sex;
		private ImageView vip;
		private TextView age;
		private TextView value;
		private TextView title;

	}

}
