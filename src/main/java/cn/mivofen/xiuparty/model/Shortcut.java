package cn.mivofen.xiuparty.model;

/**
 * A visitor-list row: user id (action), birthday (badge), city (iconUrl), nickname (subtitle),
 * picture URL (title), sex (url), visit time in millis digits (tag), the VIP flag (active, read as
 * isActive) and the charm count shown (count, read as getTimestamp).
 */
public class Shortcut {
	private String action;
	private String badge;
	private String iconUrl;
	private String subtitle;
	private String title;
	private String url;
	private String tag;
	private int active;
	private int count;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getBadge() {
		return badge;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isActive() {
		return active == 1;
	}

	public int getTimestamp() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setActive(int active) {
		this.active = active;
	}
}
