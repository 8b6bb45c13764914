/*
 * Applies profile, gift and relationship results to MineSelfActivity on the handler's looper
 * thread, keyed by msg.what. Each toast is skipped when appContext is null, but the state change
 * that goes with it still runs. Successful friend, removal, follow and unfollow outcomes update
 * relationManager for targetUserId and switch the buttons; a failure only toasts. Cases 3 and 4
 * share unusedText: case 3 stores a string and passes it to sendGift, and case 4 loads the head
 * image from that same field.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import cn.mivofen.xiuparty.model.ShopOrder;
import cn.mivofen.xiuparty.config.AppState;

class MineSelfActivityHandler extends Handler {

    final MineSelfActivity activity;

    MineSelfActivityHandler(MineSelfActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // When loading fails, loadLayout is still hidden even if no toast can be shown.
            case 1:
                if (this.activity.appContext != null) {
                    Toast.makeText(this.activity.appContext, "获取数据失败！", Toast.LENGTH_SHORT).show();
                }
                activity.loadLayout.setVisibility(View.GONE);
                break;
            case 2:
                //加载完毕，仅显示
                this.activity.profile = (ShopOrder)msg.obj;
                this.activity.fillProfile();
                this.activity.loadLayout.setVisibility(View.GONE);
                break;
            case 3:
                //读取文件参数
                activity.unusedText = (String)msg.obj;
                activity.sendGift(activity.unusedText);
                break;
            case 4:
                //设置文件参数
                activity.bigHeadImage.setImageDrawable(BitmapDrawable.createFromPath(activity.unusedText));
                break;
            case 5:
                // Relation codes: 15 and 13 both report the request as sent and show the sent
                // state; 14 is a send failure; 0 means the friend was added, which is recorded in
                // relationManager and shown; 1 means the other side refused. Other codes do
                // nothing.
                int relationState = (Integer) msg.obj;
                switch (relationState) {
                    case 15:
                        if (this.activity.appContext != null) {
                            Toast.makeText(this.activity.appContext, "已发送蜜友邀请！", Toast.LENGTH_SHORT).show();
                        }
                        // No relationManager change happens here; only code 0 records a friend.
                        this.activity.showRequestSentState();
                        break;
                    case 13:
                        if (this.activity.appContext != null) {
                            Toast.makeText(this.activity.appContext, "已发送蜜友邀请！", Toast.LENGTH_SHORT).show();
                        }
                        this.activity.showRequestSentState();
                        break;
                    case 14:
                        if (this.activity.appContext != null) {
                            Toast.makeText(this.activity.appContext, "未成功发送添加请求，请重新添加！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 0:
                        if (this.activity.appContext != null) {
                            Toast.makeText(this.activity.appContext, "添加好友成功!", Toast.LENGTH_SHORT).show();
                        }
                        this.activity.relationManager.addFriend(this.activity.targetUserId);
                        this.activity.showFriendAddedState();
                        break;
                    case 1:
                        if (this.activity.appContext != null) {
                            Toast.makeText(this.activity.appContext, "对方已拒绝添加为好友！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            case 6:
                int state = (Integer)msg.obj;
                // Only state 0 counts as success; any other value leaves relationManager and the
                // button unchanged.
                if (state == 0) {
                    if (this.activity.appContext != null) {
                        Toast.makeText(this.activity.appContext, "删除蜜友成功！", Toast.LENGTH_SHORT).show();
                    }
                    this.activity.relationManager.removeFriend(this.activity.targetUserId);
                    this.activity.showAddButton();
                } else {
                    if (this.activity.appContext != null) {
                        Toast.makeText(this.activity.appContext, "删除蜜友操作失败，请重新删除！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 7:
                //关注成功
                int focusState = (Integer)msg.obj;
                // Zero means the follow went through: targetUserId is recorded as followed in
                // relationManager and the button shows followed. Any other value just toasts.
                if (focusState == 0) {
                    if (this.activity.appContext != null) {
                        Toast.makeText(this.activity.appContext, "关注成功！", Toast.LENGTH_SHORT).show();
                    }
                    this.activity.relationManager.addFollowing(this.activity.targetUserId);
                    this.activity.showFocusFollowed();
                } else {
                    if (this.activity.appContext != null) {
                        Toast.makeText(this.activity.appContext, "关注操作失败，请重新关注！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 8:
                //取消关注成功
                int unfollowFocusState = (Integer)msg.obj;
                // Mirrors case 7: zero removes targetUserId from following in relationManager and
                // shows the unfollowed button.
                if (unfollowFocusState == 0) {
                    if (this.activity.appContext != null) {
                        Toast.makeText(this.activity.appContext, "取消关注成功！", Toast.LENGTH_SHORT).show();
                    }
                    this.activity.relationManager.removeFollowing(this.activity.targetUserId);
                    this.activity.showFocusUnfollowed();
                } else {
                    if (this.activity.appContext != null) {
                        Toast.makeText(this.activity.appContext, "取消关注操作失败，请取消关注!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 9:
                //发送礼物返回状态
                boolean isSuccess = (Boolean)msg.obj;
                // On success the balance text is reread from the current user; on failure it is
                // left as shown.
                if (isSuccess) {
                    if (this.activity.appContext != null) {
                        // selectedGift must be set before this message arrives, because both
                        // branches read its description.
                        Toast.makeText(this.activity.appContext, "成功赠送一个" + this.activity.selectedGift.getDescription(), 1000).show();
                    }
                    this.activity.giftMoneyText.setText(String.valueOf(AppState.currentUser.getCoinBalance()));
                } else {
                    if (this.activity.appContext != null) {
                        Toast.makeText(this.activity.appContext, "赠送" + this.activity.selectedGift.getDescription() + "失败！", 1000).show();
                    }
                }
                break;
            case 10:
                List giftList = (List)msg.obj;
                // A null or empty list changes nothing. Otherwise the items are appended, not
                // replaced, so repeated messages accumulate, and notifyDataSetChanged makes the
                // adapter redraw.
                if (giftList != null && giftList.size() > 0) {
                    this.activity.giftList.addAll(giftList);
                    this.activity.giftAdapter.notifyDataSetChanged();
                }
            default:
                break;
        }
    }

}
