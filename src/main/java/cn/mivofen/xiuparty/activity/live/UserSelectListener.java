/*
 * Receives a user picked from a list and hands it to LiveActivity.inviteUser; the parameter must
 * be a UserInfo or the cast throws, and rejection is ignored.
 */
package cn.mivofen.xiuparty.activity.live;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.UserInfo;

class UserSelectListener implements ObjectListener {
    final LiveActivity liveActivity;

    UserSelectListener(LiveActivity activity) {
        liveActivity = activity;
    }

    @Override
    public void accept(Object param) {
        UserInfo user = (UserInfo) param;
        liveActivity.inviteUser(user);
    }

    @Override
    public void reject(Object param) {
    }
}
