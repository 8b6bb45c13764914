package cn.mivofen.xiuparty.model;

/**
 * A push notice from the server: type id (msgId), content type, recipient (toUid), version, time
 * in millis (dateTime), text (msgDes), title (set as msgTitle), picture and activity URLs, gift id
 * (read as badge text), sender user and room.
 */
public class PushMessage {
	private int msgId;
	private int contentType;
	private String toUid;
	private String version;
	private long dateTime;
	private String msgDes;
	private String msgTitle;
	private String url;
	private String webUrl;
	private String giftId;
	private UserInfo user;
	private RoomInfo room;

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getToUid() {
		return toUid;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public String getMsgDes() {
		return msgDes;
	}

	public void setMsgDes(String msgDes) {
		this.msgDes = msgDes;
	}

	public String getTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getBadgeText() {
		return giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public RoomInfo getRoom() {
		return room;
	}

	public void setRoom(RoomInfo room) {
		this.room = room;
	}
}
