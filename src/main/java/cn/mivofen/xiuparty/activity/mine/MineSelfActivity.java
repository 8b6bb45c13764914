/*
 * Shows a user profile page in one of two modes, chosen by the "visitortype" extra. Mode 1 fills
 * the header from AppState.currentUser. Mode 2 shows the user named by "targetuserid" and adds
 * friend, follow, chat and gift controls. onCreate binds the views, sets the first friend and
 * follow state from the local CacheCleaner, and starts a MainInfoTask whose result goes to a
 * MineSelfResultCallback. fillProfile writes a loaded ShopOrder into the views, keeps the stored
 * friend flag in step with it, and copies fields into userInfo for the chat page. Friend and
 * follow requests run through UrlRequestTask and gifts through ProfileRequestTask, while
 * onResultReceived passes each outcome to the handler as a FLAG_NINE message.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.UpdateUserInfoActivity;
import cn.mivofen.xiuparty.activity.message.PrivateChatActivity;
import cn.mivofen.xiuparty.adapter.GiftGridAdapter2;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.chat.AbsBaseFragmentActivity;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.model.ShopOrder;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.task.GiftStore;
import cn.mivofen.xiuparty.task.MainInfoTask;
import cn.mivofen.xiuparty.task.ProfileRequestTask;
import cn.mivofen.xiuparty.task.UrlRequestTask;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.util.ImageHelper;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.list.JAsyncGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息页面（visitortype 为 1 时显示自己的资料，为 2 时显示他人的资料）
 */
