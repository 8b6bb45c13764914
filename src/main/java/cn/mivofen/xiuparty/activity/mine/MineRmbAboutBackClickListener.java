/*
 * Closes MineRmbAboutActivity on click and plays the push_right animations.
 * overridePendingTransition is called right after finish so that it applies to this exit.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.view.View;

import cn.mivofen.xiuparty.R;

class MineRmbAboutBackClickListener implements View.OnClickListener {

    final MineRmbAboutActivity activity;

    MineRmbAboutBackClickListener(MineRmbAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

}
