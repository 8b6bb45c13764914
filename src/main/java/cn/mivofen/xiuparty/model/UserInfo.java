/*
 * A mutable bean for one user in which most fields are reached through several differently named
 * getters and setters, so a setter changes what every getter on that field returns. Int flags are
 * turned into booleans by comparing with 1, so only an exact 1 reads as true. The tags and photos
 * lists start empty, can only grow through addTags and addPhotos, and are handed out as the live
 * internal lists. headIcon, audioServerIp and videoServerIp can be written but are never read back
 * here.
 */
package cn.mivofen.xiuparty.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A user. Field names do not tell the contents: cover is the user id, position the session token,
 * wechat the nickname, nickname the city, address the head image URL, score the sex ("1"/"2"), qq
 * the birthday in millis, birthday the password or login name, age the login type, city/country/
 * intro the session key, access token and token, levelName and region the phone, signature,
 * company and mobile the room id, name and cover, nationality/tagLine the chat server, uid the
 * money and lastLogin the VIP days, status (setOnlineStatus with a text) the login's welcome. The
 * nickname is "" until set. Bound flags take 1 (true) or 2 (false).
 */
public class UserInfo {
	private String cover;
	private String position;
	/**
	 * wechat starts as "" so that getWechat and getNickName return "" rather than null before any
	 * setter runs; setWechat(null) still stores null.
	 */
	private String wechat = "";
	private String nickname;
	private String address;
	private String headIcon;
	private String score;
	private String qq;
	private String birthday;
	private int age;
	private String city;
	private String country;
	private String intro;
	private String levelName;
	private String region;
	private String signature;
	private String company;
	private String mobile;
	private String nationality;
	private int tagLine;
	private String audioServerIp;
	private int followCount;
	private String videoServerIp;
	private int fanCount;
	private int banned;
	private int muted;
	private int certified;
	private int approved;
	private int onlineStatus;
	private String status;
	private long lastLogin;
	private long uid;
	private long meiliValue;
	private long updateTime;
	private int roleType;
	private int resultCode;
	private String background;
	private String thumbnail;
	private int gender;
	private boolean verified;
	/**
	 * No setter replaces these lists, so adding the same entries twice leaves duplicates in them.
	 */
	private List<String> tags = new ArrayList<String>();
	private List<String> photos = new ArrayList<String>();

	public String getCover() {
		return cover;
	}

	/**
	 * getUserId, getTitle and getScope all return cover, and setCover is its only writer.
	 */
	public String getUserId() {
		return cover;
	}

	public String getTitle() {
		return cover;
	}

	public String getScope() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getPosition() {
		return position;
	}

	/**
	 * getAuthor and getSessionId return position, the same field as getPosition.
	 */
	public String getAuthor() {
		return position;
	}

	public String getSessionId() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getWechat() {
		return wechat;
	}

	/**
	 * getNickName with a capital N reads wechat, while getNickname with a lowercase n reads the
	 * nickname field; the two names differ only in case.
	 */
	public String getNickName() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * address has four getters and two writers, setAddress and setAvatar; setHeadIcon writes a
	 * separate field that no getter reads.
	 */
	public String getAvatarUrl() {
		return address;
	}

	public String getHeadUrl() {
		return address;
	}

