/*
 * A mutable bean for one live room in which many differently named accessors read or write the
 * same field, so a value stored through one setter shows up through every getter that shares that
 * field. No method checks or converts its input, and on a shared field the setter called last
 * wins. liveStatus, roomType and occupation have setters but no getters here, so nothing in this
 * class reads them back.
 */
package cn.mivofen.xiuparty.model;

/**
 * A live room: room id (roomName), room name (roomCover), cover URL (description), background
 * (slogan), owner id, nickname and picture (announcement, owner, avatar), chat, audio and video
 * servers (tag/rank, location/visibility, notice/mode), online and anchor counts (maxMembers,
 * onlineCount), two anchor pictures (theme, password) and the start-room result code. The room
 * of the live screen is closed (also read as finished) once its owner has left.
 */
public class RoomInfo {
	/**
	 * Before adding an accessor, check which existing setters already write the field, because
	 * most fields below have more than one writer.
	 */
	private String roomName;
	private String roomCover;
	private String description;
	private String slogan;
	private String announcement;
	private String owner;
	private String avatar;
	private String tag;
	private int rank;
	private String location;
	private int visibility;
	private String notice;
	private int mode;
	private int maxMembers;
	private int onlineCount;
	private String theme;
	private String password;
	private int liveStatus;
	private int roomType;
	private int resultCode;
	private long occupation;
	private long startTime;
	private boolean closed;

	public String getRoomName() {
		return roomName;
	}

	/**
	 * getRoomId and getRoomName return the same field, so a change through either setRoomName or
	 * setSignature(String) shows in both.
	 */
	public String getRoomId() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	/**
	 * Java picks between the two setSignature overloads by argument type: setSignature("12")
	 * replaces roomName, while setSignature(12) at the int overload replaces rank.
	 */
	public void setSignature(String signature) {
		this.roomName = signature;
	}

	public String getRoomCover() {
		return roomCover;
	}

	public void setRoomCover(String roomCover) {
		this.roomCover = roomCover;
	}

	/**
	 * setCompany(String) writes roomCover, but setCompany(int) further down writes visibility
	 * instead.
	 */
	public void setCompany(String company) {
		this.roomCover = company;
	}

	/**
	 * getTitle, getTopic and getRoomCover all return roomCover, which setRoomCover,
	 * setCompany(String) and setTitle all write.
	 */
	public String getTitle() {
		return roomCover;
	}

	public String getTopic() {
		return roomCover;
	}

	public void setTitle(String title) {
		this.roomCover = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	/**
	 * getCover reads announcement, not roomCover; setCover and setAnnouncement both write it.
	 */
	public String getCover() {
		return announcement;
	}

	public void setCover(String cover) {
		this.announcement = cover;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * setWechat(String) writes owner, while setWechat(int) writes mode.
	 */
	public void setWechat(String wechat) {
		this.owner = wechat;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * setAddress overwrites the same avatar field that setAvatar writes.
	 */
	public void setAddress(String address) {
		this.avatar = address;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * tag has three writers: setTag, setChatHost and setNationality.
	 */
	public void setChatHost(String chatHost) {
		this.tag = chatHost;
	}

	public void setNationality(String nationality) {
		this.tag = nationality;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * rank has four writers: setRank, setChatPort, setSignature(int) and setTagLine. Calling
	 * setChatPort(9000) and then setTagLine(3) leaves getRank() at 3.
	 */
	public void setChatPort(int chatPort) {
		this.rank = chatPort;
	}

	public void setSignature(int signature) {
		this.rank = signature;
	}

	public void setTagLine(int tagLine) {
		this.rank = tagLine;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setAudioHost(String audioHost) {
		this.location = audioHost;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	/**
	 * setAudioPort and setCompany(int) both overwrite visibility.
	 */
	public void setAudioPort(int audioPort) {
		this.visibility = audioPort;
	}

	public void setCompany(int company) {
		this.visibility = company;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	/**
	 * setVideoHost writes notice, so getNotice returns the last of setNotice and setVideoHost.
	 */
	public void setVideoHost(String videoHost) {
		this.notice = videoHost;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * mode has three writers: setMode, setVideoPort and setWechat(int).
	 */
	public void setVideoPort(int videoPort) {
		this.mode = videoPort;
	}

	public void setWechat(int wechat) {
		this.mode = wechat;
	}

	public int getMaxMembers() {
		return maxMembers;
	}

	public void setMaxMembers(int maxMembers) {
		this.maxMembers = maxMembers;
	}

	public int getOnlineCount() {
		return onlineCount;
	}

	public void setOnlineCount(int onlineCount) {
		this.onlineCount = onlineCount;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * liveStatus has no getter in this class.
	 */
	public void setLiveStatus(int liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public int getResultCode() {
		return resultCode;
	}

	/**
	 * getResultCode, getCode and getStatus all return resultCode, which both setResultCode and
	 * setStatus write.
	 */
	public int getCode() {
		return resultCode;
	}

	public int getStatus() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setStatus(int status) {
		this.resultCode = status;
	}

	/**
	 * occupation has no getter in this class.
	 */
	public void setOccupation(long occupation) {
		this.occupation = occupation;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * isFinished returns the same flag as isClosed, and setClosed is the only writer.
	 */
	public boolean isFinished() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}
}
