/*
 * Shows the signed-in user's own profile page. onActivityCreated looks up the views, registers a
 * receiver for "user_info_action" broadcasts and starts a ProfileTask. Its result comes back
 * through MineDataCallback2 and MineHandler, which store the ShopOrder in mineInfo and call
 * showUserInfo to fill the page from AppState.currentUser and mineInfo. Later broadcasts overwrite
 * the city, money, name and age fields directly. Taps on the panels open related activities, and
 * onDestroyView aborts the task and unregisters the receiver.
 */
package cn.mivofen.xiuparty.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.mine.MineBosomFriendActivity;
import cn.mivofen.xiuparty.activity.mine.MineFunsActivity;
import cn.mivofen.xiuparty.activity.mine.MineGiftActivity;
import cn.mivofen.xiuparty.activity.mine.MineRmbRechargeActivity;
import cn.mivofen.xiuparty.activity.mine.MineSelfActivity;
import cn.mivofen.xiuparty.activity.mine.MineSelfSetActivity;
import cn.mivofen.xiuparty.activity.mine.MineVipRechargeActivity;
import cn.mivofen.xiuparty.activity.mine.MineWonderfulActivity;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.ShopOrder;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.ProfileTask;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.CircleImageView;
import cn.mivofen.xiuparty.widget.image.ImageLoader;

public class MineFragment extends Fragment implements View.OnClickListener {

	/**
	 * Passed to MineSelfActivity.launch when the profile opened is the user's own.
	 */
	public static final int TYPE_SELF = 1;
	public static final int TYPE_OTHER = 2;
	public static final String KEY_TARGET_USER_ID = "targetuserid";
	public static final String KEY_VIP_DAYS = "vipdays";
	public static final String KEY_VISITOR_TYPE = "visitortype";
	public static final String KEY_NICKNAME = "nikename";
	public static final String KEY_SEX = "mysex";
	public static final String KEY_LOCAL = "mylocal";
	private LinearLayout personPanel;
	private LinearLayout friendsLayout;
	private LinearLayout rmbLayout;
	private LinearLayout wonderfulLayout;
	private LinearLayout giftLayout;
	private LinearLayout vipLayout;
	private LinearLayout funsLayout;
	private ImageView vipIcon;
	private ImageView myselfImage;
	private ImageView settingsButton;
	private TextView giftNumText;
	private TextView wonderfulText;
	private TextView friendsText;
	private TextView funsText;
	private TextView rmbText;
	private TextView ageText;
	private TextView localText;
	private TextView vipText;
	private ProfileTask userInfoTask = null;
	private ImageView sexIcon = null;
	private TextView nicknameText = null;
	private String lastNickname = "";
	/**
	 * Starts at -1 and is replaced only when mineInfo is set, so without an order it stays -1,
	 * which is not 0 and is shown as text.
	 */
	private int vipDays = -1;
	private UserInfoReceiver userInfoReceiver;
	/**
	 * Set by MineHandler before it calls showUserInfo, which reads it for the counters.
	 */
	ShopOrder mineInfo;
	LinearLayout loadLayout;
	CircleImageView avatarView;
	/**
	 * Receives MineDataCallback2's messages so that view updates run on this handler's looper
	 * thread.
	 */
	Handler handler = new MineHandler(this);

