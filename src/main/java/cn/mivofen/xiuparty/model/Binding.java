package cn.mivofen.xiuparty.model;

/**
 * A live reminder row: row id (name), the user who went live (target), the room (source), isread
 * (enabled) and the time (hint, epoch millis digits until formatted for display).
 */
public class Binding {
	private String name;
	private UserInfo target;
	private RoomInfo source;
	private int enabled;
	private String hint;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UserInfo getTarget() {
		return target;
	}

	public void setTarget(UserInfo target) {
		this.target = target;
	}

	public RoomInfo getSource() {
		return source;
	}

	public void setSource(RoomInfo source) {
		this.source = source;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}
}
