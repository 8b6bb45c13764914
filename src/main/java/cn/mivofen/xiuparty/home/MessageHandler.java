/*
 * Handler that runs queued work for the message list fragment: it broadcasts a new-message flag,
 * refreshes the adapter, or turns a channel into a coloured summary line for the top row. Messages
 * are dropped while the fragment's id is not positive.
 */
package cn.mivofen.xiuparty.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.util.HtmlBuilder;

class MessageHandler extends Handler
{
    final MessageListFragment fragment;

    MessageHandler(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (fragment.getId() > 0)
        {
            switch (msg.what)
            {
                case 4:
                    // Code 4 sends the count broadcast that the fragment's own receiver listens
                    // for, and that receiver rebuilds the whole list.
                    Intent intent = new Intent("broadcast_action_message_count");
                    intent.putExtra("broadcast_message_is_new", 1);
                    fragment.getActivity().sendBroadcast(intent);
                    break;
                case 2:
                    fragment.adapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Code 3 carries a Channel whose payload must be a SpannableStringBuilder, and
                    // the owner's name plus a colon is put before it in peach.
                    Channel count = (Channel) msg.obj;
                    HtmlBuilder summary1 = new HtmlBuilder();
                    summary1.appendColorValue(count.getOwner().getWechat() + ":", fragment.getActivity().getResources().getColor(R.color.hovn_peach));
                    summary1.appendSpanned((SpannableStringBuilder) count.getPayload());
                    fragment.updateSummary(summary1.getText());
                    break;
            }
        }
    }
}
