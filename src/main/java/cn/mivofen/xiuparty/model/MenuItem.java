package cn.mivofen.xiuparty.model;

/**
 * An invite record row: row id (title), the inviting user (target), isaccept (position: 1
 * accepted, -1 rejected), isread (visible) and the time (hint).
 */
public class MenuItem {
	private String title;
	private UserInfo target;
	private int position;
	private int visible;
	private String hint;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public UserInfo getTarget() {
		return target;
	}

	public void setTarget(UserInfo target) {
		this.target = target;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}
}
