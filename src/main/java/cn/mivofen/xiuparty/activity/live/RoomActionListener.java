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
        // option[0] must be an Integer action code. Unknown codes are ignored.
        Object[] optionData = (Object[]) option;
        switch ((int) optionData[0]) {
            case 0: {
                // option[2] is the follow box read as text, and only "true" in any case follows.
                // Null or other text gives false.
                boolean follow = Boolean.parseBoolean("" + optionData[2]);
                liveActivity.setAttention(userId, follow);
                break;
            }
            case 1:
                liveActivity.showUserInfo(userId);
                break;
            case 2: {
                int seat = liveActivity.getSeatIndex(userId);
                // Sends an invite deletion for the seat this user occupies.
                liveActivity.sendPacket(ChatProtocol.buildInviteDel(seat));
                break;
            }
            case 3: {
                UserInfo target = liveActivity.findUserByUid(userId);
                // Gifts go only to users found in the room. Unknown ids do nothing.
                if (target != null) {
                    liveActivity.chooseGift(target);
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
