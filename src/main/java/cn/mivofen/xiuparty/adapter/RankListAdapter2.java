/*
 * List adapter that renders Shortcut items into rank rows, with each getter feeding a fixed view:
 * city text, avatar, name, age, time, value and two flags. createView builds a RankViewHolder only
 * for new rows, then bindView fills every view on each call, so recycled rows are fully
 * overwritten. A click on a row goes through RankItemClickListener, which sends the item's action
 * to the ObjectListener from the constructor.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.Shortcut;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.List;

public class RankListAdapter2 extends ListAdapterBase implements ListAdapter {
    private Context context;
    /**
     * Package-private so RankItemClickListener can reach it.
     */
    ObjectListener listener;
    private List<Shortcut> items;
    private LayoutInflater inflater;

    /**
     * Caches the twelve child views of one row; it is stored as the row tag and read back in
     * bindView.
     */
    private class RankViewHolder {
        private TextView cityView;
        private CircleImageView avatarView;
        private Button liveButton;
        private TextView nameView;
        private RelativeLayout statsLayout;
        private Button onlineButton;
        private TextView timeView;
        private TextView titleView;
        private CheckBox sexBox;
        private ImageView vipView;
        private TextView valueView;
        private TextView ageView;
    }

    public RankListAdapter2(Context context, List<Shortcut> items, ObjectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // A recycled view must come from this adapter and already carry a RankViewHolder tag,
        // because bindView casts it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_rank_list_item, null);
            RankViewHolder holder = new RankViewHolder();
            holder.cityView = (TextView) convertView.findViewById(R.id.item_rank_city);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.item_rank_head);
            holder.liveButton = (Button) convertView.findViewById(R.id.item_rank_live);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_rank_name);
            holder.statsLayout = (RelativeLayout) convertView.findViewById(R.id.item_rank_stats);
            holder.onlineButton = (Button) convertView.findViewById(R.id.item_rank_online);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_rank_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_rank_title);
            holder.sexBox = (CheckBox) convertView.findViewById(R.id.item_rank_sex);
            holder.vipView = (ImageView) convertView.findViewById(R.id.item_rank_vip);
            holder.valueView = (TextView) convertView.findViewById(R.id.item_rank_value);
            holder.ageView = (TextView) convertView.findViewById(R.id.item_rank_age);
            convertView.setTag(holder);
        }
        bindView(convertView, position);
        return convertView;
    }

    private void bindView(View convertView, int position) {
        Shortcut item = items.get(position);
        RankViewHolder holder = (RankViewHolder) convertView.getTag();
        
        holder.cityView.setText(item.getIconUrl());
        holder.ageView.setVisibility(View.VISIBLE);
        // The title label is the same fixed text on every row.
        holder.titleView.setText("土豪值");
        // getBadge is read as a birthday. A result of -99 shows fixed text; otherwise the age gets
        // a suffix, e.g. 30 becomes "30" followed by the suffix character.
        int age = CommonUtils.getAgeFromBirthday(item.getBadge());
		if(age == -99) {
			holder.ageView.setText("未知");	
		}else {
			holder.ageView.setText(new StringBuilder().append(age).append("岁").toString());	
		}
        
		// getTitle supplies the avatar source passed to loadImage.
		loadImage(context, position, item.getTitle(), holder.avatarView);
		// A new listener per bind keeps the click tied to the item now shown.
		convertView.setOnClickListener(new RankItemClickListener(this, item));
		// These three parts are always hidden and the time is always shown, so every row has the
		// same layout.
		holder.statsLayout.setVisibility(View.GONE);
		holder.liveButton.setVisibility(View.GONE);
		holder.onlineButton.setVisibility(View.GONE);
		holder.timeView.setVisibility(View.VISIBLE);
		// getTag must hold a decimal number; non-numeric text makes Long.parseLong throw
		// NumberFormatException during binding.
		holder.timeView.setText(CommonUtils.formatSmartTime(Long.parseLong(item.getTag())));
		holder.nameView.setText(item.getSubtitle());
		// The box is unchecked only when getUrl() is exactly empty, and getUrl() must not be null.
		if(item.getUrl().equals("")) {
			holder.sexBox.setChecked(false);
		}else {
			holder.sexBox.setChecked(true);
		}
		// The VIP image resource is set again each time the view is made visible.
		if(item.isActive()) {
			holder.vipView.setVisibility(View.VISIBLE);
			holder.vipView.setImageResource(R.drawable.icon_vip);
		}else {
			holder.vipView.setVisibility(View.GONE);
		}
		// The timestamp is turned into decimal text before replaceTailWithW, e.g. 1200 becomes
		// "1200".
		holder.valueView.setText(CommonUtils.replaceTailWithW(new StringBuilder().append(item.getTimestamp()).toString()));
    }

    @Override
    public List getDataList() {
        return items;
    }
}
