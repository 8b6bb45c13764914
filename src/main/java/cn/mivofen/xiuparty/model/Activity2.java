package cn.mivofen.xiuparty.model;

/**
 * A room ban or black-list notice: operator (url), banned user (coverUrl), black type (status),
 * ban seconds (priority), room id (title), reason (startTime) and arrival millis (duration).
 */
public class Activity2 {
	private String url;
	private String coverUrl;
	private int status;
	private int priority;
	private String title;
	private String startTime;
	private long duration;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
