package cn.mivofen.xiuparty.model;

/**
 * A rank or fan/follow/bestie list row: user id (code), picture URL (title), nickname (subtitle),
 * birthday (link), city (extra), sex (summary), live/VIP/online flags (pinned/hidden/locked, 1 is
 * set), rank type (level) and place (no), the value shown (count, read as getTimestamp), token
 * (remark) and the user's room.
 */
public class RoomMessage {
	private String code;
	private String title;
	private String subtitle;
	private String link;
	private String extra;
	private String summary;
	private int pinned;
	private int hidden;
	private int locked;
	private int level;
	private long count;
	private long no;
	private String remark;
	private RoomInfo room;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public boolean isPinned() {
		return pinned == 1;
	}

	public void setPinned(int pinned) {
		this.pinned = pinned;
	}

	public boolean isHidden() {
		return hidden == 1;
	}

	public void setHidden(int hidden) {
		this.hidden = hidden;
	}

	public boolean isLocked() {
		return locked == 1;
	}

	public void setLocked(int locked) {
		this.locked = locked;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public long getTimestamp() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** Rank.no, an int64 so that it comes here and not to count. */
	public void setCount(long no) {
		this.no = no;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public RoomInfo getRoom() {
		return room;
	}

	public void setRoom(RoomInfo room) {
		this.room = room;
	}
}
