package cn.mivofen.xiuparty.model;

/**
 * A row of a private chat: the message (channel), its attached gift (user), the row id (status)
 * and the raw datetime text (nickname).
 */
public class Session {
	private String status;
	private String nickname;
	private Channel channel;
	private ContentDetail user;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public ContentDetail getUser() {
		return user;
	}

	public void setUser(ContentDetail user) {
		this.user = user;
	}
}
