/*
 * Handles the splash screen's home data result. It stores the HomeData in AppState.currentRoom and
 * branches on its banner's update type. Type 1 prompts an update only when
 * UpdateUtil.isTipDateChanged is true and otherwise restarts updateChecker. Type 2 prompts with a
 * listener whose rejection exits the app. Any other type schedules a JumpTask after delayMillis. A
 * failed request passes its error text to fetchData.
 */
package cn.mivofen.xiuparty;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.HomeData;
import cn.mivofen.xiuparty.util.UpdateUtil;

class UpdateCheckCallback implements ObjectListener {
    final SplashActivity activity;

    UpdateCheckCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object result) {
        AppState.currentRoom = (HomeData) result;
        // result must be HomeData with a non-null banner, or this throws before any branch runs.
        switch (AppState.currentRoom.getBanner().getUpdateType()) {
            case 1:
                XiuLog.logError("---------- 建议更新 ----------");
                if (UpdateUtil.isTipDateChanged(activity.appContext)) {
                    // Accepting this prompt restarts updateChecker through UpdateRetryCallback,
                    // which reaches the activity through this callback.
                    UpdateUtil.promptUpdate(activity.appContext, 1, new UpdateRetryCallback(this));
                } else {
                    activity.updateChecker.start(activity, activity);
                }
                break;
            case 2:
                XiuLog.logError("---------- 强制更新 ----------");
                UpdateUtil.promptUpdate(activity.appContext, 2, new ExitOnErrorCallback(this));
                break;
            default:
                XiuLog.logError("---------- 没有更新 ----------");
                // The activity.new syntax is needed because JumpTask is an inner class of
                // SplashActivity and needs an enclosing instance.
                activity.timer.schedule(activity.new JumpTask(), activity.delayMillis);
                break;
        }
    }

    @Override
    public void reject(Object result) {
        // The error object is concatenated, so a null result shows as "null".
        activity.fetchData("出错了: " + result);
    }
}
