/*
 * Lists VIP packages from TimeSlot entries, with each row showing getType as a number of VIP days
 * and getStartTime as a price in yuan. A row is inflated only when no view is offered for reuse,
 * and its holder is kept in the tag. Every bind puts a new VipPackageClickListener on the price
 * text, and that listener passes the row's TimeSlot to listener. items and listener are
 * package-private so the click class can read them.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.TimeSlot;

import java.util.List;

public class VipPackageAdapter extends BaseAdapter {
	List<TimeSlot> items;
	ObjectListener listener;
	private Context context;
	private LayoutInflater inflater;

	public VipPackageAdapter(Context mContext, List<TimeSlot> items,
			ObjectListener listener) {
		this.context = mContext;
		this.items = items;
		this.listener = listener;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			VipPackageViewHolder holder = new VipPackageViewHolder();
			convertView = inflater.inflate(R.layout.fragment_mine_vip_item,
					null);
			holder.tipText = (TextView) convertView
					.findViewById(R.id.recharge_tip);
			holder.rmbText = (TextView) convertView
					.findViewById(R.id.recharge_rmb);
			convertView.setTag(holder);
		}
		bindView(convertView, position);
		return convertView;
	}

	private void bindView(View view, int position) {
		VipPackageViewHolder holder = (VipPackageViewHolder) view.getTag();
		// A type of 30 and a start time of 12 show "30天VIP资格" and "￥12元".
		holder.tipText.setText("" + items.get(position).getType() + "天VIP资格");
		holder.rmbText.setText("￥" + items.get(position).getStartTime() + "元");
		holder.amount = items.get(position).getStartTime();
		// The listener is replaced on every bind, so a recycled row reports the position it now
		// shows.
		holder.rmbText.setOnClickListener(new VipPackageClickListener(this, position));
	}

	class VipPackageViewHolder {
		TextView tipText;
		TextView rmbText;
		long amount;
	}
}