	@Override
	public void onPause() {
		super.onPause();
		Analytics.endPage("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views come before loading because the handler writes into them when the task answers.
		initViews();
		loadData();
	}

	/**
	 * Most lookups go through the activity's view tree, so this fragment's layout must already be
	 * attached there, which is the case by the time onActivityCreated runs.
	 */
	private void initViews() {
		settingsButton = (ImageView) getActivity().findViewById(R.id.mine_set);
		avatarView = (CircleImageView) getActivity().findViewById(
				R.id.mine_head);
		sexIcon = (ImageView) getActivity().findViewById(R.id.mine_sex);
		vipIcon = (ImageView) getActivity().findViewById(R.id.mine_vip);
		myselfImage = (ImageView) getActivity().findViewById(R.id.mine_myself);

		nicknameText = (TextView) getActivity()
				.findViewById(R.id.mine_nickname);
		nicknameText.requestFocus();
		localText = (TextView) getActivity().findViewById(R.id.mine_local);

		vipText = (TextView) getActivity().findViewById(R.id.mine_is_vip);

		giftNumText = (TextView) getActivity().findViewById(R.id.mine_gift_num);
		wonderfulText = (TextView) getActivity().findViewById(
				R.id.mine_wonderful);
		funsText = (TextView) getActivity().findViewById(R.id.mine_funs);
		friendsText = (TextView) getActivity().findViewById(R.id.mine_friends);
		rmbText = (TextView) getActivity().findViewById(R.id.mine_rmb);

		ageText = (TextView) getActivity().findViewById(R.id.mine_age);
		personPanel = (LinearLayout) getActivity().findViewById(
				R.id.mine_person_panel);
		vipLayout = (LinearLayout) getActivity().findViewById(
				R.id.mine_is_vip_lin);
		giftLayout = (LinearLayout) getActivity().findViewById(
				R.id.mine_gift_num_lin);
		wonderfulLayout = (LinearLayout) getActivity().findViewById(
				R.id.mine_wonderful_lin);
		funsLayout = (LinearLayout) getActivity().findViewById(
				R.id.mine_funs_lin);
		friendsLayout = (LinearLayout) getActivity().findViewById(
				R.id.mine_friends_lin);
		rmbLayout = (LinearLayout) getActivity().findViewById(R.id.mine_rmb_lin);
		loadLayout = (LinearLayout) getView().findViewById(R.id.load);
		// View.setOnClickListener marks the view clickable even for a null listener, so the
		// loading overlay absorbs taps instead of passing them to the views beneath it.
		loadLayout.setOnClickListener(null);
		loadLayout.setVisibility(View.VISIBLE);

		personPanel.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		vipLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		wonderfulLayout.setOnClickListener(this);
		funsLayout.setOnClickListener(this);
		friendsLayout.setOnClickListener(this);
		rmbLayout.setOnClickListener(this);
		this.userInfoReceiver = new UserInfoReceiver();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("user_info_action");
		// Paired with unregisterReceiver in onDestroyView; one registration is made each time the
		// view is set up.
		getActivity().registerReceiver(this.userInfoReceiver, localIntentFilter);
	}

	private void loadUserInfo() {
		// 加载数据
		if ( AppState.currentUser != null) {
			userInfoTask = new ProfileTask(getActivity(),
					AppState.currentUser, new MineDataCallback2(this));
			userInfoTask.execute("");
		}
	}

	private void loadData() {
		loadUserInfo();
	}

	final void showUserInfo() {
		if (AppState.currentUser != null) {
			UserInfo user = AppState.currentUser;
			// The avatar URL is taken from getAddress; loadAvatar ignores null or empty values.
			String avatar=user.getAddress();
			loadAvatar(avatar);
			// A score of "1" picks the male icon; any other value picks the female icon.
			if (user.getScore().equals("1")) {
				sexIcon.setImageResource(R.drawable.icon_male);
			} else {
				sexIcon.setImageResource(R.drawable.icon_female);
			}
			int age = CommonUtils.getAgeFromBirthday(user.getQq());
			// A result of -99 from getAgeFromBirthday is treated as no age and leaves the field
			// blank.
			if (age == -99) {
				ageText.setText("");
			} else {
				ageText.setText(age + "");
			}
			// The avatar image opens the profile only after data has arrived, because its listener
			// is set here.
			myselfImage.setOnClickListener(this);
			// 昵称
			nicknameText.setText(user.getWechat());
			lastNickname = user.getWechat();
			// 地区
			localText.setText(user.getNickname());
			if (mineInfo != null) {
				vipDays = mineInfo.getQuantity();
			}
			// Example: a quantity of 0 clears the text and hides the VIP icon (8 is View.GONE); a
			// quantity of 30 shows "30" with the VIP icon.
			if (vipDays == 0) {
				vipText.setText("");
				vipIcon.setVisibility(8);
			} else {
				vipText.setText("" + vipDays + "");
				vipIcon.setImageResource(R.drawable.icon_vip);
			}
			giftNumText.setText(mineInfo.getPayType() + "");
			wonderfulText.setText(mineInfo.getStatus() + "");
			funsText.setText(mineInfo.getRefundStatus() + "");
			friendsText.setText(mineInfo.getCommentCount() + "");
			
			// Stores the expire time as the uid of the shared AppState.currentUser and also shows
			// it, formatted by replaceTailWithW.
			AppState.currentUser.setUid(mineInfo.getExpireTime());
			rmbText.setText(
					CommonUtils.replaceTailWithW( mineInfo.getExpireTime()+ "")+ "");

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mine_set :
				startActivity(new Intent(getActivity(),
						MineSelfSetActivity.class));
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			// The person panel and the avatar image share one case, and both open the user's own
			// profile with TYPE_SELF.
			case R.id.mine_person_panel :
			case R.id.mine_myself :
				MineSelfActivity.launch(getActivity(), TYPE_SELF,"");
				break;
			case R.id.mine_is_vip_lin :
				MineVipRechargeActivity.start2(getActivity(), 
						"");

				break;
			case R.id.mine_gift_num_lin :
				startActivity(new Intent(getActivity(), MineGiftActivity.class));
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case R.id.mine_wonderful_lin :
				startActivity(new Intent(getActivity(),
						MineWonderfulActivity.class));
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case R.id.mine_friends_lin :
				startActivity(new Intent(getActivity(),
						MineBosomFriendActivity.class));
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case R.id.mine_funs_lin :
				startActivity(new Intent(getActivity(), MineFunsActivity.class));
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			case R.id.mine_rmb_lin :
				openRechargePage("");
				break;
			default :
				break;
		}

	}

	private void openRechargePage(String paramString) {
		MineRmbRechargeActivity.launch(getActivity(), paramString);
	}

	private void loadAvatar(final String avatar) {
		// A null or empty URL leaves the current avatar in place.
		if (avatar != null && !"".equalsIgnoreCase(avatar)) {
			ImageLoader.getInstance().displayImage(getActivity(), avatar, avatarView);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The task may never have been created if no user was signed in.
		if (userInfoTask != null) {
			userInfoTask.abort();
		}
		// Must match the registerReceiver in initViews; a new receiver is made when initViews runs
		// again.
		getActivity().unregisterReceiver(this.userInfoReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with Analytics.endPage in onPause, so the two calls bracket the time the page is
		// visible.
		Analytics.startPage("");
	}

	/**
	 * Updates a few fields from a "user_info_action" broadcast without touching mineInfo or
	 * AppState.
	 */
	class UserInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String city = intent.getStringExtra("user_city");
			localText.setText(city);
			// A missing "user_money" extra gives -1, which is formatted like any other amount.
			long assets = intent.getLongExtra("user_money", -1);
			rmbText.setText(CommonUtils.replaceTailWithW(assets + "") + "");
			String username = intent.getStringExtra("user_name");
			nicknameText.setText(username);
			String birthday = intent.getStringExtra("user_birthday");
			// Same -99 rule as showUserInfo: a birthday that yields no age leaves the field blank.
			int age = CommonUtils.getAgeFromBirthday(birthday);
			if (age == -99) {
				ageText.setText("");
			} else {
				ageText.setText(age + "");
			}

		}
	}
}
