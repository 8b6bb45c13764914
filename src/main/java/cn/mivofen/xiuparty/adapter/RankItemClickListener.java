/*
 * Click handler for a whole rank row. It passes the result of the bound Shortcut's getAction(),
 * not the Shortcut itself, to RankListAdapter2's listener.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.model.Shortcut;

class RankItemClickListener implements View.OnClickListener {
    final RankListAdapter2 adapter;    
    private final Shortcut user;    
    RankItemClickListener(RankListAdapter2 adapter, Shortcut user) {
        this.adapter = adapter;
        this.user = user;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.accept(user.getAction());
    }
}
