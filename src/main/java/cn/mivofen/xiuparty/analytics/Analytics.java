/*
 * Sends usage events to an analytics library. init builds a DeviceInfo from the context and
 * registers its channel, and each track helper builds a string map of properties and passes it
 * through trackEvent. Every track helper reads the static channelManager that init sets, so init
 * must run before any of them. All helpers except trackRegUser also read AppState.currentUser,
 * which must then be non-null. The EVENT_ constants are event ids, and the LABEL_ constants are
 * plain string values, several of which are equal to each other.
 */
package cn.mivofen.xiuparty.analytics;

import android.content.Context;

import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.DeviceInfo;

import com.umeng.a.a_2;
import com.umeng.a.f;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    /**
     * Null until init runs. Every track helper dereferences it, so calling one first throws
     * NullPointerException.
     */
    private static DeviceInfo channelManager = null;

    /**
     * Must run before any track helper. collect fills the DeviceInfo from the context before
     * getChannel is read, both here and in every track helper.
     */
    public static void init(Context context) {
        channelManager = new DeviceInfo();
        channelManager.collect(context);
        a_2.b(channelManager.getChannel());
    }

    public static void configure(Context context) {
        f.d(context);
        f.d(false);
    }

    public static void onResume(Context context) {
        f.e(context);
    }

    public static void onPause(Context context) {
        f.b(context);
    }

    public static void onSessionStart(Context context) {
        f.a(context);
    }

    public static void startPage(String pageName){
        f.a(pageName);
    }

    public static void endPage(String pageName){
        f.b(pageName);
    }

    /**
     * Picks the overload by value. Zero or more is sent with the event, and -1 or lower is
     * dropped. For example, trackEnterRoom passes -1 and takes the three-argument call, while
     * trackRegUser passes 1 and takes the four-argument call.
     */
    public static void trackEvent(Context context, String eventId, Map<String, String> map, int value){
       if(value > -1){
           f.a(context, eventId, map, value);
       }else {
           f.a(context, eventId, map);
       }
    }
    public static final String EVENT_ENTER_ROOM = "enterRoom";
    public static final String EVENT_VIP_RECHARGE = "vipRecharge";
    public static final String EVENT_CLICK_FUNC = "clickFunc";
    public static final String EVENT_ROOM_FUNC = "roomFunc";
    public static final String EVENT_GIFT = "gift";
    public static final String EVENT_RMB_RECHARGE = "RMBRecharge";
    public static final String EVENT_REG_USER = "regUser";

    /**
     * Several labels share one string: LABEL_RANKING with LABEL_RANKING_LIST, LABEL_ROOM with
     * LABEL_ROOM_PAGE and LABEL_ROOM_SCREEN, and LABEL_PRIVATE_CHAT with LABEL_PRIVATE_CHAT_PAGE.
     * Events tagged with any member of one group arrive with identical values.
     */
    public static final String LABEL_RANKING = "排行榜";
    public static final String LABEL_FANS = "粉丝";
    public static final String LABEL_ROOM = "房间";
    public static final String LABEL_CLOSE_FRIENDS = "密友";
    public static final String LABEL_HALL = "大厅";
    public static final String LABEL_PRIVATE_CHAT = "私聊";
    public static final String LABEL_MESSAGES = "消息";
    public static final String LABEL_MY_INFO = "我的信息";
    public static final String LABEL_HOME = "主页";
    public static final String LABEL_GIFT = "礼物";
    public static final String LABEL_FRIEND_INVITE = "密友邀请";
    public static final String LABEL_SECRETARY = "小秘书";
    public static final String LABEL_ROOM_INVITE_ANCHOR = "房间邀请主播";
    public static final String LABEL_VIEW_ROOM_USERS = "查看房间用户";
    public static final String LABEL_MY_FANS = "我的粉丝";
    public static final String LABEL_ROOM_LIST = "房间列表";
    public static final String LABEL_RANKING_LIST = "排行榜";
    public static final String LABEL_LIVE_REMINDER = "直播提醒";
    public static final String LABEL_LIVE_REQUEST = "直播提请";
    public static final String LABEL_MY_FOLLOWING = "我的关注";
    public static final String LABEL_EDIT_ROOM_PROFILE = "修改房间资料";
    public static final String LABEL_EDIT_USER_PROFILE = "修改用户资料";
    public static final String LABEL_PERSONAL_INFO = "个人信息";
    public static final String LABEL_POINTS_RECHARGE = "麦点充值";
    public static final String LABEL_VIP_RECHARGE = "VIP充值";
    public static final String LABEL_HIGHLIGHTS = "精彩";

    public static final String LABEL_PROFILE_PAGE = "个人页面";
    public static final String LABEL_RMB_PAGE = "RMB页面";
    public static final String LABEL_ROOM_GIFT_TIP = "房间礼物提示";
    public static final String LABEL_ROOM_GIFT_RECHARGE = "房间礼物充值";
    public static final String LABEL_PROFILE_GIFT_TIP = "个人页面礼物提示";
    public static final String LABEL_PROFILE_GIFT_RECHARGE = "个人页面礼物充值";
    public static final String LABEL_ROOM_GRAB_GUEST = "房间抢嘉宾";
    public static final String LABEL_ROOM_BROADCAST = "房间发广播";
    public static final String LABEL_HALL_SEND_MESSAGE = "大厅发消息";
    public static final String LABEL_HALL_SEND_PINNED = "大厅发置顶";
    public static final String LABEL_PRIVATE_CHAT_GIFT_TIP = "私聊礼物提示";
    public static final String LABEL_PRIVATE_CHAT_GIFT_RECHARGE = "私聊礼物充值";

    public static final String LABEL_ROOM_PAGE = "房间";
    public static final String LABEL_PRIVATE_CHAT_PAGE = "私聊";

    public static final String LABEL_CHAT = "聊天";
    public static final String LABEL_ANCHOR_INVITE = "主播邀请";
    public static final String LABEL_ACCEPT_ANCHOR = "同意主播";
    public static final String LABEL_REJECT_ANCHOR = "拒绝主播";

    public static final String LABEL_START_VOICE = "开始语音";
    public static final String LABEL_START_VIDEO_LIVE = "开始视频直播";
    public static final String LABEL_BROADCAST = "广播";
    public static final String LABEL_GRAB_GUEST = "抢嘉宾";
    public static final String LABEL_OPEN_PHOTO = "打开照片";
    public static final String LABEL_UPLOAD_PHOTO = "上传照片";

    public static final String LABEL_FROM_PHONE = "来自手机";
    public static final String LABEL_FROM_QQ = "来自QQ";
    public static final String LABEL_FROM_WECHAT = "来自微信";
    public static final String LABEL_FROM_WEIBO = "来自新浪微博";
    public static final String LABEL_GRAB_OTHERS_GUEST = "抢别人嘉宾";
    public static final String LABEL_GRAB_OTHERS_GUEST_CONFIRM = "抢别人嘉宾确认";
    public static final String LABEL_GRAB_GUEST_CONFIRM = "抢嘉宾确认";

    public static final String LABEL_ROOM_SCREEN = "房间";

    public static final String LABEL_VIEW_ROOM_HIGHLIGHTS = "查看房间精彩";

    public static final String LABEL_ACCEPT = "同意";
    public static final String LABEL_REJECT = "拒绝";

    public static final String LABEL_ADD_CLOSE_FRIEND = "添加密友";

    public static final String LABEL_MY_CLOSE_FRIENDS = "我的密友";
    public static final String LABEL_INVITE_ANCHOR = "邀请主播";
    public static final String LABEL_VIP_PAGE = "vip页面";
    public static final String LABEL_HALL_TIP = "大厅提示";





    /**
     * Passes -1, so trackEvent uses the call without a number. userId comes from getCover, the
     * same getter that MessageParser fills from a message's user_id.
     */
    public static void trackEnterRoom(Context context, String from){
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", channelManager.getChannel());
        map.put("from", from);
        map.put("userId", AppState.currentUser.getCover());
        trackEvent(context, EVENT_ENTER_ROOM, map, -1);
    }

    /**
     * The full long price goes into the map as decimal text, but the value passed on is cast to
     * int. A price above Integer.MAX_VALUE wraps, and if the cast lands below zero, trackEvent
     * drops the value. For example, price 100 sends "100" in the map and 100 as the value.
     */
    public static void trackVipRecharge(Context context, String from, long price){
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", channelManager.getChannel());
        map.put("from", from);
        map.put("price", price + "");
        map.put("userId", AppState.currentUser.getCover());
        trackEvent(context, EVENT_VIP_RECHARGE, map, (int)price);
    }

    /**
     * Same properties and int cast as trackVipRecharge, reported under the RMBRecharge event id.
     */
    public static void trackRmbRecharge(Context context, String from, long price){
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", channelManager.getChannel());
        map.put("from", from);
        map.put("price", price + "");
        map.put("userId", AppState.currentUser.getCover());
        trackEvent(context, EVENT_RMB_RECHARGE, map, (int)price);
    }

    /**
     * Reported under the clickFunc event with the argument stored under the key friend. No value
     * is sent.
     */
    public static void trackFriendClick(Context context, String friend){
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", channelManager.getChannel());
        map.put("friend", friend);
        map.put("userId", AppState.currentUser.getCover());
        trackEvent(context, EVENT_CLICK_FUNC, map, -1);
    }

    /**
     * Shares the roomFunc event id with trackRoomFunc and differs only in the property key: anchor
     * instead of func.
     */
    public static void trackRoomAnchor(Context context, String anchor){
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", channelManager.getChannel());
        map.put("anchor", anchor);
        map.put("userId", AppState.currentUser.getCover());
        trackEvent(context, EVENT_ROOM_FUNC, map, -1);
    }

    public static void trackRoomFunc(Context context, String func){
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", channelManager.getChannel());
        map.put("func", func);
        map.put("userId", AppState.currentUser.getCover());
        trackEvent(context, EVENT_ROOM_FUNC, map, -1);
    }

    /**
     * price is already an int, so the map text and the event value match. A negative price is kept
     * in the map but not sent as the value.
     */
    public static void trackGift(Context context, String from, int price){
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", channelManager.getChannel());
        map.put("from", from);
        map.put("price", price + "");
        map.put("userId", AppState.currentUser.getCover());
        trackEvent(context, EVENT_GIFT, map, price);
    }

    /**
     * The only helper that omits userId, so it works while AppState.currentUser is null. It still
     * needs init for the channel, and it always passes value 1.
     */
    public static void trackRegUser(Context context, String from){
        Map<String, String> map = new HashMap<String, String>();
        map.put("channel", channelManager.getChannel());
        map.put("from", from);
        trackEvent(context, EVENT_REG_USER, map, 1);
    }
}
