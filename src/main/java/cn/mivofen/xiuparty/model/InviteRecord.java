package cn.mivofen.xiuparty.model;

/**
 * A stored invite record refreshed by a push: the MenuItem row under the names user and time.
 */
public class InviteRecord extends MenuItem {

	public UserInfo getUser() {
		return getTarget();
	}

	public void setTime(String time) {
		setHint(time);
	}
}
