/*
 * Relays the gift-grid fetch outcome to GiftGridFragment's handler: a result goes as what 1
 * carrying the ContentDetail list, and a rejection goes as what 0 carrying its object.
 */
package cn.mivofen.xiuparty.home;

import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.ContentDetail;

import java.util.List;

class GiftGridCallback implements ObjectListener {
    final GiftGridFragment fragment;
    GiftGridCallback(GiftGridFragment gridFragment) {
        this.fragment = gridFragment;
    }

    @Override
    public void accept(Object object) {
        List<ContentDetail> list = (List<ContentDetail>)object;
        Message msg = new Message();
        msg.what = 1;
        msg.obj = list;
        // Sending through the handler moves the view updates onto that handler's thread.
        fragment.handler.sendMessage(msg);
    }

    @Override
    public void reject(Object o) {
        Message error = new Message();
        error.what = 0;
        error.obj = o;
        fragment.handler.sendMessage(error);
    }
}
