package cn.mivofen.xiuparty.task;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.UserInfo;

/**
 * The account store. The session user lives in AppState, with the ids of its besties (tags) and
 * followed users (photos). The identity of the last login is kept in the "login_info" preferences
 * file and one-time flags per user id in "records". Profile uploads run through
 * UserInfoUpdateTask and RoomInfoUpdateTask.
 */
public class CacheCleaner {
	private static final String loginPrefs = "login_info";
	private static final String recordPrefs = "records";
	private static final String lastUserKey = "last_user";

	/**
	 * Drops the session user, so the next screen has to log in again.
	 */
	public void clearUserInfo(Context context) {
		AppState.currentUser = null;
		AppState.loggedIn = false;
	}

	public void clearLoginInfo(Context context) {
		context.getSharedPreferences(loginPrefs, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/**
	 * Clears both the session user and the stored login.
	 */
	public void clearCache(Context context) {
		clearUserInfo(context);
		clearLoginInfo(context);
	}

	/**
	 * True when the user differs from the last login stored on this device, compared by cover.
	 * The user is then stored as the last login.
	 */
	public boolean isUserChanged(Context context, UserInfo user) {
		SharedPreferences prefs = context.getSharedPreferences(loginPrefs, Context.MODE_PRIVATE);
		boolean changed = !user.getCover().equals(prefs.getString(lastUserKey, null));
		prefs.edit().putString(lastUserKey, user.getCover()).commit();
		return changed;
	}

	/**
	 * Keeps what logs this user in again at the next start: login type, phone, password,
	 * nickname, sex and the open-id keys.
	 */
	public void saveLoginInfo(Context context, UserInfo user) {
		context.getSharedPreferences(loginPrefs, Context.MODE_PRIVATE).edit().putInt("type", user.getAge())
				.putString("phone", user.getRegion()).putString("password", user.getPassword())
				.putString("nickname", user.getWechat()).putString("sex", user.getScore()).putString("key", user.getCity())
				.putString("openid", user.getCountry()).putString("token", user.getIntro()).commit();
	}

	/**
	 * The login kept by saveLoginInfo, or null when there is none.
	 */
	public UserInfo getLoginInfo(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(loginPrefs, Context.MODE_PRIVATE);
		if (!prefs.contains("type")) {
			return null;
		}
		UserInfo user = new UserInfo();
		user.setAge(prefs.getInt("type", 1));
		user.setRegion(prefs.getString("phone", ""));
		user.setBirthday(prefs.getString("password", ""));
		user.setWechat(prefs.getString("nickname", ""));
		user.setScore(prefs.getString("sex", ""));
		user.setCity(prefs.getString("key", ""));
		user.setCountry(prefs.getString("openid", ""));
		user.setIntro(prefs.getString("token", ""));
		return user;
	}

	/**
	 * A new password must have 6 to 16 characters.
	 */
	public boolean isValidPassword(String password) {
		return password.length() >= 6 && password.length() <= 16;
	}

	/**
	 * Null for the login success codes 4 and 5; any other code is returned as the failure found.
	 */
	public Integer findByCode(int code) {
		return code == 4 || code == 5 ? null : code;
	}

	public boolean hasRecord(Context context, String cover) {
		return context.getSharedPreferences(recordPrefs, Context.MODE_PRIVATE).getBoolean(cover, false);
	}

	public void saveRecord(Context context, String cover) {
		context.getSharedPreferences(recordPrefs, Context.MODE_PRIVATE).edit().putBoolean(cover, true).commit();
	}

	public boolean isFriend(String uid) {
		return AppState.currentUser.getTags().contains(uid);
	}

	public void addFriend(String uid) {
		AppState.currentUser.getTags().add(uid);
	}

	public void removeFriend(String uid) {
		AppState.currentUser.getTags().remove(uid);
	}

	public boolean isFollowing(String uid) {
		return AppState.currentUser.getPhotos().contains(uid);
	}

	public void addFollowing(String uid) {
		AppState.currentUser.getPhotos().add(uid);
	}

	public void removeFollowing(String uid) {
		AppState.currentUser.getPhotos().remove(uid);
	}

	/**
	 * A bestie invite was accepted by the user with this cover.
	 */
	public void acceptFriendInvite(String cover) {
		if (!isFriend(cover)) {
			addFriend(cover);
		}
	}

	public void rejectFriendInvite(String cover) {
		removeFriend(cover);
	}

	/**
	 * Uploads a new head image; the listener gets the returned profile.
	 */
	public void upload(Context context, UserInfo user, String path, ObjectListener listener) {
		new UserInfoUpdateTask(context, user, path, listener).execute("");
	}

	/**
	 * Uploads a new room cover under the room name; the listener gets the returned room.
	 */
	public void upload(Context context, UserInfo user, String roomName, String path, ObjectListener listener) {
		new RoomInfoUpdateTask(context, user, roomName, path, listener).execute("");
	}

	/**
	 * Saves the edited profile with the head image at headFile ("" for none); the listener gets
	 * the returned profile.
	 */
	public void updateUserInfo(Activity activity, UserInfo info, String headFile, ObjectListener listener) {
		new UserInfoUpdateTask(activity, info, headFile, listener).execute("");
	}
}
