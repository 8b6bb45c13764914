/*
 * Pairs rooms into pages and removes already-known rooms from an incoming list, matching names
 * without regard to case. groupInPairs builds the pages. excludeExisting and
 * excludeExistingFromGroups shrink the incoming list in place. appendToLastGroup moves an incoming
 * room onto a trailing single-room page.
 */
package cn.mivofen.xiuparty.task;

import java.util.ArrayList;
import java.util.List;

import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.RoomPage;

public class FriendListHelper {
	public List<RoomPage> groupInPairs(List<RoomInfo> paramList) {
		// Stays null for null or empty input, so callers get null rather than an empty list.
		List<RoomPage> localArrayList = null;
		if (paramList != null && !paramList.isEmpty()) {
			localArrayList = new ArrayList<>();

			int size = paramList.size();
			int i = 0;
			// Each pass takes rooms i and i+1, so five rooms give pages [0,1], [2,3] and [4].
			while (i < size) {
				RoomPage pin = new RoomPage();
				List<RoomInfo> localArrayList2 = new ArrayList<>();
				int j = i + 1;
				localArrayList2.add(paramList.get(i));

				if (j < size) {
					localArrayList2.add(paramList.get(j));
					i = j + 1;
				} else {
					i = j;
				}
				pin.setRooms(localArrayList2);
				localArrayList.add(pin);
			}
			return localArrayList;
		}

		return localArrayList;
	}

	public List<RoomInfo> excludeExisting(List<RoomInfo> paramList1,
			List<RoomInfo> paramList2) {
		for (RoomInfo af1 : paramList1) {
			for (RoomInfo af2 : paramList2) {
				if (af1.getRoomName().equalsIgnoreCase(af2.getRoomName())) {
					// The immediate break stops the inner loop from advancing after the list
					// changed, and it means each known room removes at most one match.
					paramList2.remove(af2);
					break;
				}
			}
		}

		return paramList2;
	}

	public List<RoomInfo> excludeExistingFromGroups(List<RoomPage> paramList1,
			List<RoomInfo> paramList2) {
		for (RoomInfo af1 : flattenGroups(paramList1)) {
			for (RoomInfo af2 : paramList2) {
				if (af1.getRoomName().equalsIgnoreCase(af2.getRoomName())) {
					paramList2.remove(af2);
					break;
				}
			}
		}

		return paramList2;
	}

	private List<RoomInfo> flattenGroups(List<RoomPage> paramList) {
		List<RoomInfo> localArrayList = new ArrayList<>();
		for (RoomPage pin : paramList) {
			// Only rooms on pages whose isHasMore is false are compared.
			if (!pin.isHasMore()) {
				localArrayList.addAll(pin.getRooms());
			}
		}
		return localArrayList;
	}

	public void appendToLastGroup(List<RoomPage> paramList,
			List<RoomInfo> paramList2) {
		// The page list must not be empty; a last page [r4] with incoming [x, y] becomes [r4, x],
		// leaving [y].
		List<RoomInfo> localList = paramList.get(paramList.size() - 1)
				.getRooms();
		if ((localList.size() != 1) || (paramList2.isEmpty())) {
			return;
		}
		localList.add(paramList2.get(0));
		paramList2.remove(0);
	}
}
