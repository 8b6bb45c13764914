package cn.mivofen.xiuparty.model;

/**
 * A row of the message list: a system row (visible) or a conversation with the target user,
 * with its kind code (priority), unread count (progress), title, subtitle, preview (payload)
 * and checkbox state (expanded).
 */
public class NotificationItem {
	private CharSequence title;
	private String subtitle;
	private Object payload;
	private int priority;
	private int progress;
	private UserInfo target;
	private boolean expanded;
	private boolean visible;

	public String getTitle() {
		return title.toString();
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public UserInfo getTarget() {
		return target;
	}

	public void setTarget(UserInfo target) {
		this.target = target;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
