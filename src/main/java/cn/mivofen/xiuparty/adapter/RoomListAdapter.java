/*
 * Shows a list of RoomPage entries, one per row, with each subclass supplying the row view through
 * createItemView. createView caches the row's widgets in a RoomViewHolder tag. bindBanner then
 * either shows the banner bitmap decoded from assets/banner.png, when the page's isHasMore is
 * true, or returns false so bindRooms fills up to two room tiles from the page's room list.
 * seenKeys records each room avatar string already bound, so AnimUtils.startAnim runs on a tile
 * only the first time its key appears, not on later rebinds of recycled rows.
 */
package cn.mivofen.xiuparty.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.anim.AnimUtils;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.RoomPage;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.ListAdapterBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 房间列表适配器。
 */
public abstract class RoomListAdapter extends ListAdapterBase {

	/**
	 * Widget cache for one row: a banner image plus two room tiles, each with a background, a
	 * name, a count and two avatar panels.
	 */
	class RoomViewHolder {
		ImageView bannerView = null;
		RelativeLayout room1Panel = null;
		ImageView room1Bg = null;
		CircleImageView room1Anchor1Avatar = null;
		CircleImageView room1Anchor2Avatar = null;
		TextView room1Name = null;
		TextView room1Count = null;
		RelativeLayout room1Anchor1Panel = null;
		RelativeLayout room1Anchor2Panel = null;

		RelativeLayout room2Panel = null;
		ImageView room2Bg = null;
		CircleImageView room2Anchor1Avatar = null;
		CircleImageView room2Anchor2Avatar = null;
		TextView room2Name = null;
		TextView room2Count = null;
		RelativeLayout room2Anchor1Panel = null;
		RelativeLayout room2Anchor2Panel = null;
	}

	/**
	 * Called only when no recycled view is passed in; the returned view must contain every id
	 * looked up in createView, or binding throws on a null widget.
	 */
	public abstract View createItemView();

	private Context context = null;

	/**
	 * One RoomPage per row, used as given and not copied.
	 */
	private List<RoomPage> rooms = null;
	protected LayoutInflater inflater = null;

	ObjectListener callback = null;

	/**
	 * Gains one entry per new avatar key; nothing here removes entries, so a key seen once
	 * suppresses its animation for this adapter's lifetime.
	 */
	private List<String> seenKeys = null;
	/**
	 * Decoded once and shared by every banner row; it stays null if the asset cannot be opened or
	 * decoded, and those rows then show no image.
	 */
	private Bitmap banner = null;

