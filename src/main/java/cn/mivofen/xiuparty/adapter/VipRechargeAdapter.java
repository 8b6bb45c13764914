/*
 * Lists recharge options from TaskResult entries, using the same item layout as the VIP package
 * list. Each row shows getEndTime as an amount of 麦点 and getStartTime as a price in yuan. A row is
 * inflated only when no view is offered for reuse, and its holder is kept in the tag. Every bind
 * puts a new VipRechargeClickListener on the price text, which hands the row's TaskResult to
 * listener through the package-private fields.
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
import cn.mivofen.xiuparty.model.TaskResult;

import java.util.List;

public class VipRechargeAdapter extends BaseAdapter {
	List<TaskResult> items;
	ObjectListener listener;
	private Context context;
	private LayoutInflater inflater;

	public VipRechargeAdapter(Context mContext, List<TaskResult> items,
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
			VipRechargeViewHolder holder = new VipRechargeViewHolder();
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
		VipRechargeViewHolder holder = (VipRechargeViewHolder) view.getTag();
		// An end time of 100 and a start time of 10 show "100麦点" and "￥10元".
		holder.tipText.setText("" + items.get(position).getEndTime() + "麦点");
		holder.rmbText.setText("￥" + items.get(position).getStartTime() + "元");
		holder.amount = items.get(position).getStartTime();
		// A new listener on every bind keeps a recycled row reporting the position it now shows.
		holder.rmbText.setOnClickListener(new VipRechargeClickListener(this, position));
	}

	class VipRechargeViewHolder {
		TextView tipText;
		TextView rmbText;
		long amount;
	}

}
