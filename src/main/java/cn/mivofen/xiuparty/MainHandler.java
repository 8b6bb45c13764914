/*
 * Dispatches numbered messages into UI work on MainActivity's fields. Code 0 and unknown codes
 * toast message.obj and call hideLoading. Codes 100 and 101 act on liveInfo, and 102 and 103 drive
 * the message-count badge and broadcast. Codes 104 to 108 add, remove or restyle floatCircleView
 * in the window manager. pendingLiveCode records whether 104 or 105 came last, so that 108 knows
 * whether to put the view back.
 */
package cn.mivofen.xiuparty;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.mivofen.xiuparty.activity.live.LiveActivity;

class MainHandler extends Handler {
    final MainActivity activity;

    /**
     * No Looper is passed, so the handler binds to the Looper of the thread that constructs it.
     */
    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                // Concatenating with an empty string turns any payload into text; a null obj shows
                // as "null".
                Toast.makeText(this.activity.getApplicationContext(), "" + message.obj, Toast.LENGTH_SHORT).show();
                this.activity.hideLoading();
                break;
            // Same effect as the default branch; returning here instead of breaking changes
            // nothing.
            case 0:
                Toast.makeText(this.activity.getApplicationContext(), "" + message.obj, Toast.LENGTH_SHORT)
                        .show();
                this.activity.hideLoading();
                return;

            case 100:
                // The running room is reused only when a live room exists, has the same name as
                // liveInfo and is not closed; otherwise enterRoom joins liveInfo. liveInfo must be
                // non-null or this throws.
                if ((LiveActivity.liveRoom != null) && (LiveActivity.liveRoom.getRoomName().equals(this.activity.liveInfo.getRoomName())) && (!LiveActivity.liveRoom.isClosed()))
                {
                    this.activity.openLiveActivity();
                    // WindowManager.removeView throws for a view that is not attached, so the
                    // parent check guards each removal.
                    if(this.activity.floatCircleView.getParent() != null) {
                        this.activity.windowManager.removeView(this.activity.floatCircleView);
                    }
                    return;
                }

                this.activity.enterRoom(this.activity.liveInfo);
                return;

            case 101:
                this.activity.reloadLive();
                this.activity.hideLoading();
                return;

            case 102:
                // obj must be an Object[] whose first element is an Integer count; any other
                // payload throws ClassCastException.
                Object[] values = (Object[])message.obj;
                int i = ((Integer)values[0]).intValue();
                // A zero or negative count resets the text and hides the badge; 8 and 0 are
                // View.GONE and View.VISIBLE.
                if (i <= 0)
                {
                    this.activity.msgCountView.setText("0");
                    this.activity.msgCountView.setVisibility(8);
                } else {
                    this.activity.msgCountView.setText(new StringBuilder(String.valueOf(i)).toString());
                    // Counts above 9 are capped in the text: 12 shows "9+", while 7 shows "7".
                    if (i > 9) {
                        this.activity.msgCountView.setText("9+");
                    }

                    // values[1] must be an Integer or null, because it is cast here.
                    Integer extraValue = (Integer)values[1];
                    this.activity.msgCountView.setVisibility(0);
                }
                return;

            case 103:
                // Sends a broadcast with this action and broadcast_message_is_new set to 1 for
                // receivers of that action.
                Intent intent = new Intent("broadcast_action_message_count");
                intent.putExtra("broadcast_message_is_new", 1);
                this.activity.sendBroadcast(intent);
                return;

            case 104:
                // Any attached instance is removed first, because adding a view that is already
                // attached makes addView throw.
                if(this.activity.floatCircleView.getParent() != null) {
                    this.activity.windowManager.removeView(this.activity.floatCircleView);
                }
                // Recorded so that a later 108 puts the view back.
                this.activity.pendingLiveCode = 104;
                this.activity.windowManager.addView(this.activity.floatCircleView, this.activity.windowParams);
                return;

            case 105:
                if(this.activity.floatCircleView.getParent() != null) {
                    this.activity.windowManager.removeView(this.activity.floatCircleView);
                }
                // Unlike 104, this only removes the view, so a later 108 leaves it hidden.
                this.activity.pendingLiveCode = 105;
                return;
            case 106:
                // A null obj keeps the current image.
                if (message.obj != null) {
                    this.activity.floatCircleView.setImageDrawable((Drawable) message.obj);
                }
                return;

            case 107:
                // pendingLiveCode is left unchanged, so after 104 a later 108 can still re-add the
                // view.
                if(this.activity.floatCircleView.getParent() != null) {
                    this.activity.windowManager.removeView(this.activity.floatCircleView);
                }
                return;
            case 108:
                // 108 re-attaches the view only when the last of 104 and 105 was 104, and removes
                // any attached copy first so addView does not throw.
                if(this.activity.pendingLiveCode == 104) {
                    if(this.activity.floatCircleView.getParent() != null) {
                        this.activity.windowManager.removeView(this.activity.floatCircleView);
                    }
                    this.activity.windowManager.addView(this.activity.floatCircleView, this.activity.windowParams);
                }
        }
    }
}
