/*
 * Handles messages from the Baidu push service and keeps the push-related preferences.
 * dispatchPush sorts each PushMessage by msgId: 1100, 1200 and 1300 update invite, live-reminder
 * or notice records; 1400 shows a system notification at once; other ids may be rewritten and,
 * when predicted is 1, stored as secretary entries through ChatRecordDao. Each show method calls
 * initNotificationManager and sets contentIntent, then postNotification reads both shared fields.
 * The uid, client id and the chat and live switches live in the SP_PUSH preferences. initPush
 * starts PushManager along with a PushStarterThread retry loop.
 */
package cn.mivofen.xiuparty.task.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.SplashActivity;
import cn.mivofen.xiuparty.activity.live.LiveActivity;
import cn.mivofen.xiuparty.activity.push.InviteDialogActivity;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.Channel;
import cn.mivofen.xiuparty.model.InviteRecord;
import cn.mivofen.xiuparty.model.LiveRemindRecord;
import cn.mivofen.xiuparty.model.PushMessage;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.model.UserSummary;
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.task.ChatRecordDao;
import cn.mivofen.xiuparty.task.EmojiFaces;
import cn.mivofen.xiuparty.util.CommonUtils;

import com.baidu.android.pushservice.PushManager;

public class PushNotifier {
    private static final String prefsName = "SP_PUSH";
    private static final String uidKey = "SP_KEY_UID";
    private static final String cidKey = "SP_KEY_CID";
    private static final String liveSettingKey = "SP_LIVE_SET";
    private static final String chatSettingKey = "SP_CHAT_SET";

    /**
     * Each notify id is reused for every post, so a new notification with the same id replaces the
     * one on screen; showSystemNotice posts under this id.
     */
    private static final int liveNotifyId = 1650655232;
    /**
     * Used by showChatNotice, so a newer chat notice replaces the earlier one.
     */
    private static final int chatNotifyId = 1650672440;
    private static final int inviteNotifyId = 1652556600;
    /**
     * Used by showNotification, which dispatchPush reaches for live reminders.
     */
    private static final int friendNotifyId = 647443256;
    /**
     * Shared by initNotificationManager and the NotificationCompat.Builder in postNotification;
     * from API 26 a notification appears only on a channel that exists under this id.
     */
    private static final String channelId = "push";

    private Notification notification = null;
    private NotificationManager notificationManager = null;
    /**
     * Set by each show method just before postNotification reads it; postNotification has no
     * intent of its own.
     */
    private PendingIntent contentIntent = null;
    /**
     * Passed to PushManager.startWork by initPush and by each PushStarterThread retry.
     */
    public static final String pushApiKey = "YOUR_BAIDU_PUSH_API_KEY";