	public RoomListAdapter(Context context, List<RoomPage> rooms, ObjectListener callback) {
		this.context = context;
		this.rooms = rooms;
		this.callback = callback;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.seenKeys = new ArrayList<String>();
		InputStream bannerStream = null;
		try {
			// An IOException while opening is swallowed, leaving banner null instead of failing
			// construction.
			bannerStream = context.getAssets().open("banner.png");
			this.banner = BitmapFactory.decodeStream(bannerStream);
		} catch(IOException e) {
		} finally {
			// The stream is closed in finally whether or not decoding succeeded, and close errors
			// are ignored.
			if (bannerStream != null) {
				try {
					bannerStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Maps a row and slot to a flat index, with row 0 holding a single slot: row 0 gives 0 for any
	 * slot, and row 2 slot 1 gives 2*2-1+1 = 4.
	 */
	private int toItemIndex(int row, int rowPos) {
		int index = row * 2 + rowPos;
		return row == 0 ? 0 : row * 2 - 1 + rowPos;
	}

	/**
	 * Returns false the first time a key is seen and records it, then returns true on later calls
	 * with that key; contains is a linear scan, and a null key is stored and matched like any
	 * other.
	 */
	private boolean isAlreadySeen(String key) {
		boolean result = false;
		if (this.seenKeys.contains(key)) {
			result = true;
		} else {
			this.seenKeys.add(key);
		}
		return result;
	}

	@Override
	public int itemCount() {
		// A null list and an empty list both give 0 rows.
		return this.rooms != null && !this.rooms.isEmpty() ? this.rooms.size() : 0;
	}

	@Override
	public Object itemAt(int position) {
		// With no rooms this returns the boxed Integer 0, not a RoomPage.
		return this.rooms != null && !this.rooms.isEmpty() ? this.rooms.get(position) : 0;
	}

	@Override
	public long itemIdAt(int position) {
		return position;
	}

	@Override
	public View createView(final int position, View newView, ViewGroup parent) {

		RoomViewHolder holder;

		// A new view gets its holder built once; a recycled view reuses the holder stored in its
		// tag.
		if (newView == null) {
			holder = new RoomViewHolder();

			newView = this.createItemView();

			holder.bannerView = (ImageView) newView.findViewById(R.id.item_banner);
			holder.room1Panel = (RelativeLayout) newView.findViewById(R.id.item1_room_panel);
			holder.room1Bg = (ImageView) newView.findViewById(R.id.item1_room_bg_img);
			holder.room1Name = (TextView) newView.findViewById(R.id.item1_achor_name);
			holder.room1Anchor1Avatar = (CircleImageView) newView.findViewById(R.id.item1_anchor1_img);
			holder.room1Anchor2Avatar = (CircleImageView) newView.findViewById(R.id.item1_anchor2_img);
			holder.room1Count = (TextView) newView.findViewById(R.id.item1_count);
			holder.room1Anchor1Panel = (RelativeLayout) newView.findViewById(R.id.item1_anchor1_img_panel);
			holder.room1Anchor2Panel = (RelativeLayout) newView.findViewById(R.id.item1_anchor2_img_panel);

			holder.room2Panel = (RelativeLayout) newView.findViewById(R.id.item2_room_panel);
			holder.room2Bg = (ImageView) newView.findViewById(R.id.item2_room_bg_img);
			holder.room2Name = (TextView) newView.findViewById(R.id.item2_achor_name);
			holder.room2Anchor1Avatar = (CircleImageView) newView.findViewById(R.id.item2_anchor1_img);
			holder.room2Anchor2Avatar = (CircleImageView) newView.findViewById(R.id.item2_anchor2_img);
			holder.room2Count = (TextView) newView.findViewById(R.id.item2_count);
			holder.room2Anchor1Panel = (RelativeLayout) newView.findViewById(R.id.item2_anchor1_img_panel);
			holder.room2Anchor2Panel = (RelativeLayout) newView.findViewById(R.id.item2_anchor2_img_panel);

			newView.setTag(holder);
		} else {
			holder = (RoomViewHolder) newView.getTag();
		}

		// A banner row shows only the banner; room tiles are bound only when bindBanner returns
		// false.
		if(!this.bindBanner(holder, position)) {
			this.bindRooms(holder, position, position);
		}

		return newView;
	}



	private boolean bindBanner(RoomViewHolder holder, int row) {
		boolean result = false;
		// Everything starts hidden because a recycled view may carry the previous row's
		// visibility.
		holder.bannerView.setVisibility(View.GONE);
		holder.room1Panel.setVisibility(View.GONE);
		holder.room2Panel.setVisibility(View.GONE);
		// rooms.get(row) needs a non-null list and an in-range row, which itemCount guarantees for
		// the rows it reports.
		if(rooms.get(row).isHasMore()) {
			try {
				holder.bannerView.setVisibility(View.VISIBLE);
				holder.bannerView.setImageBitmap(this.banner);

				holder.bannerView.setOnClickListener(new HolderClickListener(this));
				// true is reached only if setup finished; if anything threw, this returns false,
				// the row falls back to room tiles, and bindRooms hides the banner again.
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}

	private void bindRooms(RoomViewHolder holder, int row, int position) {
		holder.bannerView.setVisibility(View.GONE);
		// INVISIBLE rather than GONE, so hidden tiles keep their space in the row.
		holder.room1Panel.setVisibility(View.INVISIBLE);
		holder.room2Panel.setVisibility(View.INVISIBLE);
		// 每行的第一个房间
		List<RoomInfo> roomInfos = ((RoomPage)this.getItem(row)).getRooms();
		final RoomInfo room1 = roomInfos.get(0);

		holder.room1Anchor1Panel.setVisibility(View.INVISIBLE);
		holder.room1Anchor2Panel.setVisibility(View.INVISIBLE);

		holder.room1Panel.setVisibility(View.VISIBLE);
		// Name shows getOwner and count shows getMaxMembers, turned into a string.
		holder.room1Name.setText(room1.getOwner());
		holder.room1Count.setText("" + room1.getMaxMembers());
		this.loadImage(this.context, row, room1.getAvatar(), holder.room1Bg);

		// The first avatar panel is shown only for a non-empty getTheme string, which is loaded as
		// its image; null or "" keeps it hidden.
		if (room1.getTheme() == null || "".equalsIgnoreCase(room1.getTheme())) {
			holder.room1Anchor1Panel.setVisibility(View.INVISIBLE);
		} else {
			holder.room1Anchor1Panel.setVisibility(View.VISIBLE);
			this.loadImage(this.context, row, room1.getTheme(), holder.room1Anchor1Avatar);
		}

		// The second avatar panel follows the same rule using getPassword as its image source.
		if (room1.getPassword() == null || "".equalsIgnoreCase(room1.getPassword())) {
			holder.room1Anchor2Panel.setVisibility(View.INVISIBLE);
		} else {
			holder.room1Anchor2Panel.setVisibility(View.VISIBLE);
			this.loadImage(this.context, row, room1.getPassword(), holder.room1Anchor2Avatar);
		}
		// room1 is captured at bind time, so a recycled view's click always uses the room from its
		// latest bind.
		holder.room1Panel.setOnClickListener(new ItemActionListener(this, room1));

		// A second tile appears only when the page has two or more rooms; rooms after index 1 are
		// not shown.
		if (roomInfos.size() > 1) {
			holder.room2Panel.setVisibility(View.VISIBLE);
			// 每行的第二个房间
			RoomInfo room2 = roomInfos.get(1);
			holder.room2Anchor1Panel.setVisibility(View.INVISIBLE);
			holder.room2Anchor2Panel.setVisibility(View.INVISIBLE);

			holder.room2Name.setText(room2.getOwner());
			holder.room2Count.setText("" + room2.getMaxMembers());
			this.loadImage(this.context, row, room2.getAvatar(), holder.room2Bg);

			if (room2.getTheme() == null || "".equalsIgnoreCase(room2.getTheme())) {
				holder.room2Anchor1Panel.setVisibility(View.INVISIBLE);
			} else {
				holder.room2Anchor1Panel.setVisibility(View.VISIBLE);
				this.loadImage(this.context, row, room2.getTheme(), holder.room2Anchor1Avatar);
			}

			if (room2.getPassword() == null || "".equalsIgnoreCase(room2.getPassword())) {
				holder.room2Anchor2Panel.setVisibility(View.INVISIBLE);
			} else {
				holder.room2Anchor2Panel.setVisibility(View.VISIBLE);
				this.loadImage(this.context, row, room2.getPassword(), holder.room2Anchor2Avatar);
			}

			holder.room2Panel.setOnClickListener(new ItemActionClickListener(this, room2));

			// The animation runs only on this key's first bind; rooms sharing the same avatar
			// string share one key, so only the first of them animates.
			if (!this.isAlreadySeen(room2.getAvatar())) {
				AnimUtils.startAnim(holder.room2Panel);
			}

		} else {
			holder.room2Panel.setVisibility(View.INVISIBLE);
			// Drops the listener left over from a previous bind of this recycled view.
			holder.room2Panel.setOnClickListener(null);
		}

		// Checked after room2, so when both keys are new, room2's key enters seenKeys first.
		if (!this.isAlreadySeen(room1.getAvatar())) {
			AnimUtils.startAnim(holder.room1Panel);
		}
	}

	@Override
	public List getDataList() {
		// Returns the backing list itself, not a copy.
		return this.rooms;
	}
}
