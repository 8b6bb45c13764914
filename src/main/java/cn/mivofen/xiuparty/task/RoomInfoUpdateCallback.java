/*
 * Handles the room-update reply. It parses the protobuf stream into a RoomInfo on the owning task,
 * copies two of its fields into the global current user, and logs its details. A protobuf error
 * leaves room null, which the task turns into a system-error rejection.
 */
package cn.mivofen.xiuparty.task;

import java.io.InputStream;

import com.google.protobuf.InvalidProtocolBufferException;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.net.ApiRequest;

class RoomInfoUpdateCallback extends ApiRequest {
	final RoomInfoUpdateTask owner;

	RoomInfoUpdateCallback(RoomInfoUpdateTask owner, String url, int requestMethod, byte[] data, long timeout) {
		super(url, requestMethod, data, timeout);
		this.owner = owner;
	}

	@Override
	public void onResponse(long responseCode, InputStream response) {
		try {
			owner.room = owner.parser.parseRoomDetail(response);
			// The null check guards applyRoom, which calls getters on the room.
			if(owner.room != null)
				owner.applyRoom(owner.room);
            if(owner.room != null) XiuLog.logError("UpdateRoominfoAsyncTask: " +
                    "room id :" + owner.room.getRoomName() +
                    " /nroom name is" + owner.room.getRoomCover() +
                    "/nroom cover pic url is" + owner.room.getDescription() +
                    "/nroom pic url is" + owner.room.getSlogan());
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onLog(int level, String message) {
		XiuLog.logError(message);
	}
}