    /**
     * Records are written through ChatRecordDao only when predicted equals 1; notifications and
     * the message-count broadcast do not depend on it. Example: msgId 1000 with content type 2 is
     * renamed 998 and flagged as chat; with predicted 1 it is then stored as a UserSummary whose
     * age field holds 998.
     */
    public void dispatchPush(Context context, PushMessage message, int predicted) {
        if (message.getMsgId() != 1100 && message.getMsgId() != 1200 && message.getMsgId() != 1300) {
            boolean isChatMessage = false;
            CacheCleaner cacheCleaner = new CacheCleaner();
            switch (message.getMsgId()) {
                case 1000: {
                    // For 1000 the message URL becomes the address of a fresh UserInfo, which
                    // replaces any user the message carried. Content types 1 and 2 switch msgId to
                    // 999 and 998; other types keep 1000.
                    UserInfo user = new UserInfo();
                    user.setAddress(message.getUrl());
                    message.setUser(user);
                    switch (message.getContentType()) {
                        case 1:
                            message.setMsgId(999);
                            break;
                        case 2:
                            message.setMsgId(998);
                            break;
                        default:
                            break;
                    }
                    isChatMessage = true;
                    break;
                }
                case 1001:
                    message.setMsgDes("关注了你!");
                    isChatMessage = true;
                    break;
                case 1002:
                case 1003:
                case 1005:
                case 1006:
                    isChatMessage = true;
                    break;
                case 1004:
                    message.setMsgDes("拒绝了你的直播邀请!");
                    isChatMessage = true;
                    break;
                case 1101:
                    message.setMsgDes("接受了你的加闺蜜邀请!");
                    // 1101 and 1102 dereference message.getUser(), so these pushes must carry a
                    // user.
                    cacheCleaner.acceptFriendInvite(message.getUser().getCover());
                    isChatMessage = true;
                    break;
                case 1102:
                    message.setMsgDes("拒绝了你的加闺蜜邀请!");
                    cacheCleaner.rejectFriendInvite(message.getUser().getCover());
                    isChatMessage = true;
                    break;
                // 1400 only notifies and returns, which skips record storage and the message-count
                // broadcast at the end.
                case 1400:
                    showSystemNotice(context, message);
                    return;
                // Unlisted ids are neither stored nor notified, but they still trigger the
                // broadcast.
                default:
                    break;
            }

            if (isChatMessage && predicted == 1) {
                UserSummary userSummary = buildUserSummary(message);
                ChatRecordDao chatRecordDao = new ChatRecordDao(context);
                chatRecordDao.insertSecretary(userSummary, message.getToUid());
            }
        } else {
            switch (message.getMsgId()) {
                case 1100:
                    if (predicted == 1) {
                        ChatRecordDao chatRecordDao = new ChatRecordDao(context);
                        // Looks up an earlier invite from the same sender cover to the same
                        // recipient. A hit is refreshed in place with the sender's profile fields
                        // and the push time; otherwise a new row is inserted, so each pair keeps a
                        // single row.
                        InviteRecord record = chatRecordDao.getInviteRecordByFrom(message.getUser().getCover(), message.getToUid());
                        if (record != null) {
                            record.getUser().setWechat(message.getUser().getWechat());
                            record.getUser().setAddress(message.getUser().getAddress());
                            record.getUser().setAvatar(message.getUser().getAvatar());
                            record.getUser().setSex(message.getUser().getSex());
                            record.getUser().setLevel(message.getUser().getLevel());
                            record.getUser().setSign(message.getUser().getSign());
                            record.setTime("" + message.getDateTime());
                            chatRecordDao.updateInviteRecord(record);
                        } else {
                            chatRecordDao.insertInviteRecord(message.getUser(), message.getToUid());
                        }
                    }
                    break;
                case 1200: {
                    XiuLog.logError("push message PUSH_TYPE_LIVE_REMIND");
                    XiuLog.logError("push message " + message.toString());
                    // The reminder is built before the predicted check because the notification
                    // text below reads its user even when nothing is stored.
                    LiveRemindRecord remind = new LiveRemindRecord();
                    remind.setId(CommonUtils.generateUuid());
                    remind.setUser(message.getUser());
                    remind.setRoom(message.getRoom());
                    remind.setTime("" + message.getDateTime());
                    if (predicted == 1) {
                        ChatRecordDao chatRecordDao = new ChatRecordDao(context);
                        LiveRemindRecord saved = chatRecordDao.getLiveRemindByUid(message.getUser().getCover(), message.getToUid());
                        // An existing reminder for the same sender and recipient gets its user
                        // and room fields and time refreshed from this push instead of a second row.
                        if (saved != null) {
                            saved.getUser().setWechat(message.getUser().getWechat());
                            saved.getUser().setAddress(message.getUser().getAddress());
                            saved.getUser().setSex(message.getUser().getSex());
                            saved.getUser().setAvatar(message.getUser().getAvatar());
                            saved.getUser().setLevel(message.getUser().getLevel());
                            saved.getUser().setSign(message.getUser().getSign());
                            saved.getRoom().setTitle(message.getRoom().getTitle());
                            saved.getRoom().setCover(message.getRoom().getCover());
                            saved.getRoom().setOnlineCount(message.getRoom().getOnlineCount());
                            saved.getRoom().setStatus(message.getRoom().getStatus());
                            saved.getRoom().setTitle(message.getRoom().getTopic());
                            saved.getRoom().setPassword(message.getRoom().getPassword());
                            saved.getRoom().setStartTime(message.getRoom().getStartTime());
                            saved.setTime("" + message.getDateTime());
                            chatRecordDao.updateLiveRemind(saved);
                        } else {
                            chatRecordDao.insertLiveRemind(remind, message.getToUid());
                        }
                    }
                    // Notifies only when the app is not in the foreground and the live switch is
                    // on, which it is by default.
                    if (!CommonUtils.isPackageOnTop(context, context.getPackageName()) && isLiveEnabled(context)) {
                        showNotification(context, "收到一条直播提醒", "直播提醒",
                                "你关注的[" + remind.getUser().getWechat()
                                + "]开始直播了,快去捧场吧!!", message.getRoom());
                    }
                    break;
                }
                case 1300:
                    // Storage follows predicted, but buildNoticeMessage runs in every case and
                    // checks the chat switch itself.
                    if (predicted == 1) {
                        saveNoticeRecord(context, message);
                    }
                    buildNoticeMessage(context, message);
                    break;
                default:
                    break;
            }
        }
        // Sent after every branch except 1400, so listeners recount messages whether or not
        // anything was stored.
        context.sendBroadcast(new Intent("broadcast_action_message_count"));
    }

