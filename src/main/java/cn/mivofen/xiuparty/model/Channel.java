/*
 * Holds one chat message; several fields answer to two getter names: owner is read as sender,
 * password as time, payload as content, and name is also read and written through getText and
 * setText. Because setName and setText write the same field, whichever runs last wins. chatTime,
 * recording and visible are kept alongside the wire fields; chatTime and visible have setters
 * only.
 */
package cn.mivofen.xiuparty.model;

/**
 * One chat message: sender (owner, also sender), receiver (host), time in seconds as digits
 * (password, also time), message type (capacity), money (onlineCount), raw text (topic), rendered text (payload, also content), local UUID key (title), picture path
 * or URL (name, also text), isread (active) and send status (mode).
 */
public class Channel {
	private String chatTime;
	private UserInfo owner;
	private UserInfo host;
	/**
	 * Seconds as decimal digits, kept as text; getTime returns this same value.
	 */
	private String password;
	private int capacity;
	private int onlineCount;
	private String topic;
	/**
	 * Kept as a CharSequence so styled rendered text can be stored as is; topic keeps the raw
	 * string it came from.
	 */
	private CharSequence payload;
	private String title;
	/**
	 * Picture path or URL; setName and setText both write here, so the later call overwrites the
	 * earlier.
	 */
	private String name;
	private int active;
	private int mode;
	private boolean recording;
	private boolean visible;

	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}

	public UserInfo getOwner() {
		return owner;
	}

	public UserInfo getSender() {
		return owner;
	}

	public void setOwner(UserInfo owner) {
		this.owner = owner;
	}

	public UserInfo getHost() {
		return host;
	}

	public void setHost(UserInfo host) {
		this.host = host;
	}

	public String getPassword() {
		return password;
	}

	public String getTime() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public int getOnlineCount() {
		return onlineCount;
	}

	public void setOnlineCount(int onlineCount) {
		this.onlineCount = onlineCount;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getText() {
		return name;
	}

	public void setText(String text) {
		this.name = text;
	}

	public CharSequence getPayload() {
		return payload;
	}

	public CharSequence getContent() {
		return payload;
	}

	public void setPayload(CharSequence payload) {
		this.payload = payload;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The raw isread int; isActive below treats only 1 as read, so 0, -1 or any other value counts
	 * as unread.
	 */
	public int getActive() {
		return active;
	}

	public boolean isActive() {
		return active == 1;
	}

	public void setActive(int active) {
		this.active = active;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
