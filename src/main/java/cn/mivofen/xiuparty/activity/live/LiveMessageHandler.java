/*
 * Turns numbered messages into changes on the live room screen. Each Message.what code selects one
 * case, and that case reads resp.obj in its own shape: text, a model object, an Object[] of
 * fields, a Map of drawables or a boxed long. The cases then call LiveActivity methods or set its
 * views. Several cases share state held on the activity: the static LiveActivity.liveState,
 * speakingUid for the current voice holder, countdownTimer and mediaActive. Codes with no matching
 * case fall to default and are ignored.
 */
package cn.mivofen.xiuparty.activity.live;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.chat.SocketManager;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.model.Activity2;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.Setting2;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.GiftStore;
import cn.mivofen.xiuparty.util.CommonUtils;

import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Message handler bridging chat events and UI.
 */
class LiveMessageHandler extends Handler {

    /**
     * Package-private so RoomExitCallback can finish the activity through this handler.
     */
    final LiveActivity liveActivity;

    LiveMessageHandler(LiveActivity activity) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it,
        // so handleMessage runs on that thread; every case touches views, which Android only
        // allows on the UI thread.
        super();
        this.liveActivity = activity;
    }

    @Override
    public void handleMessage(Message resp) {
        switch (resp.what) {
            case 0:
                // Concatenating with "" turns any object into text, so a null obj shows as "null"
                // instead of throwing.
                Toast.makeText(liveActivity.getApplicationContext(), "" + resp.obj, Toast.LENGTH_SHORT).show();
                break;
            case 1012:
                Toast.makeText(liveActivity.getApplicationContext(), "没有在线的用户!", Toast.LENGTH_SHORT).show();
                break;
            case 1013:
                Toast.makeText(liveActivity.getApplicationContext(), "消息发送失败!", Toast.LENGTH_SHORT).show();
                break;
            case 1005:
                liveActivity.titleText.setText("" + resp.obj);
                break;
            case 774: {
                UserInfo info = (UserInfo) resp.obj;
                liveActivity.showBubble(info.getWechat(), "进入房间");
                // Only an entry whose getPageSize is 10 is also seated; every entry still gets the
                // bubble and the log line.
                if (info.getPageSize() == 10) {
                    liveActivity.addSeatUser(info.getWechat(), info.getAddress());
                }
                liveActivity.logMessage(resp.what, "进房间NTF", info.getWechat() + " 进入房间");
                break;
            }
            case 775: {
                String address = "" + resp.obj;
                liveActivity.showRoomNotice(address);
                break;
            }
            case 261: {
                // resp.obj is a two-element Object[]: index 1 holds the Channel, and index 0 holds
                // a flag that is read as text.
                Channel channel = (Channel) ((Object[]) resp.obj)[1];
                liveActivity.applyChannel(channel);
                // parseBoolean accepts only "true" in any letter case, so Boolean.TRUE or "TRUE"
                // fetches the owner's user data, while null or "yes" does not.
                boolean fetchUserData = Boolean.parseBoolean("" + ((Object[]) resp.obj)[0]);
                if (fetchUserData) {
                    // The owner's getCover value is the id sent in the user-info request.
                    liveActivity.sendPacket(ChatProtocol.buildUserInfo(0, channel.getOwner().getCover()));
                }
                break;
            }
            case 1007: {
                Channel channel = (Channel) ((Object[]) resp.obj)[1];
                liveActivity.updateChannel(channel);
                break;
            }
            case 1290: {
                ContentDetail giftInfo = (ContentDetail) resp.obj;
                GiftStore giftStore = new GiftStore(liveActivity.getApplicationContext());
                // The gift is looked up locally by getName. A hit plays the animation with the
                // sender fields and calls sendGift. A miss sends a room-gift-info packet for that
                // id instead, and nothing animates.
                ContentDetail gift = giftStore.queryGiftById(giftInfo.getName());
                if (gift != null) {
                    liveActivity.showGiftAnimation(giftInfo.getProvince(), giftInfo.getAddress(), giftInfo.getDistrict(), gift);
                    liveActivity.sendGift(giftInfo.getName(), giftInfo.getCity());
                } else {
                    liveActivity.sendPacket(ChatProtocol.buildRoomGiftInfo(giftInfo.getName()));
                }
                break;
            }
            case 522: {
                // The cast is unchecked, so a list holding other types fails later, where its
                // elements are used as UserInfo.
                List<UserInfo> users = (List<UserInfo>) resp.obj;
                liveActivity.updateRoomUsers(users);
                break;
            }
            case 521: {
                liveActivity.onRoomUserAck();
                liveActivity.logMessage(resp.what, "获取房间用户ACK", "");
                break;
            }
            case 1028: {
                String anchor = "" + resp.obj;
                liveActivity.showBubble(anchor, "拒绝了你的邀请");
                break;
            }
            case 1026:
                Toast.makeText(liveActivity.getApplicationContext(), "礼物发送失败!", Toast.LENGTH_SHORT).show();
                break;
            case 1809: {
                // Layout: [operator uid, target uid, seat slot as Integer, anchor flag as
                // Boolean]; the int and boolean casts throw ClassCastException for other boxed
                // types.
                Object[] data = (Object[]) resp.obj;
                String operator = "" + data[0];
                String targetUid = "" + data[1];
                int slot = (int) data[2];
                boolean isAnchor = (boolean) data[3];
                // Both uids must resolve to room users, because their getWechat values are read
                // below without a null check.
                UserInfo user = liveActivity.findUserByUid(operator);
                UserInfo target = liveActivity.findUserByUid(targetUid);
                // A seat record with timestamp 0 is stored, and then the target is seated in the
                // same slot; case 789 builds the same kind of record but with a real timestamp.
                Setting2 record = new Setting2();
                record.setLevel(slot);
                record.setLabel(targetUid);
                record.setTimestamp(0L);
                liveActivity.addSeatRecord(record);
                liveActivity.seatUser(slot, 0L, target);
                // Only the anchor flag changes liveState and enters invited mode; the invitee list
                // and the notice are updated either way.
                if (isAnchor) {
                    LiveActivity.liveState = 11;
                    liveActivity.enterInvitedMode();
                }
                liveActivity.addInvitee(targetUid);
                liveActivity.notifyInvite(user.getWechat(), target.getWechat());
                liveActivity.logMessage(resp.what, "邀请主播NTF", user.getWechat() + " 邀请 " + target.getWechat() + " 为主播");
                break;
            }
            case 789: {
                // Layout: [uid, seat level as Integer, timestamp as Long, self flag as Boolean].
                Object[] data = (Object[]) resp.obj;
                String uid = "" + data[0];
                int level = (int) data[1];
                long timestamp = (long) data[2];
                boolean self = (boolean) data[3];
                // When the self flag is set, the local user becomes host. Otherwise the current
                // occupant of that seat is compared with the local user by getCover, ignoring
                // case, and only a match enters guest mode.
                if (self) {
                    liveActivity.enterHostMode();
                    LiveActivity.liveState = 12;
                } else {
                    UserInfo seatUser = liveActivity.findUserBySeat(level);
                    if (seatUser != null && seatUser.getCover().equalsIgnoreCase(AppState.currentUser.getCover())) {
                        liveActivity.enterGuestMode();
                        LiveActivity.liveState = 20;
                    }
                }
                Setting2 setting2 = new Setting2();
                setting2.setLevel(level);
                setting2.setLabel(uid);
                setting2.setTimestamp(timestamp);
                liveActivity.addSeatRecord(setting2);
                liveActivity.seatSnatched(level, timestamp, uid);
                // The snatching uid must be a known room user, since its getWechat value is read
                // without a null check.
                UserInfo info2 = liveActivity.findUserByUid(uid);
                liveActivity.showBubble(info2.getWechat(), "抢到嘉宾!");
                liveActivity.logMessage(resp.what, "抢嘉宾NTF", info2.getWechat() + "抢到嘉宾!");
                break;
            }
            case 1038: {
                // Unknown uids are skipped here, where most other cases read the lookup result
                // directly.
                UserInfo info = liveActivity.findUserByUid((String) resp.obj);
                if (info != null) {
                    liveActivity.showBubble(info.getWechat(), "关闭了视频直播");
                }
                break;
            }
            case 520:
                liveActivity.syncUi();
                break;
            case 999:
                liveActivity.onRoomClosed();
                break;
            case 1036:
                liveActivity.reconnectRoom();
                break;
            case 100000: {
                String operator = "" + resp.obj;
                // Two early exits: the operator uid must be a known room user, and it must equal
                // the local user's getCover ignoring case; only then does the toast show and the
                // activity finish.
                if (liveActivity.findUserByUid(operator) == null) {
                    break;
                }
                if (!AppState.currentUser.getCover().equalsIgnoreCase(operator)) {
                    break;
                }
                Toast.makeText(liveActivity.getApplicationContext(), "你被房主踢出了房间", Toast.LENGTH_SHORT).show();
                liveActivity.finish();
                break;
            }
            case 1009: {
                List<Setting2> seats = (List<Setting2>) resp.obj;
                liveActivity.refreshSeatList(seats);
                break;
            }
            case 1010: {
                // Voice-on notices are dropped while the room is closing.
                if (liveActivity.isRoomClosing()) {
                    break;
                }
                String enableUid = "" + resp.obj;
                int seatIndex = liveActivity.getSeatIndex(enableUid);
                boolean isSelf = enableUid.equalsIgnoreCase(AppState.currentUser.getCover());
                // While someone is talking, the new voice is not started. If the requester is the
                // local user, they get a busy toast. If the local user is the current speaker,
                // they get a toast naming the requester and the notice is logged. Anyone else gets
                // nothing.
                if (liveActivity.isTalking()) {
                    if (isSelf) {
                        liveActivity.showToast("正在通话中,请稍后再试!");
                    } else if (liveActivity.speakingUid.equalsIgnoreCase(AppState.currentUser.getCover())) {
                        UserInfo speaker = liveActivity.findUserByUid(enableUid);
                        liveActivity.showToast(speaker.getWechat() + "  正在抢麦~");
                        liveActivity.logMessage(resp.what, "语音NTF(开启)", speaker.getWechat() + " 正在抢麦~");
                    }
                } else {
                    // speakingUid is set before startVoice, so a later release in case 1011 can
                    // match this same uid.
                    liveActivity.speakingUid = enableUid;
                    UserInfo speaker = liveActivity.findUserByUid(enableUid);
                    liveActivity.logMessage(resp.what, "语音NTF(开启)", speaker.getWechat() + " 开始语音~~~");
                    liveActivity.startVoice(isSelf, seatIndex);
                }
                break;
            }
            case 1011: {
                String disableUid = "" + resp.obj;
                // Only a release from the recorded speaker during a call is acted on; a stray or
                // repeated notice leaves the voice running.
                if (!liveActivity.isTalking() || !liveActivity.speakingUid.equalsIgnoreCase(disableUid)) {
                    break;
                }
                int slot = liveActivity.getSeatIndex(disableUid);
                UserInfo stopSpeaker = liveActivity.findUserByUid(disableUid);
                liveActivity.logMessage(resp.what, "语音NTF(关闭)", stopSpeaker.getWechat() + " 关闭语音~~~");
                boolean stopSelf = disableUid.equalsIgnoreCase(AppState.currentUser.getCover());
                liveActivity.stopVoice(stopSelf);
                liveActivity.resetVoiceUi();
                liveActivity.releaseSeat(slot);
                liveActivity.refreshUi();
                // Cleared last, so a second release for the same uid no longer matches
                // speakingUid.
                liveActivity.speakingUid = "";
                break;
            }
            case 1027: {
                Activity2 noticeInfo = (Activity2) resp.obj;
                // The getCoverUrl value is looked up as the muted user's uid, and getPriority is
                // shown as the number of seconds.
                UserInfo info2 = liveActivity.findUserByUid(noticeInfo.getCoverUrl());
                if (info2 != null) {
                    liveActivity.showBubble(info2.getWechat(), "被禁言 " + noticeInfo.getPriority() + " 秒");
                }
                break;
            }
            case 1001: {
                // Keys are view ids. The five known head ids go to cached fields. Any other id is
                // found with findViewById, so it must name an ImageView: another view type fails
                // the cast, and an absent view leads to a NullPointerException.
                for (int id : ((Map<Integer, Drawable>) resp.obj).keySet()) {
                    switch (id) {
                        case R.id.live_anchor1_head:
                            liveActivity.anchor1Head.setImageDrawable(((Map<Integer, Drawable>) resp.obj).get(id));
                            break;
                        case R.id.live_anchor2_head:
                            liveActivity.anchor2Head.setImageDrawable(((Map<Integer, Drawable>) resp.obj).get(id));
                            break;
                        case R.id.live_guest1_head:
                            liveActivity.guest1Head.setImageDrawable(((Map<Integer, Drawable>) resp.obj).get(id));
                            break;
                        case R.id.live_guest2_head:
                            liveActivity.guest2Head.setImageDrawable(((Map<Integer, Drawable>) resp.obj).get(id));
                            break;
                        case R.id.live_guest3_head:
                            liveActivity.guest3Head.setImageDrawable(((Map<Integer, Drawable>) resp.obj).get(id));
                            break;
                        default: {
                            ImageView view = (ImageView) liveActivity.findViewById(id);
                            view.setImageDrawable(((Map<Integer, Drawable>) resp.obj).get(id));
                        }
                    }
                }
                break;
            }
            case 1002:
                Toast.makeText(liveActivity.getApplicationContext(), "房间开启失败", Toast.LENGTH_SHORT).show();
                // Before closing, the socket connection is started again with the local user's
                // fields and MainActivity.chatCallback.
                SocketManager.getInstance().connectAsync(liveActivity.getApplicationContext(), MainActivity.chatCallback, AppState.currentUser.getNationality(), AppState.currentUser.getFollowers(), AppState.currentUser.getCover(), AppState.currentUser.getPosition());
                liveActivity.finish();
                liveActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 1029:
                liveActivity.subtitleText.setText("" + resp.obj);
                liveActivity.refreshSubtitle();
                break;
            case 1030:
                liveActivity.showBanner();
                liveActivity.hideBanner();
                break;
            case 1035:
                liveActivity.noticeText.setText("" + resp.obj);
                break;
            case 1031: {
                // A positive value shows the count. Zero or below stops the timer and starts the
                // publisher in video mode or the player in audio mode; any other mode starts
                // neither.
                long countdown = (long) resp.obj;
                if (countdown > 0) {
                    liveActivity.timerText.setText(countdown + "");
                } else {
                    liveActivity.stopTimer();
                    if (liveActivity.currentMode == LiveActivity.MODE_VIDEO) {
                        liveActivity.publisherView.start();
                    }
                    if (liveActivity.currentMode == LiveActivity.MODE_AUDIO) {
                        liveActivity.playerView.start();
                    }
                }
            }
            break;
            case 1032: {
                long tip = (long) resp.obj;
                // A negative value hides the tip, sends a speak-off packet and calls onTipHidden.
                // Zero still counts as shown, so 0 displays "0" and only -1 or below ends the tip.
                if (tip < 0) {
                    liveActivity.tipText.setVisibility(View.INVISIBLE);
                    liveActivity.sendPacket(ChatProtocol.buildSpeak(false));
                    liveActivity.onTipHidden();
                } else {
                    liveActivity.tipText.setVisibility(View.VISIBLE);
                    liveActivity.tipText.setText(tip + "");
                }
            }
            break;
            case 1033:
                liveActivity.messageAdapter.notifyDataSetChanged();
                break;
            case 1034:
                Toast.makeText(liveActivity.getApplicationContext(), "房间已关闭", Toast.LENGTH_LONG).show();
                liveActivity.finish();
                liveActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case 1004: {
                // A non-null obj asks first through the room-full dialog; a null obj closes the
                // screen at once.
                if (resp.obj != null) {
                    DialogHelper dialog = new DialogHelper();
                    dialog.showRoomFull(liveActivity, new RoomExitCallback(this));
                } else {
                    liveActivity.finish();
                    liveActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            }
            break;
            case 1037:
                // Re-enables the mic button that case 1022 disables while its countdown task is
                // pending.
                liveActivity.micButton.setEnabled(true);
                break;
            case 1014: {
                long countdown = (long) resp.obj;
                // Cases 1014, 1015 and 1016 work the same way, each on its own view: zero or below
                // hides it, and a positive count is formatted by formatMinuteSecond and shown.
                if (countdown <= 0) {
                    liveActivity.hideCountdown1();
                } else {
                    liveActivity.countdown1Text.setText(CommonUtils.formatMinuteSecond(countdown));
                    liveActivity.countdown1Text.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 1015: {
                long countdown = (long) resp.obj;
                if (countdown <= 0) {
                    liveActivity.hideCountdown2();
                } else {
                    liveActivity.countdown2Text.setText(CommonUtils.formatMinuteSecond(countdown));
                    liveActivity.countdown2Text.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 1016: {
                long countdown = (long) resp.obj;
                if (countdown <= 0) {
                    liveActivity.hideCountdown3();
                } else {
                    liveActivity.countdown3Text.setText(CommonUtils.formatMinuteSecond(countdown));
                    liveActivity.countdown3Text.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 1017:
                Toast.makeText(liveActivity.getApplicationContext(), "照相机打开失败!", Toast.LENGTH_SHORT).show();
                break;
            case 1018:
                Toast.makeText(liveActivity.getApplicationContext(), "照片提交失败!", Toast.LENGTH_SHORT).show();
                break;
            case 1019:
                Toast.makeText(liveActivity.getApplicationContext(), "正在提交照片...", Toast.LENGTH_SHORT).show();
                liveActivity.showUploadProgress();
                liveActivity.hideUploadProgress();
                break;
            case 1021:
                // Tears down the publisher layout. Media is reset, the top bar and both control
                // bars hide, and both avatar sets, the seats and the name clear. The log entry
                // uses a fixed code instead of resp.what.
                liveActivity.resetMedia();
                liveActivity.hideMediaViews();
                liveActivity.publisherView.hide();
                liveActivity.topShade.setBackgroundResource(0);
                liveActivity.topBar.setVisibility(View.INVISIBLE);
                liveActivity.publisherHint.setVisibility(View.VISIBLE);
                liveActivity.controlBar1.setVisibility(View.INVISIBLE);
                liveActivity.controlBar2.setVisibility(View.INVISIBLE);
                liveActivity.clearAvatarsA();
                liveActivity.clearAvatarsB();
                liveActivity.clearSeats();
                liveActivity.nameText.setText("");
                liveActivity.refreshUi();
                liveActivity.logMessage(527, "多媒体ACK", "房主 关闭视屏直播(publisher)");
                break;
            case 1022:
                liveActivity.resetMedia();
                liveActivity.hideMediaViews();
                liveActivity.publisherView.show();
                liveActivity.topShade.setBackgroundResource(R.drawable.shade_top);
                liveActivity.topBar.setVisibility(View.VISIBLE);
                liveActivity.publisherHint.setVisibility(View.INVISIBLE);
                liveActivity.controlBar1.setVisibility(View.VISIBLE);
                liveActivity.controlBar2.setVisibility(View.VISIBLE);
                // The countdown timer is created only once; while countdownTimer is non-null, a
                // repeated 1022 neither disables the mic nor schedules another task.
                if (liveActivity.countdownTimer == null) {
                    liveActivity.micButton.setEnabled(false);
                    liveActivity.countdownTimer = new Timer();
                    // schedule with a delay runs CountdownTask once after 1000 ms; because
                    // CountdownTask is an inner class, it is built through the activity instance.
                    liveActivity.countdownTimer.schedule(liveActivity.new CountdownTask(), 1000);
                }
                liveActivity.showMicControls();
                // mediaActive is set in both show cases, 1022 and 1024.
                liveActivity.mediaActive = true;
                break;
            case 1023:
                // Player-side teardown: only the player view, the second avatar set and the seats
                // clear, while case 1021 also clears the first set and the name.
                liveActivity.resetMedia();
                liveActivity.hideMediaViews();
                liveActivity.playerView.hide();
                liveActivity.clearAvatarsB();
                liveActivity.clearSeats();
                liveActivity.refreshUi();
                liveActivity.logMessage(783, "多媒体NTF", "关闭视屏直播(player)");
                break;
            case 1024:
                liveActivity.resetMedia();
                liveActivity.hideMediaViews();
                liveActivity.playerView.show();
                liveActivity.showPlayerUi();
                liveActivity.mediaActive = true;
                break;
            case 1039: {
                UserInfo info = (UserInfo) resp.obj;
                // The seat index comes from the user's getCover value, and the user is placed
                // there with timestamp 0.
                liveActivity.seatUser(liveActivity.getSeatIndex(info.getCover()), 0L, info);
            }
            break;
            default:
                break;
        }
    }
}
