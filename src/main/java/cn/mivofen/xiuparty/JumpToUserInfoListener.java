/*
 * Dialog callback that opens UpdateUserInfoActivity on confirm; when built with jumpToRoom set, it
 * adds a PARAM_JUMP_2_ROOM extra to the intent. Decline and cancel do nothing.
 */
package cn.mivofen.xiuparty;

import android.content.Intent;

import cn.mivofen.xiuparty.activity.UpdateUserInfoActivity;
import cn.mivofen.xiuparty.callback.DialogListener;

class JumpToUserInfoListener implements DialogListener {
    final MainActivity activity;

    private final boolean jumpToRoom;

    JumpToUserInfoListener(MainActivity activity, boolean jumpToRoom) {
        this.activity = activity;
        this.jumpToRoom = jumpToRoom;
    }

    @Override
    public void onOk(Object result) {
        // The intent is built with the application context but started from the activity, so no
        // new-task flag is needed.
        Intent intent = new Intent(activity.getApplicationContext(), UpdateUserInfoActivity.class);
        // The extra is put only when true, so a reader using false as its default sees the same
        // value either way.
        if (jumpToRoom) {
            intent.putExtra("PARAM_JUMP_2_ROOM", true);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onNo(Object result) {
    }

    @Override
    public void onCancel(Object result) {
    }
}
