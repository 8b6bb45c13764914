/*
 * Turns a tap on a private chat row into a two-slot array, an action code followed by a value, and
 * passes it to the adapter's listener. The value is picked by view id: the other side's avatar
 * sends code 0 with the owner's cover, and pictures send code 14 with either the image name or the
 * path the adapter resolves.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.Session;

class PrivateChatClickListener implements View.OnClickListener {

    final PrivateChatAdapter adapter;
    private final Channel chatContent;
    private final Session chatMessage;

    PrivateChatClickListener(PrivateChatAdapter adapter, Channel chatContent, Session chatMessage) {
        this.adapter = adapter;
        this.chatContent = chatContent;
        this.chatMessage = chatMessage;
    }

    @Override
    public void onClick(View v) {
    	Object[] params = new Object[2];
    	switch (v.getId()) {
            case R.id.private_chat_item_from_head:
            	params[0] = 0;
            	params[1] = chatContent.getOwner().getCover();
                break;
            case R.id.private_chat_item_self_pic:
            	params[0] = 14;
            	params[1] = chatMessage.getChannel().getName();
                break;	
            // Reached by the other side's picture, the only remaining view given this listener;
            // its name goes through adapter.imagePath first.
            default:
            	params[0] = 14;
            	params[1] = adapter.imagePath(adapter.context, chatMessage.getChannel().getName());
                break;
    	}
    	adapter.listener.accept(params);
    }
}
