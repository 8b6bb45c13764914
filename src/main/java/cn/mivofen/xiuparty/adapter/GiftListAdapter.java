/*
 * Feeds a list of gift-giver rows built from UserProfile entries, each with a round head image, a
 * second picture, a name, a gift line and a time. createView inflates a row and stores a
 * GiftListViewHolder as its tag only when no view is offered for reuse. bindView then fills the
 * row for the current position, and every row returned, new or recycled, runs through
 * AnimUtils.animateView with 1000. getDataList hands back the same list the caller passed in.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.anim.AnimUtils;
import cn.mivofen.xiuparty.model.UserProfile;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.List;

public class GiftListAdapter extends ListAdapterBase {
	private List<UserProfile> gifts;
	private LayoutInflater inflater;
	private Context context = null;

	public GiftListAdapter(Context context, List<UserProfile> gifts) {
		this.gifts = gifts;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class GiftListViewHolder {
		CircleImageView head;
		TextView name;
		TextView num;
		TextView time;
		ImageView pic;
	}

	@Override
	public int itemCount() {
		return gifts.size();
	}

	@Override
	public Object itemAt(int position) {
		return gifts.get(position);
	}

	@Override
	public long itemIdAt(int position) {
		return position;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			GiftListViewHolder holder = new GiftListViewHolder();
			convertView = inflater.inflate(R.layout.fragment_mine_gift_list_item,
					null);
			holder.head = (CircleImageView) convertView
					.findViewById(R.id.gift_giver_head);
			holder.name = (TextView) convertView
					.findViewById(R.id.gift_giver_name);
			holder.num = (TextView) convertView
					.findViewById(R.id.gift_giver_num);
			holder.time = (TextView) convertView
					.findViewById(R.id.gift_giver_time);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.gift_giver_pic);
			convertView.setTag(holder);
		}
		bindView(convertView, position);
		// The animation runs on every call, so a row that scrolls back into view animates again.
		AnimUtils.animateView(convertView, 1000);
		return convertView;
	}

	private void bindView(View view, int position) {
		// The new holder is replaced at once by the view's tag, which is the holder that
		// createView filled.
		GiftListViewHolder holder = new GiftListViewHolder();
		holder = (GiftListViewHolder) view.getTag();
		if (gifts != null) {
			UserProfile user = gifts.get(position);
			// The head image URL is read from getGender and the picture URL from getWebsite; the
			// name text comes from getAvatar.
			loadImage(context, position, user.getGender(), holder.head);
			loadImage(context, position, user.getWebsite(), holder.pic);
			holder.name.setText(user.getAvatar());
			// The gift line is the fixed prefix 赠送了一个 followed by the value of getBio.
			holder.num.setText("赠送了一个" + user.getBio());
			// getBirthday must hold a numeric string, or Long.parseLong throws
			// NumberFormatException; the parsed long is formatted by CommonUtils.formatSmartTime.
			holder.time.setText(CommonUtils.formatSmartTime(Long.parseLong(user
					.getBirthday())));
		}
	}

	@Override
	public List getDataList() {
		return gifts;
	}

	@Override
	public void cancelLoads() {
		super.cancelLoads();
	}
}
