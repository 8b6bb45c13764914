package cn.mivofen.xiuparty;

/**
 * Endpoints of the HTTP API. Each task appends the signed query to one of them. The host and
 * port come from the system property "xiuparty.server" (host:port), read once.
 */
public class Urls {
	public static final String BASE = "http://" + System.getProperty("xiuparty.server", "localhost:8086") + "/";

	/** The app version check: signed device info, answered with the latest release. */
	public static final String VERSION_CHECK = BASE + "client/version_check";
	public static final String LOGIN = BASE + "user/login";
	public static final String OPEN_ID_LOGIN = BASE + "user/openid_login";
	public static final String OPEN_ID_REGISTER = BASE + "user/openid_register";
	public static final String USER_STATUS_URL = BASE + "user/reset_password";
	public static final String USER_INFO_URL = BASE + "user/edit_profile";
	public static final String PROFILE_URL = BASE + "user/my_info";
	public static final String MAIN_INFO_URL = BASE + "user/main_page";
	public static final String PROFILE_PICTURE = BASE + "user/picture";
	public static final String BIND_PHONE = BASE + "user/bind_phone";
	public static final String BIND_QQ = BASE + "user/bind_qq";
	public static final String BIND_WEIXIN = BASE + "user/bind_weixin";
	public static final String BIND_WEIBO = BASE + "user/bind_weibo";
	public static final String USER_LIST = BASE + "user/list";
	/** Visitors of a user. */
	public static final String bz = BASE + "user/visitors";
	/** Feedback text and contact. */
	public static final String bE = BASE + "user/feedback";

	/** Requests an SMS code. */
	public static final String aV = BASE + "sms/send";
	/** Checks an SMS code. */
	public static final String API_URL = BASE + "sms/verify";

	public static final String ROOM_LIST_URL = BASE + "room/list";
	public static final String CHANNEL_LIST_URL = BASE + "room/attention_list";
	public static final String START_LIVE = BASE + "room/start_live";
	public static final String ROOM_INFO_URL = BASE + "room/edit";
	public static final String RANK_LIST_URL = BASE + "rank/list";

	public static final String FAN_FOCUS_BESTIE_LIST = BASE + "relation/list";
	public static final String BESTIE_ACTION_URL = BASE + "relation/bestie";
	public static final String FOCUS_TOGGLE_URL = BASE + "relation/focus";

	public static final String GIFT_LIST = BASE + "gift/list";
	/** Gifts a user has received, grouped by gift. */
	public static final String bt = BASE + "gift/received";
	/** Users who sent gifts to a user. */
	public static final String br = BASE + "gift/senders";

	/** Photo wall of a user. */
	public static final String bs = BASE + "wonderful/photos";
	/** Photo wall of a user in one room. */
	public static final String aP = BASE + "wonderful/room_photos";

	/** VIP packages. */
	public static final String bu = BASE + "pay/vip_products";
	public static final String TASK_RESULT_LIST = BASE + "pay/coin_products";
	public static final String PRODUCT_ORDER_URL = BASE + "pay/order";

	public static final String COMMODITY_LIST = BASE + "market/commodity_list";
	public static final String ADDRESS_ORDER = BASE + "market/address_order";

	/** Unused legacy endpoints. */
	public static final String bl = BASE + "legacy/fetch";
	public static final String RESOURCE_URL = BASE + "legacy/resource";
}
