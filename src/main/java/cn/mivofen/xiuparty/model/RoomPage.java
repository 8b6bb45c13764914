package cn.mivofen.xiuparty.model;

import java.util.List;

/**
 * One row of a room list: up to two rooms, or the banner row when hasMore is set.
 */
public class RoomPage {
	private List<RoomInfo> rooms;
	private boolean hasMore;

	public List<RoomInfo> getRooms() {
		return rooms;
	}

	public void setRooms(List<RoomInfo> rooms) {
		this.rooms = rooms;
	}

	public boolean isHasMore() {
		return hasMore;
	}
}
