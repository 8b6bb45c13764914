package cn.mivofen.xiuparty.model;

/**
 * A row of the gift-senders list: head image (gender), gift picture (website), nickname (avatar),
 * gift name (bio), time in millis digits (birthday) and user id (nickname).
 */
public class UserProfile {
	private String gender;
	private String website;
	private String avatar;
	private String bio;
	private String birthday;
	private String nickname;

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