public class MineSelfActivity extends AbsBaseFragmentActivity implements
		View.OnClickListener {

	final private static int FLAG_FIVE = 5;
	final private static int FLAG_SIX = 6;
	final private static int FLAG_SEVEN = 7;
	final private static int FLAG_EIGHT = 8;
	/**
	 * Sent as msg.what by onResultReceived, with the success flag carried in msg.obj.
	 */
	final private static int FLAG_NINE = 9;
	final private static int FLAG_TEN = 10;

	private ImageView backButton;
	private TextView titleName;
	private ImageView editButton;
	private ScrollView scrollView;
	private RelativeLayout dataLayout;
	private RelativeLayout infoLayout;
	private LinearLayout giftPanel, visitorHeadLayout;
	private CircleImageView headImage;
	ImageView bigHeadImage;
	String unusedText;

	private TextView nickname;
	private ImageView genderIcon;
	private TextView age;
	private TextView location;
	private ImageView vipIcon;

	private TextView wonderfulCount, giftCount, charmCount, funsCount,
			receivedGiftCount;
	private CircleImageView friendHead1, friendHead2, friendHead3, friendHead4,
			friendHead5, friendHead6, friendHead7;
	private ImageView spareImageOne, spareImageTwo, spareImageThree,
			spareImageFour;
	private TextView spareTextOne, spareTextTwo, spareTextThree, spareTextFour;

	private LinearLayout wonderfulLayout, funsLayout, moreGiftLayout,
			receivedGiftLayout, moreVisitorLayout, receivedGiftLayout1,
			receivedGiftLayout2, receivedGiftLayout3, receivedGiftLayout4;

	private TextView addFriendButton;
	private TextView alreadyAddText;
	private TextView visitorEmptyTip;
	private TextView giftEmptyTip;

	private ImageView giftBackButton;
	private TextView giftToAnchorText;
	TextView giftMoneyText;
	private Button giftPayButton;
	private JAsyncGridView giftGrid;

	// 加焦点、送礼物和聊天
	private LinearLayout friendOpsLayout, sendGiftLayout, focusLayout,
			chatLayout;
	private TextView focusText;

	/**
	 * Replaced on every loadProfile call, including each onRestart, so onDestroy can abort only
	 * the most recent load.
	 */
	private MainInfoTask profileLoadTask;
	private UrlRequestTask focusTask;

	GiftGridAdapter2 giftAdapter;
	List<ContentDetail> giftList;
	ContentDetail selectedGift;
	String selectedGiftId;
	private AdapterView.OnItemClickListener giftItemClickListener;
	private GiftStore giftStore;

	private ImageHelper imageLoader;

	/**
	 * Read from the "visitortype" extra and -1 when it is missing. Only 1 and 2 set up views in
	 * bindViews, while fillProfile treats every value other than 1 the same way as 2.
	 */
	private int visitorType = 0;
	/**
	 * Stays empty in mode 1, because onCreate reads the extra only for mode 2; loadProfile passes
	 * it to MainInfoTask in either mode.
	 */
	String targetUserId = "";

	/**
	 * Items of the menu that the edit button opens for another user. Slot firstOption is rewritten
	 * each time the friend state changes, so the menu shows the latest state when it opens.
	 */
	String[] dialogItems = { "", "" };
	private final int firstOption = 0;
	private final int secondOption = 1;

	/**
	 * Set while the object is constructed, so this is the activity itself; it is the lookup
	 * context for CommonUtils.findViewByName and for the gift task.
	 */
	Context appContext = this;
	LinearLayout loadLayout;
	/**
	 * Starts as a new UserInfo in bindViews. In mode 1, fillProfile replaces it with the
	 * AppState.currentUser object itself, so later setters write into that shared object. It is
	 * handed to PrivateChatActivity.startChat.
	 */
	UserInfo userInfo;
	/**
	 * Must be non-null before fillProfile runs in any mode other than 1. In mode 1 a null profile
	 * only skips the counters block.
	 */
	ShopOrder profile = null;

	/**
	 * Local friend and follow record keyed by user id. bindViews reads it for the first button
	 * state, and fillProfile adds or removes the target to match the loaded profile.
	 */
	CacheCleaner relationManager = null;

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onPause(this);
		Analytics.startPage("");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onSessionStart(this);
		Analytics.endPage("");
	}

	/**
	 * Order matters here. visitorType and targetUserId must be read before bindViews, which
	 * branches on them. relationManager must exist before bindViews queries it in mode 2, and
	 * imageLoader must exist before fillProfile loads images.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		visitorType = intent.getIntExtra("visitortype", -1);
		if (visitorType == 2) {
			targetUserId = intent.getStringExtra("targetuserid");
		}
		setContentView(R.layout.fragment_mine_data_page);
		relationManager = new CacheCleaner();
		bindViews();
		imageLoader = new ImageHelper(this);
		loadProfile();
	}

	/**
	 * 
	 * @param context
	 * @param visitortype
	 *            1 表示自己的，2 表示他人的
	 * 
	 */
	public static void launch(Context context, int visitortype, String id) {
		// The context is cast to Activity for the transition, so callers must pass an Activity, or
		// the cast throws ClassCastException after the start. targetuserid is stored for both
		// types but read only for type 2.
		Intent intent = new Intent(context, MineSelfActivity.class);
		intent.putExtra("visitortype", visitortype);
		intent.putExtra("targetuserid", id);

		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

	}

	/**
	 * Each call builds a new task and overwrites profileLoadTask; the result goes to a
	 * MineSelfResultCallback that holds this activity.
	 */
	private void loadProfile() {
		profileLoadTask = new MainInfoTask(this, AppState.currentUser,
				targetUserId, new MineSelfResultCallback(this));
		profileLoadTask.execute("");
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.other_titel_exit);
		titleName = (TextView) findViewById(R.id.other_titel_name);
		editButton = (ImageView) findViewById(R.id.other_edit);

		scrollView = (ScrollView) findViewById(R.id.other_scrollview);
		dataLayout = (RelativeLayout) findViewById(R.id.other_data);
		headImage = (CircleImageView) findViewById(R.id.other_head);
		bigHeadImage = (ImageView) findViewById(R.id.other_bighead);

		nickname = (TextView) findViewById(R.id.other_nickname);
		genderIcon = (ImageView) findViewById(R.id.other_sex);
		age = (TextView) findViewById(R.id.other_age);
		location = (TextView) findViewById(R.id.other_local);
		vipIcon = (ImageView) findViewById(R.id.more_vip);
		addFriendButton = (TextView) findViewById(R.id.other_add);
		alreadyAddText = (TextView) findViewById(R.id.other_already_add);
		giftPanel = (LinearLayout) findViewById(R.id.self_gift_panel);

		infoLayout = (RelativeLayout) findViewById(R.id.other_info);
		wonderfulCount = (TextView) findViewById(R.id.other_wonderful);
		giftCount = (TextView) findViewById(R.id.other_gift);
		charmCount = (TextView) findViewById(R.id.other_charm);
		funsCount = (TextView) findViewById(R.id.other_funs);
		visitorHeadLayout = (LinearLayout) findViewById(R.id.visitor_head);

		giftBackButton = (ImageView) findViewById(R.id.self_gift_back);
		giftMoneyText = (TextView) findViewById(R.id.self_gift_money);
		giftPayButton = (Button) findViewById(R.id.self_gift_pay);
		receivedGiftCount = (TextView) findViewById(R.id.other_receive_gift);

		friendHead1 = (CircleImageView) findViewById(R.id.other_friend_head1);
		friendHead2 = (CircleImageView) findViewById(R.id.other_friend_head2);
		friendHead3 = (CircleImageView) findViewById(R.id.other_friend_head3);
		friendHead4 = (CircleImageView) findViewById(R.id.other_friend_head4);
		friendHead5 = (CircleImageView) findViewById(R.id.other_friend_head5);
		friendHead6 = (CircleImageView) findViewById(R.id.other_friend_head6);
		friendHead7 = (CircleImageView) findViewById(R.id.other_friend_head7);

		loadLayout = (LinearLayout) findViewById(R.id.load);
		loadLayout.setVisibility(View.VISIBLE);
		loadLayout.setOnClickListener(null);

		wonderfulLayout = (LinearLayout) findViewById(R.id.other_wonderful_lin);
		funsLayout = (LinearLayout) findViewById(R.id.other_funs_lin);
		moreGiftLayout = (LinearLayout) findViewById(R.id.other_more_recevie_gift_lin);
		receivedGiftLayout = (LinearLayout) findViewById(R.id.other_recevie_gift_lin);
		moreVisitorLayout = (LinearLayout) findViewById(R.id.more_visitor_lin);

		friendOpsLayout = (LinearLayout) findViewById(R.id.friends_ops);
		sendGiftLayout = (LinearLayout) findViewById(R.id.friends_ops_send_gift);
		focusLayout = (LinearLayout) findViewById(R.id.friends_ops_focus);
		chatLayout = (LinearLayout) findViewById(R.id.friends_ops_chat);
		focusText = (TextView) findViewById(R.id.friends_ops_focus_txt);
		giftToAnchorText = (TextView) findViewById(R.id.self_gift_to_anchor);
		giftGrid = (JAsyncGridView) findViewById(R.id.self_gift_grid);
		giftEmptyTip = (TextView) findViewById(R.id.other_recevie_gift_zero_tip);
		receivedGiftLayout1 = (LinearLayout) findViewById(R.id.receviegift1_layout);
		receivedGiftLayout2 = (LinearLayout) findViewById(R.id.receviegift2_layout);
		receivedGiftLayout3 = (LinearLayout) findViewById(R.id.receviegift3_layout);
		receivedGiftLayout4 = (LinearLayout) findViewById(R.id.receviegift4_layout);
		visitorEmptyTip = (TextView) findViewById(R.id.other_visitor_zero_tip);

		// One listener serves every clickable view, and onClick dispatches by view id.
		bigHeadImage.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);
		alreadyAddText.setOnClickListener(this);
		wonderfulLayout.setOnClickListener(this);
		funsLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		moreGiftLayout.setOnClickListener(this);
		receivedGiftLayout.setOnClickListener(this);
		editButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		focusLayout.setOnClickListener(this);
		sendGiftLayout.setOnClickListener(this);

		moreVisitorLayout.setOnClickListener(this);
		visitorHeadLayout.setOnClickListener(this);

		bigHeadImage.setImageDrawable(CommonUtils.loadDrawableFromAssets(this,
				"mine_backgruand.png"));

		userInfo = new UserInfo();
		// Mode 1 hides all friend controls. Mode 2 registers the gift back and pay listeners and
		// takes its first friend and follow labels from the local relationManager record only;
		// fillProfile later overwrites the friend state from the loaded profile.
		if (visitorType == 1) {
			addFriendButton.setVisibility(View.GONE);
			alreadyAddText.setVisibility(View.GONE);
			friendOpsLayout.setVisibility(View.GONE);
		} else if (visitorType == 2) {
			friendOpsLayout.setVisibility(View.VISIBLE);
			giftBackButton.setOnClickListener(this);
			giftPayButton.setOnClickListener(this);

			editButton.setImageResource(R.drawable.main_radio_other_more_sel);
			if (relationManager.isFriend(targetUserId)) {
				addFriendButton.setVisibility(View.GONE);
				alreadyAddText.setVisibility(View.VISIBLE);
				dialogItems[firstOption] = "";
			} else {
				addFriendButton.setVisibility(View.VISIBLE);
				alreadyAddText.setVisibility(View.GONE);
				dialogItems[firstOption] = "";
			}

			if (relationManager.isFollowing(targetUserId)) {
				showFocusFollowed();
			} else {
				showFocusUnfollowed();
			}

			// A null result from queryAllGifts becomes an empty list, so the adapter is always
			// given a list.
			giftStore = new GiftStore(this);
			giftList = giftStore.queryAllGifts();
			if (giftList == null) {
				giftList = new ArrayList<ContentDetail>();
			}
			giftAdapter = new GiftGridAdapter2(this, giftList);
			giftGrid.setAdapter(giftAdapter);
			giftItemClickListener = new GiftItemClickListener(this);
			giftGrid.setOnItemClickListener(giftItemClickListener);
		}

	}

	/**
	 * 加载数据
	 */
	final void fillProfile() {
		// In mode 1 the header comes from AppState.currentUser: getWechat for title and nickname,
		// getQq for the birthday input, getNickname for location, and getScore "1" for the male
		// icon, with any other value giving female. Other modes read the matching profile getters.
		if (visitorType == 1) {
			titleName.setText(AppState.currentUser.getWechat());
			nickname.setText(AppState.currentUser.getWechat());
			int tAge = CommonUtils.getAgeFromBirthday(AppState.currentUser
					.getQq());
			// A result of -99 from getAgeFromBirthday leaves the age blank; any other value is
			// shown as a plain number, so 23 becomes "23".
			if (tAge == -99) {
				age.setText("");
			} else {
				age.setText(tAge + "");
			}

			location.setText(AppState.currentUser.getNickname());
			if (AppState.currentUser.getScore().equals("1")) {
				genderIcon.setImageResource(R.drawable.icon_male);
			} else {
				genderIcon.setImageResource(R.drawable.icon_female);
			}

			userInfo = AppState.currentUser;
		} else {
			// A getPoints() of 1 marks the target as a friend: the local record is added if
			// missing and the added label is shown. Any other value removes a stored entry and
			// shows the add button, so the local record follows each load.
			if (profile.getPoints() == 1) {
				if (!relationManager.isFriend(targetUserId)) {
					relationManager.addFriend(targetUserId);
				}
				addFriendButton.setVisibility(View.GONE);
				alreadyAddText.setVisibility(View.VISIBLE);
				dialogItems[firstOption] = "";
			} else {
				if (relationManager.isFriend(targetUserId)) {
					relationManager.removeFriend(targetUserId);
				}
				addFriendButton.setVisibility(View.VISIBLE);
				alreadyAddText.setVisibility(View.GONE);
				dialogItems[firstOption] = "";
			}
			titleName.setText(profile.getBuyerName());
			giftToAnchorText.setText(profile.getBuyerName());
			// Shows the uid of AppState.currentUser, which onResultReceived updates from
			// successful results.
			giftMoneyText.setText(String.valueOf(AppState.currentUser.getUid()));
			nickname.setText(profile.getBuyerName());

			int tAge = CommonUtils.getAgeFromBirthday(profile.getShopAddress());
			if (tAge == -99) {
				age.setText("");
			} else {
				age.setText(tAge + "");
			}

			location.setText(profile.getShopName());
			// Only "2" and "1" change the icon; any other value keeps whatever icon the view
			// already shows.
			if (profile.getContactPhone().equals("2")) {// 性别，1表示男，2表示女
				genderIcon.setImageResource(R.drawable.icon_female);
			} else if (profile.getContactPhone().equals("1")) {
				genderIcon.setImageResource(R.drawable.icon_male);
			}
		}
		// Counters, received gifts, visitor heads and avatar are filled only when profile is set.
		// In mode 1 without a profile, only the header above changes.
		if (profile != null) {
			if (profile.isDelivered()) {
				vipIcon.setVisibility(View.VISIBLE);
			} else {
				vipIcon.setVisibility(View.GONE);
			}

			// Each count is turned into a string and passed through CommonUtils.replaceTailWithW.
			// The received-gift label reuses getPayType, the same value as giftCount, and appends
			// ")".
			wonderfulCount.setText(CommonUtils.replaceTailWithW(profile
					.getStatus() + ""));
			giftCount.setText(CommonUtils.replaceTailWithW(profile
					.getPayType() + ""));
			charmCount.setText(CommonUtils.replaceTailWithW(profile
					.getTotalAmount() + ""));
			funsCount.setText(CommonUtils.replaceTailWithW(profile
					.getRefundStatus() + ""));
			receivedGiftCount.setText(""
					+ CommonUtils.replaceTailWithW(profile.getPayType() + "")
					+ ")");

			// A zero gift count hides all four gift slots and shows the empty tip. A nonzero count
			// leaves their visibility as it was.
			if (profile.getPayType() == 0) {
				receivedGiftLayout1.setVisibility(View.GONE);
				receivedGiftLayout2.setVisibility(View.GONE);
				receivedGiftLayout3.setVisibility(View.GONE);
				receivedGiftLayout4.setVisibility(View.GONE);
				giftEmptyTip.setVisibility(View.VISIBLE);
			}

			// Fills four gift slots looked up by name. Slot i+1 gets the image and description of
			// item i while items remain; otherwise its name is cleared and its image set
			// INVISIBLE, which still takes layout space. With 2 items, slots 1-2 are filled and
			// slots 3-4 are blanked.
			for (int i = 0; i < 4; i++) {

				TextView receivedGiftName = (TextView) CommonUtils
						.findViewByName(appContext, "", "receviegiftname"
								+ (i + 1));
				if (i < profile.getItems().size()) {
					imageLoader.loadImage("receviegift" + (i + 1), profile
							.getItems().get(i).getCover());

					receivedGiftName.setText(profile.getItems().get(i)
							.getDescription());
				} else {
					receivedGiftName.setText("");
					ImageView receivedGiftView = (ImageView) CommonUtils
							.findViewByName(appContext, "", "receviegift"
									+ (i + 1));
					receivedGiftView.setVisibility(View.INVISIBLE);
				}

			}

			// Same pattern for seven visitor heads, except that unused heads become GONE. With 3
			// URLs, heads 1-3 load and heads 4-7 collapse; with none, every head is gone and the
			// empty visitor tip appears.
			for (int i = 0; i < 7; i++) {

				if (i < profile.getImageUrls().size()) {
					imageLoader.loadImage("other_friend_head" + (i + 1),
							profile.getImageUrls().get(i));
				} else {
					CircleImageView circleImageView = (CircleImageView) CommonUtils
							.findViewByName(appContext, "",
									"other_friend_head" + (i + 1));
					circleImageView.setVisibility(View.GONE);
				}

			}

			if (profile.getImageUrls().size() == 0) {
				visitorEmptyTip.setVisibility(View.VISIBLE);
			}

			// The avatar comes from AppState.currentUser.getAddress() in mode 1 and from
			// profile.getCreateTime() in mode 2; other modes load no avatar.
			if (visitorType == 1) {
				imageLoader.loadImage("other_head", AppState.currentUser
						.getAddress());
			} else if (visitorType == 2) {
				imageLoader.loadImage("other_head", profile.getCreateTime());
			}

			// Copies profile fields into userInfo for chat. In mode 1, userInfo is
			// AppState.currentUser, so these calls overwrite the signed-in user's fields with the
			// profile's values.
			userInfo.setWechat(profile.getBuyerName());
			userInfo.setQq(profile.getShopAddress());
			userInfo.setScore(profile.getContactPhone());
			userInfo.setCover(profile.getOrderId());// 用户id
			userInfo.setCreateTime(profile.getTotalAmount());
			userInfo.setNickname(profile.getShopName());
			userInfo.setOnlineStatus(profile.getDeliveryStatus());
			userInfo.setUpdateTime(profile.getExpireTime());
			userInfo.setAddress(profile.getCreateTime());
		}
	}

	/**
	 * Routes each bound view by id. The wonderful, fans, gift and visitor pages get visitortype 1,
	 * or 2 plus profile.getOrderId() as the target, so in other-user mode profile must be loaded
	 * before these are tapped.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.other_titel_exit:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

			break;
		// 大图的更多，如果是自己查看，则跳到个人资料页面，如果是他人查看，则是更多功能
		case R.id.other_edit:
			if (visitorType == 1) {
				startActivity(new Intent(MineSelfActivity.this,
						UpdateUserInfoActivity.class));
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else if (visitorType == 2) {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

				alertDialog.setItems(dialogItems, new GiftDialogClickListener(
						this));
				alertDialog.create().show();
			}
			break;
		case R.id.other_add:
			Analytics.trackFriendClick(this, "");
			// The button turns grey and unclickable before the request starts, so it cannot be
			// tapped again while the request runs.
			showRequestSentState();
			// A friend request uses offset 1 and type 0, and the callback receives the same pair.
			sendFriendRequest(targetUserId, 1, 0);
			break;

		case R.id.other_wonderful_lin:
			Intent intent = new Intent(MineSelfActivity.this,
					MineWonderfulActivity.class);
			if (visitorType == 1) {
				intent.putExtra("visitortype", 1);
			} else {
				intent.putExtra("visitortype", 2);
				intent.putExtra("targetuserid", profile.getOrderId());
			}

			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.other_funs_lin:
			intent = new Intent(MineSelfActivity.this, MineFunsActivity.class);
			if (visitorType == 1) {
				intent.putExtra("visitortype", 1);
			} else {
				intent.putExtra("visitortype", 2);
				intent.putExtra("targetuserid", profile.getOrderId());
			}

			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.other_more_recevie_gift_lin:
		case R.id.other_recevie_gift_lin:
			Intent intentGift = new Intent(MineSelfActivity.this,
					MineGiftActivity.class);
			if (visitorType == 1) {
				intentGift.putExtra("visitortype", 1);
			} else {
				intentGift.putExtra("visitortype", 2);
				intentGift.putExtra("targetuserid", profile.getOrderId());
			}

			startActivity(intentGift);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.more_visitor_lin:
		case R.id.visitor_head:
			Intent intentVisitor = new Intent(MineSelfActivity.this,
					MineVisitorActivity.class);
			if (visitorType == 1) {
				intentVisitor.putExtra("visitortype", 1);
			} else {
				intentVisitor.putExtra("visitortype", 2);
				intentVisitor.putExtra("targetuserid", profile.getOrderId());
			}

			startActivity(intentVisitor);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.friends_ops_send_gift:
			showGiftPanel();
			break;
		// 加焦点
		case R.id.friends_ops_focus:
			// Follow toggle: the current label text picks offset 2 or 1, both sent with type 1.
			if (focusText.getText().equals("")) {
				sendFriendRequest(targetUserId, 2, 1);
			} else {
				sendFriendRequest(targetUserId, 1, 1);
			}
			break;
		// 聊天
		case R.id.friends_ops_chat:
			// This page finishes after opening chat, so it is no longer on the back stack behind
			// the chat.
			PrivateChatActivity.startChat(MineSelfActivity.this, userInfo);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.self_gift_back:
			hideGiftPanel();
			break;
		case R.id.self_gift_pay:
			// The string is passed to MineRmbRechargeActivity.launch as its order id argument.
			openGiftRecharge("个人页面礼物充值");
			break;
		default:
			break;
		}
	}

	final void openGiftRecharge(String orderId) {
		MineRmbRechargeActivity.launch(this, orderId);
	}

	/**
	 * The result goes to a MineSelfSendCallback. The task is held only in a local variable, so
	 * onDestroy does not abort it.
	 */
	public void sendGift(String goodsId) {
		ProfileRequestTask sgiftTask;
		sgiftTask = new ProfileRequestTask(appContext, goodsId,
				AppState.currentUser, new MineSelfSendCallback(this));
		sgiftTask.execute("");
	}

	final void showFriendAddedState() {
		addFriendButton.setVisibility(View.GONE);
		alreadyAddText.setVisibility(View.VISIBLE);
		dialogItems[firstOption] = "";
	}

	/**
	 * Keeps the button visible but greyed and unclickable, unlike showFriendAddedState, which
	 * swaps it for the added label.
	 */
	final void showRequestSentState() {
		addFriendButton.setBackgroundResource(R.drawable.btn_friend_already_add);
		addFriendButton.setText("");
		addFriendButton.setTextColor(Color.GRAY);
		addFriendButton.setClickable(false);
		alreadyAddText.setVisibility(View.GONE);
		dialogItems[firstOption] = "";
	}

	final void showAddButton() {
		addFriendButton.setVisibility(View.VISIBLE);
		alreadyAddText.setVisibility(View.GONE);
		dialogItems[firstOption] = "";
	}

	final void showFocusFollowed() {
		focusText.setText("");
	}

	final void showFocusUnfollowed() {
		focusText.setText("");
	}

	/**
	 * Overwrites focusTask, so if a second request starts before the first ends, only the newer
	 * one can be aborted in onDestroy.
	 */
	public void sendFriendRequest(String targetId, int offset, int type) {
		focusTask = new UrlRequestTask(this, targetId, offset, type,
				new MineSelfStatusCallback(this, type, offset));
		focusTask.execute("");
	}

	/**
	 * The gift panel replaces both profile sections, and hideGiftPanel reverses exactly these
	 * three changes.
	 */
	private void showGiftPanel() {
		dataLayout.setVisibility(View.GONE);
		infoLayout.setVisibility(View.GONE);
		giftPanel.setVisibility(View.VISIBLE);
	}

	final void hideGiftPanel() {
		dataLayout.setVisibility(View.VISIBLE);
		infoLayout.setVisibility(View.VISIBLE);
		giftPanel.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only the latest tasks held in the fields are aborted.
		if (profileLoadTask != null) {
			profileLoadTask.abort();
		}

		if (focusTask != null) {
			focusTask.abort();
		}
	}

	@Override
	protected void onRestart() {
		// Runs when the activity comes back from being stopped, such as after a page launched from
		// here, and replaces profileLoadTask with a fresh load.
		super.onRestart();
		loadProfile();
	}

	@Override
	public void onResultReceived(int resultCode, boolean successful,
			String message, long requestObj) {
		super.onResultReceived(resultCode, successful, message, requestObj);
		// A failure, or a requestObj of -1 or less, leaves the uid unchanged. Either way, a
		// FLAG_NINE message carrying the boxed success flag is sent.
		if (successful && requestObj > -1) {
			AppState.currentUser.setUid(requestObj);
		}
		Message msg = new Message();
		msg.what = FLAG_NINE;
		msg.obj = successful;
		handler.sendMessage(msg);
	}

	/**
	 * Built during construction with this activity, and receives the FLAG_NINE messages from
	 * onResultReceived.
	 */
	Handler handler = new MineSelfActivityHandler(this);

}
