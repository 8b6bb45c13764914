/*
 * Lays Record items out two per row: row r shows items 2r and 2r+1 side by side, so the row count
 * is the item count halved and rounded up. createView inflates a row layout only when no recycled
 * view is given and caches its widgets in a MarketItemHolder tag. bindItemRow then fills both
 * halves and attaches listeners that pass the chosen Record to callback. itemAt returns the row
 * number, not a Record.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.Record;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.util.List;

/**
 * 商城列表适配器。
 */
public class MarketAdapter extends ListAdapterBase {
    private Context context;
    /**
     * Package-visible so that the click listeners can look up the Record for their row when
     * clicked.
     */
    List<Record> items;
    /**
     * Receives the clicked Record for both a tile click and a pay-button click.
     */
    ObjectListener callback;
    private LayoutInflater inflater;
    private RelativeLayout item1Layout;
    private RelativeLayout item2Layout;
    private ImageView item1Image;
    private TextView item1Name;
    private TextView item1Price;
    private TextView item1Meili;
    private Button item1PayButton;
    private ImageView item2Image;
    private TextView item2Name;
    private TextView item2Price;
    private TextView item2Meili;
    private Button item2PayButton;

    public MarketAdapter(Context context, List<Record> items, ObjectListener callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        // Taken from the constructor context once and reused by createView for every inflation.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    private void bindItemRow(View newView, int row){

		// The holder comes from the tag set in createView, so this needs a view produced there.
		MarketItemHolder itemObject = (MarketItemHolder)newView.getTag();
		//绑定左边的数据，这里的数据是list里面每两个数据的第一个，所以要*2
		loadImage(this.context, row, this.items.get(row*2).getBody(), itemObject.item1Image);
		// The price and meili labels show getType and getSize, each turned into a string and
		// passed through CommonUtils.replaceTailWithW.
		itemObject.item1Name.setText(this.items.get(row*2).getTitle());
		itemObject.item1Price.setText(CommonUtils.replaceTailWithW(this.items.get(row*2).getType() + ""));
		itemObject.item1Meili.setText(CommonUtils.replaceTailWithW(this.items.get(row*2).getSize()+""));
		// Listeners capture the row index, not the Record, and look the item up at click time, so
		// they read whatever entry 2r holds then.
		itemObject.item1Layout.setOnClickListener(new MarketLeftItemClickListener(this, row));
		itemObject.item1PayButton.setOnClickListener(new MarketLeftPayClickListener(this, row));

		//绑定右边的数据
		if(row*2+1<this.items.size())
		{
			// Visibility is set back because a recycled view may have had its right half hidden
			// for a last row.
			itemObject.item2Layout.setVisibility(View.VISIBLE);
			loadImage(this.context, row, this.items.get(row*2+1).getBody(), itemObject.item2Image);
			itemObject.item2Name.setText(this.items.get(row*2+1).getTitle());
			itemObject.item2Price.setText(CommonUtils.replaceTailWithW(this.items.get(row*2+1).getType() + ""));
			itemObject.item2Meili.setText(CommonUtils.replaceTailWithW(this.items.get(row*2+1).getSize()+""));
			itemObject.item2Layout.setOnClickListener(new MarketRightItemClickListener(this, row));
			itemObject.item2PayButton.setOnClickListener(new MarketRightPayClickListener(this, row));
		}

		else if(row*2+1==this.items.size())
		{
			// An odd item count leaves one item in the last row: with 5 items there are 3 rows,
			// and row 2 has 2*2+1 = 5, equal to the size, so the right half is hidden.
			itemObject.item2Layout.setVisibility(View.INVISIBLE);
		}

	}

    @Override
    public List getDataList() {
        // Returns the list passed to the constructor, not a copy.
        return this.items;
    }



    @Override
    public int itemCount() {
        // Rows are ceil(size/2): 5 items give 5/2 + 5%2 = 2 + 1 = 3, 4 items give 2, and a null
        // list gives 0.
        return this.items!=null?this.items.size()/2 + this.items.size()%2:0;
    }

    @Override
    public Object itemAt(int position) {
        // Returns the row index boxed as an Integer rather than a Record.
        return position;
    }

    @Override
    public long itemIdAt(int position) {
        return position;
    }

    @Override
    public View createView(int i, View view, ViewGroup viewGroup) {
        MarketItemHolder itemObject = null;
        if (view == null) {
            // Inflating with a null parent drops any layout params declared on the layout's root.
            view = this.inflater.inflate(R.layout.mine_market_item, null);
            itemObject = new MarketItemHolder();
            itemObject.item1Layout = (RelativeLayout) view.findViewById(R.id.market_item1);
            itemObject.item1Image = (ImageView) view.findViewById(R.id.market_item_image1);
            itemObject.item1Name = (TextView) view.findViewById(R.id.market_item_name1);
            itemObject.item1Price = (TextView) view.findViewById(R.id.market_item_price1);
            itemObject.item1Meili = (TextView) view.findViewById(R.id.market_item_meili_value1);
            itemObject.item1PayButton = (Button) view.findViewById(R.id.market_item_btn_pay1);
            itemObject.item2Layout = (RelativeLayout) view.findViewById(R.id.market_item2);
            itemObject.item2Image = (ImageView) view.findViewById(R.id.market_item_image2);
            itemObject.item2Name = (TextView) view.findViewById(R.id.market_item_name2);
            itemObject.item2Price = (TextView) view.findViewById(R.id.market_item_price2);
            itemObject.item2Meili = (TextView) view.findViewById(R.id.market_item_meili_value2);
            itemObject.item2PayButton = (Button) view.findViewById(R.id.market_item_btn_pay2);

            // The holder is stored in the tag so recycled views skip the findViewById lookups.
            view.setTag(itemObject);
        }
        // Binding runs for both new and recycled views, so every field is rewritten on each call.
        bindItemRow(view,i);
        return view;
    }

    /**
     * Caches the twelve widgets of one row, six for each half, so binding does not search the view
     * tree again.
     */
    class MarketItemHolder {

        private RelativeLayout item1Layout;
        private RelativeLayout item2Layout;
        private ImageView item1Image;
        private TextView item1Name;
        private TextView item1Price;
        private TextView item1Meili;
        private Button item1PayButton;
        private ImageView item2Image;
        private TextView item2Name;
        private TextView item2Price;
        private TextView item2Meili;
        private Button item2PayButton;

    }
}
