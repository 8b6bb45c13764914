/*
 * Turns a click on one of a message row's views into a two-element array holding an action code
 * and the bound message. The code is chosen from the clicked view's id, and the array is passed to
 * the adapter's ObjectListener.
 */
package cn.mivofen.xiuparty.adapter;

import android.view.View;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.UserSummary;

class MessageSecretaryClickListener implements View.OnClickListener {
    final MessageSecretaryAdapter adapter;
    
    private final UserSummary message;
    
    MessageSecretaryClickListener(MessageSecretaryAdapter adapter, UserSummary message) {
        this.adapter = adapter;
        this.message = message;
    }
    @Override
    public void onClick(View v) {
    	// args[0]: 动作类型, args[1]: 对应消息
    	Object[] args = new Object[2];
		// An id not listed here, or a button label matching neither string, leaves args[0] null
		// while the message is still sent.
		switch (v.getId()) {
		case R.id.message_secretary_item_img:
			args[0] = 13;
			break;
		case R.id.message_secretary_item_commend_panel:
			args[0] = 10;
			break;
		case R.id.message_secretary_item_to:
			TextView tv = (TextView)v;
			// The button label set by MessageSecretaryAdapter is the only sign of which action it
			// stands for. Both sides read the same string resources, so the two stay in step.
			if(tv.getText().toString().equalsIgnoreCase(adapter.context.getResources().getString(R.string.message_secretary_to_set_head))) {
				args[0] = 11;
			}else if(tv.getText().toString().equalsIgnoreCase(adapter.context.getResources().getString(R.string.message_secretary_to_set_room_bg))) {
				args[0] = 12;
			}
			break;
		case R.id.message_secretary_item_head:
			args[0] = 0;
			break;
		default:
			break;
		}
    	args[1] = message;
    	adapter.listener.accept(args);
    }
}