    /**
     * commit writes synchronously, so getUid, isCurrentUser and isLoggedIn see the new uid as soon
     * as this returns.
     */
    public void saveUidAndCid(Context context, String uid, String cid) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(uidKey, uid);
        editor.putString(cidKey, cid);
        editor.commit();
    }

    /**
     * Returns null until saveUidAndCid has stored a uid.
     */
    public String getUid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String uid = sp.getString(uidKey, null);
        return uid;
    }

    public void setChatEnabled(Context context, boolean status) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(chatSettingKey, status);
        editor.commit();
    }

    /**
     * An unset switch reads as true, so chat notices stay on until setChatEnabled(false) is
     * called.
     */
    public boolean isChatEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Boolean status = sp.getBoolean(chatSettingKey, true);
        return status;
    }

    public void setLiveEnabled(Context context, boolean status) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(liveSettingKey, status);
        editor.commit();
    }

    /**
     * Same default as isChatEnabled: live reminders notify until switched off.
     */
    public boolean isLiveEnabled(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Boolean status = sp.getBoolean(liveSettingKey, true);
        return status;
    }

    /**
     * Compares against the stored uid, ignoring case. A missing stored uid or a null argument
     * gives false, so no uid matches before saveUidAndCid.
     */
    public boolean isCurrentUser(Context context, String uid) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String number = sp.getString(uidKey, null);
        if (number != null && uid != null) {
            return uid.equalsIgnoreCase(number);
        }
        return false;
    }

    /**
     * A stored uid that is null or empty counts as logged out; any other value counts as logged
     * in.
     */
    public boolean isLoggedIn(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String uid = sp.getString(uidKey, null);
        if (uid != null && !"".equalsIgnoreCase(uid)) {
            return true;
        }
        return false;
    }

    /**
     * stopped is reset before the thread starts, because a flag left true from an earlier stop
     * would make the new thread exit without retrying. startWork runs once here, then the thread
     * calls it again every 1.5 seconds until stopped is set true.
     */
    public void initPush(Context context) {
        XiuLog.logError("baidupush: init_PushSDK!");
        PushStarterThread.stopped = false;
        PushManager.startWork(context, 0,
                pushApiKey);
        AppState.loggedIn = false;

        new PushStarterThread(context).start();
    }

    /**
     * Stores a notice as a Channel row with its fields reused: title holds a fresh UUID, owner the
     * sender, host a UserInfo whose cover is the recipient uid, and password the push time divided
     * by 1000, e.g. 5000 becomes "5". Content type 1 stores the badge text as extra, 2 the
     * description as name and 3 the description as topic; any other type stores nothing.
     */
    private void saveNoticeRecord(Context context, PushMessage message) {
        ChatRecordDao chatRecordDao = new ChatRecordDao(context);
        Channel channel = new Channel();
        channel.setTitle(CommonUtils.generateUuid());
        channel.setOwner(message.getUser());
        UserInfo host = new UserInfo();
        host.setCover(message.getToUid());
        channel.setHost(host);
        channel.setTopic("");
        channel.setActive(0);
        channel.setPassword("" + message.getDateTime() / 1000);

        switch (message.getContentType()) {
            case 1:
                chatRecordDao.insertPrivateChatRecordWithExtra(channel, message.getBadgeText());
                break;
            case 2:
                channel.setName(message.getMsgDes());
                chatRecordDao.insertPrivateChatRecord(channel);
                break;
            case 3:
                channel.setTopic(message.getMsgDes());
                chatRecordDao.insertPrivateChatRecord(channel);
                break;
        }
    }

    /**
     * Packs a push into a UserSummary: name is a fresh UUID, age the msgId after any rewrite,
     * signature the push time as text, avatar the description and nickname the web URL. A missing
     * user becomes an empty UserInfo, so the summary never holds a null user.
     */
    private UserSummary buildUserSummary(PushMessage message) {
        UserSummary userSummary = new UserSummary();
        userSummary.setName(CommonUtils.generateUuid());
        userSummary.setAge(message.getMsgId());
        userSummary.setSignature("" + message.getDateTime());
        userSummary.setAvatar(message.getMsgDes());
        userSummary.setNickname(message.getWebUrl());
        if (message.getUser() != null) {
            userSummary.setUser(message.getUser());
        } else {
            userSummary.setUser(new UserInfo());
        }
        return userSummary;
    }

    /**
     * The room is passed through the static InviteDialogActivity.inviteRoom, which is set before
     * startActivity. FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an
     * Activity.
     */
    public void openInviteDialog(Context context, int PARAM_PUSH_IS_INVITED_USER, RoomInfo room) {
        Intent intent = new Intent(context, InviteDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("param_index", PARAM_PUSH_IS_INVITED_USER);
        InviteDialogActivity.inviteRoom = room;
        context.startActivity(intent);
    }

    /**
     * A tap opens MainActivity, reordered to the front, when the app process is running, and
     * SplashActivity otherwise; both carry PARAM_REDIRECT_MESSAGE true. t becomes the ticker, ti
     * the content title and c the text.
     */
    private void showNotification(Context context, String t, String ti, String c, RoomInfo target) {
        this.initNotificationManager(context);
        Intent intent = new Intent();
        if (CommonUtils.isPackageRunning(context, context.getPackageName())) {
            intent.setComponent(new ComponentName(context, MainActivity.class));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("PARAM_REDIRECT_MESSAGE", true);
        } else {
            intent.setClass(context, SplashActivity.class);
            intent.putExtra("PARAM_REDIRECT_MESSAGE", true);
        }
        // With request code 0 and no update flag, a matching PendingIntent already held by the
        // system is reused with its earlier extras.
        this.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        this.postNotification(context, friendNotifyId, t, ti, c);
    }

    /**
     * Nothing is shown while the chat switch is off. The tap target depends on the app's state:
     * not running opens SplashActivity with the redirect extra; running in the background brings
     * MainActivity forward; running in the foreground leaves the intent without a component.
     */
    public void buildNoticeMessage(Context context, PushMessage message) {
        if (isChatEnabled(context)) {
            Intent intent = new Intent();
            if (!CommonUtils.isPackageRunning(context, context.getPackageName())) {
                intent.setClass(context, SplashActivity.class);
                intent.putExtra("PARAM_REDIRECT_MESSAGE", true);
            } else {
                if (!CommonUtils.isPackageOnTop(context, context.getPackageName())) {
                    intent.setAction("android.intent.action." + MainActivity.class.getName());
                    intent.setComponent(new ComponentName(context, MainActivity.class));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
            }
            showChatNotice(context, message, intent);
        }
    }

    /**
     * Shows nothing while the app is in the foreground; otherwise a tap brings LiveActivity
     * forward, with the given text as the body.
     */
    public void showLiveRoomNotice(Context context, String text) {
        if (!CommonUtils.isPackageOnTop(context, context.getPackageName())) {
            Intent intent = new Intent("android.intent.action.LiveActivity");
            intent.setComponent(new ComponentName(context, LiveActivity.class));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.initNotificationManager(context);
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            String title = "您收到一条消息";
            String ticker = "直播房间提醒";
            String content = text;
            postNotification(context, inviteNotifyId, title, ticker, content);
        }
    }

    /**
     * postNotification uses its first string as the ticker and its second as the content title, so
     * the sender's wechat field becomes the visible title here. A content type outside 1 to 3
     * posts a notification with empty texts.
     */
    private void showChatNotice(Context context, PushMessage message, Intent intent) {
        initNotificationManager(context);
        String title = "";
        String ticker = "";
        String content = "";
        switch (message.getContentType()) {
            case 1:
                title = "礼物消息";
                ticker = message.getUser().getWechat();
                content = "给你送了一份礼物";
                break;
            case 2:
                title = "图片消息";
                ticker = message.getUser().getWechat();
                content = "给你送了一张图片";
                break;
            case 3:
                title = "聊天消息";
                ticker = message.getUser().getWechat();
                content = message.getMsgDes();
                break;
        }
        contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        postNotification(context, chatNotifyId, title, ticker, content);
    }

    /**
     * Uses the same tap-target rules as buildNoticeMessage but checks no switch; the message title
     * and description fill the content title and text.
     */
    private void showSystemNotice(Context context, PushMessage message) {
        initNotificationManager(context);
        Intent intent = new Intent();
        if (!CommonUtils.isPackageRunning(context, context.getPackageName())) {
            intent.setClass(context, SplashActivity.class);
            intent.putExtra("PARAM_REDIRECT_MESSAGE", true);
        } else {
            if (!CommonUtils.isPackageOnTop(context, context.getPackageName())) {
                intent.setComponent(new ComponentName(context,
                        MainActivity.class));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
        }
        contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        postNotification(context, liveNotifyId, "您收到一条消息", message.getTitle(), message.getMsgDes());
    }

    /**
     * Every show method calls this before postNotification, which reads notificationManager.
     * Creating a channel whose id already exists does not add a second channel.
     */
    private void initNotificationManager(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification is shown only on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Relies on notificationManager and contentIntent, which the caller sets just before. title
     * goes to the ticker and titles to the content title; content passes through
     * EmojiFaces.replaceFaceCodes. Auto-cancel removes the notification once it is tapped.
     */
    private void postNotification(Context context, int id,
                                  String title, String titles, String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setTicker(title);
        builder.setContentTitle(titles);
        builder.setContentText(EmojiFaces.replaceFaceCodes(content));
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.logo);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo4notice);
        builder.setLargeIcon(icon);
        notificationManager.notify(id, builder.build());
    }
}
