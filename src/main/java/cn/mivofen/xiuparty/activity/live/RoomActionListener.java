/*
 * Applies one action to a room user whose id is fixed at construction. The option is an Object[]
 * whose first element picks the action, and values outside 0..3 are ignored.
 */
package cn.mivofen.xiuparty.activity.live;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.model.UserInfo;

class RoomActionListener implements ObjectListener {
    final LiveActivity liveActivity;
    private final String userId;

    RoomActionListener(LiveActivity activity, String id) {
        liveActivity = activity;
        userId = id;
    }

    @Override
    public void accept(Object option) {
        Object[] optionData = (Object[]) option;
        // Element 0 must be a boxed Integer; the cast to int throws for any other type.
        switch ((int) optionData[0]) {
            case 0: {
                // Element 2 counts as true only when its text is "true" in any letter case, so
                // null or "1" means false.
                boolean muted = Boolean.parseBoolean("" + optionData[2]);
                liveActivity.setMicState(userId, muted);
                break;
            }
            case 1:
                liveActivity.removeUser(userId);
                break;
            case 2: {
                // The seat comes from the user's id, and the invite-delete packet is built for
                // that seat.
                int seat = liveActivity.getSeatIndex(userId);
                liveActivity.sendPacket(ChatProtocol.buildInviteDel(seat));
                break;
            }
            case 3: {
                UserInfo target = liveActivity.findUserByUid(userId);
                // A user who can't be found is skipped without a message.
                if (target != null) {
                    liveActivity.kickUser(target);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void reject(Object param) {
    }
}
