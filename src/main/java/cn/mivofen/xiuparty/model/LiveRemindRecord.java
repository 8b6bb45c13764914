package cn.mivofen.xiuparty.model;

/**
 * A live reminder built from a push: the Binding row under the names id, user, room and time.
 */
public class LiveRemindRecord extends Binding {

	public void setId(String id) {
		setName(id);
	}

	public UserInfo getUser() {
		return getTarget();
	}

	public void setUser(UserInfo user) {
		setTarget(user);
	}

	public RoomInfo getRoom() {
		return getSource();
	}

	public void setRoom(RoomInfo room) {
		setSource(room);
	}

	public void setTime(String time) {
		setHint(time);
	}
}
