/*
 * Holds process-wide state in static fields: the signed-in user, a login flag and the current
 * room. Analytics reads currentUser in most of its track helpers.
 */
package cn.mivofen.xiuparty.config;

import cn.mivofen.xiuparty.model.HomeData;
import cn.mivofen.xiuparty.model.UserInfo;

public class AppState {
    public static UserInfo currentUser = null;
    public static boolean loggedIn = false;

    public static HomeData currentRoom = null;
}
