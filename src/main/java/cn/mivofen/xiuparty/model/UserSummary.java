package cn.mivofen.xiuparty.model;

/**
 * A secretary (system message) entry: row id (name), message type (age), text (avatar), web URL
 * (nickname), time in millis digits (signature), isread (online) and the user it concerns.
 */
public class UserSummary {
	private String name;
	private int age;
	private String avatar;
	private String nickname;
	private String signature;
	private int online;
	private UserInfo user;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}
}
