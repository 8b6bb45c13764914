/*
 * Reports a tap on a saloon avatar as {0, the user's cover} through the adapter's listener, using
 * the user captured when the row was bound.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.model.UserInfo;

class SaloonClickListener implements View.OnClickListener {

    final MessageSaloonAdapter adapter;
    private final UserInfo user;

    SaloonClickListener(MessageSaloonAdapter adapter, UserInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
    	Object[] params = new Object[2];
    	params[0] = 0;
    	params[1] = user.getCover();
    	adapter.listener.accept(params);
    }
}