	public String getAvatar() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvatar(String avatar) {
		this.address = avatar;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getScore() {
		return score;
	}

	/**
	 * getSex and getScore share score, so setSex("2") is the same as setScore("2").
	 */
	public String getSex() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSex(String sex) {
		this.score = sex;
	}

	public String getQq() {
		return qq;
	}

	/**
	 * getBirthDate and getSign return qq, which setQq and setSign both write.
	 */
	public String getBirthDate() {
		return qq;
	}

	public String getSign() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setSign(String sign) {
		this.qq = sign;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * getPassword and getUserName return the birthday field, not a separate value.
	 */
	public String getPassword() {
		return birthday;
	}

	public String getUserName() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public int getTagLine() {
		return tagLine;
	}

	/**
	 * getFollowers returns tagLine, not followCount.
	 */
	public int getFollowers() {
		return tagLine;
	}

	public void setTagLine(int tagLine) {
		this.tagLine = tagLine;
	}

	/**
	 * audioServerIp and videoServerIp are write-only in this class.
	 */
	public void setAudioServerIp(String audioServerIp) {
		this.audioServerIp = audioServerIp;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public void setVideoServerIp(String videoServerIp) {
		this.videoServerIp = videoServerIp;
	}

	public int getFanCount() {
		return fanCount;
	}

	public void setFanCount(int fanCount) {
		this.fanCount = fanCount;
	}

	/**
	 * Only 1 reads as true, so the stored 2 for false and the default 0 both give false.
	 */
	public boolean isBanned() {
		return banned == 1;
	}

	public void setBanned(int banned) {
		this.banned = banned;
	}

	public boolean isMuted() {
		return muted == 1;
	}

	public void setMuted(int muted) {
		this.muted = muted;
	}

	public boolean isCertified() {
		return certified == 1;
	}

	public void setCertified(int certified) {
		this.certified = certified;
	}

	public boolean isApproved() {
		return approved == 1;
	}

	public void setApproved(int approved) {
		this.approved = approved;
	}

	/**
	 * onlineStatus is read by getOnlineStatus, getLevel, isOnline and isVip and written by
	 * setOnlineStatus(int), setLevel and setVipStatus. For example, setVipStatus(1) also makes
	 * isOnline() true and getLevel() return 1.
	 */
	public int getOnlineStatus() {
		return onlineStatus;
	}

	public int getLevel() {
		return onlineStatus;
	}

	public boolean isOnline() {
		return onlineStatus == 1;
	}

	public boolean isVip() {
		return onlineStatus == 1;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public void setLevel(int level) {
		this.onlineStatus = level;
	}

	public void setVipStatus(int vipStatus) {
		this.onlineStatus = vipStatus;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * This String overload writes status, not onlineStatus; setOnlineStatus(1) and
	 * setOnlineStatus("1") change different fields.
	 */
	public void setOnlineStatus(String status) {
		this.status = status;
	}

	public long getLastLogin() {
		return lastLogin;
	}

	/**
	 * getExpireTime and getVipDuration both return lastLogin, which setLastLogin and
	 * setVipDuration both write.
	 */
	public long getExpireTime() {
		return lastLogin;
	}

	public long getVipDuration() {
		return lastLogin;
	}

	public void setLastLogin(long lastLogin) {
		this.lastLogin = lastLogin;
	}

	public void setVipDuration(long vipDuration) {
		this.lastLogin = vipDuration;
	}

	public long getUid() {
		return uid;
	}

	/**
	 * uid has four getters and three setters; for example, setBalance(50) makes getUid(),
	 * getOccupation() and getCoinBalance() all return 50.
	 */
	public long getOccupation() {
		return uid;
	}

	public long getBalance() {
		return uid;
	}

	public long getCoinBalance() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public void setOccupation(long occupation) {
		this.uid = occupation;
	}

	public void setBalance(long balance) {
		this.uid = balance;
	}

	public long getMeiliValue() {
		return meiliValue;
	}

	/**
	 * getMeili, getCharm and getCreateTime all return meiliValue, and setCreateTime overwrites it.
	 */
	public long getMeili() {
		return meiliValue;
	}

	public long getCharm() {
		return meiliValue;
	}

	public long getCreateTime() {
		return meiliValue;
	}

	public void setMeiliValue(long meiliValue) {
		this.meiliValue = meiliValue;
	}

	public void setCreateTime(long createTime) {
		this.meiliValue = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * roleType is read back only through getPageSize.
	 */
	public int getPageSize() {
		return roleType;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	/**
	 * getCode returns resultCode, which both setCode and setResultCode write.
	 */
	public int getCode() {
		return resultCode;
	}

	public void setCode(int code) {
		this.resultCode = code;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * background is read back only through getDownloadUrl.
	 */
	public String getDownloadUrl() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	/**
	 * thumbnail is read back only through getInvitationCode.
	 */
	public String getInvitationCode() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	/**
	 * isRewardGranted returns the flag that setVerified writes.
	 */
	public boolean isRewardGranted() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public List<String> getTags() {
		return tags;
	}

	/**
	 * The internal list is returned, so a caller's changes to it change this object.
	 */
	public List<String> getPhotos() {
		return photos;
	}

	/**
	 * addAll copies the given elements into the internal list rather than keeping the argument; a
	 * null argument throws NullPointerException.
	 */
	public void addTags(List<String> tags) {
		this.tags.addAll(tags);
	}

	public void addPhotos(List<String> photos) {
		this.photos.addAll(photos);
	}
}
