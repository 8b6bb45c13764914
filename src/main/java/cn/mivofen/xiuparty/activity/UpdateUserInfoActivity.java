/*
 * Profile editing screen. It fills its views from the shared AppState.currentUser, lets the user
 * change nickname, birthday, city, avatar and room cover, and binds a phone or third-party
 * accounts. Background loaders and callbacks post numbered messages to messageHandler instead of
 * touching views. Saving runs through uploadUserInfo, and finishEditing either starts a live
 * session (when the jump-to-room extra was set) or broadcasts a closing status. UserInfo setters
 * carry unrelated meanings here: wechat holds the nickname, qq the birthday in milliseconds,
 * nickname the city and levelName the phone number.
 */
package cn.mivofen.xiuparty.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.task.CacheCleaner;
import cn.mivofen.xiuparty.task.LiveStartTask;
import cn.mivofen.xiuparty.task.PhoneBindTask;
import cn.mivofen.xiuparty.task.ShareHelper;
import cn.mivofen.xiuparty.task.UserInfoUpdateTask;
import cn.mivofen.xiuparty.task.UserInfoUploadTask;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.select_city.CityPickerLauncher;

import java.io.File;

public class UpdateUserInfoActivity extends Activity implements
		OnClickListener,OnCheckedChangeListener {
	private ShareHelper thirdPartyLogin;
	private EditText nicknameInput;
    /**
     * The fields left package-private (cityText, headImage, birthdayText, the cover and load
     * layouts, currentUser, headUrl) can be reached from the helper classes in this package.
     */
    TextView cityText;
    private Button okButton;
    private ImageView backIcon;
    ImageView headImage;
    private TextView sexText;
    private TextView uidText;
    TextView birthdayText;
    private TextView phoneText;
    private TextView weiboText;
    private TextView qqText;
    private TextView weixinText;
    ImageView roomCoverImage;
    LinearLayout roomCoverLoadLayout;
    LinearLayout headLoadLayout;
    private LinearLayout roomCoverLayout;
    private LinearLayout headLayout;
    private TextView hintText;
    private LinearLayout loadingLayout;
    UserInfo currentUser;
    private UserInfoUpdateTask roomSession;
    private boolean jumpToRoom;
    private String roomId;
    private String roomName;
    /**
     * Source-type codes passed to the camera dialog: 0 for the avatar, 1 for the room cover.
     */
    private final int headCameraType;
    private final int coverCameraType;
    private int mode;
    /**
     * Starts empty. An empty value blocks entering a room and makes a save set gender flag 1.
     */
    String headUrl;
    private CacheCleaner userInfoUpdater;

    public static final String ACTION_USER_INFO = "user_info_action";
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_USER_BIRTHDAY = "user_birthday";
    public static final String EXTRA_USER_CITY = "user_city";
    public static final String EXTRA_USER_MONEY = "user_money";

    public static final String EXTRA_JUMP_TO_ROOM = "PARAM_JUMP_2_ROOM";
    
    /**
     * The helper classes send the raw numbers (1000, 1001, 1004, 1006, 1008) rather than these
     * constants, so the two must stay in step. postMessage uses 0 and UserInfoSaveCallback uses 1.
     */
    private static final int MSG_HEAD_LOADED = 1000;
    private static final int MSG_COVER_LOADED = 1001;
    private static final int MSG_PHONE_REQUEST = 1002;
    private static final int MSG_ROOM_REQUEST = 1003;
    private static final int MSG_PROFILE_RESULT = 1004;
    private static final int MSG_SAVE_REQUEST = 1005;
    private static final int MSG_BIND_ERROR = 1006;
    private static final int MSG_ROOM_ERROR = 1007;
    private static final int MSG_BIND_SUCCESS = 1008;
    private static final int MSG_UNBIND_REQUEST = 1009;
    private static final int MSG_UNBIND_RESULT = 1010;

    /**
     * Filled by UserInfoReceiver and consumed by bindPhone.
     */
    private String phone;
    private String smsCode;
    private String smsId;
    private String password;
    
    private UserInfoReceiver receiver;

    /**
     * messageHandler is final, so it must be assigned here. The views stay null until initViews
     * runs in onCreate.
     */
    public UpdateUserInfoActivity() {
        headCameraType = 0;
        coverCameraType = 1;
        nicknameInput = null;
        cityText = null;
        okButton = null;
        backIcon = null;
        headImage = null;
        sexText = null;
        uidText = null;
        birthdayText = null;
        phoneText = null;
        weiboText = null;
        qqText = null;
        weixinText = null;
        roomCoverImage = null;
        roomCoverLoadLayout = null;
        headLoadLayout = null;
        roomCoverLayout = null;
        headLayout = null;
        hintText = null;
        loadingLayout = null;
        roomSession = null;
        jumpToRoom = false;
        roomId = null;
        roomName = null;
        mode = 0;
        headUrl = "";
        userInfoUpdater = null;
        phone = "";
        smsCode = "";
        smsId = "";
        password = "";
        messageHandler = new UpdateUserInfoHandler(this);
    }

	@Override
	protected void onResume(){
		super.onResume();
		Analytics.onPause(this);
		Analytics.startPage("修改用户资料");
	}
	@Override
	protected void onPause(){
		super.onPause();
		Analytics.onSessionStart(this);
		Analytics.endPage("修改用户资料");
	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info);
        userInfoUpdater = new CacheCleaner();
        // The order matters: fillUserInfo and hideLoading dereference views that only initViews
        // assigns.
        readIntentExtras();
        initViews();
        fillUserInfo();
        hideLoading();
    }
	
	private void initViews() {
		thirdPartyLogin = new ShareHelper(this, new BindResultCallback(this));
	    loadingLayout = (LinearLayout) findViewById(R.id.load);
	    nicknameInput = (EditText) findViewById(R.id.user_info_nickname);
	    cityText = (TextView) findViewById(R.id.user_info_city);
	    okButton = (Button) findViewById(R.id.user_info_ok);
	    backIcon = (ImageView) findViewById(R.id.user_info_back);
	    headImage = (ImageView) findViewById(R.id.user_info_head);
	    sexText = (TextView) findViewById(R.id.user_info_sex);
	    uidText = (TextView) findViewById(R.id.user_info_uid);
	    birthdayText = (TextView) findViewById(R.id.user_info_birthday);
	    phoneText = (TextView) findViewById(R.id.user_info_phonenum);
	    weiboText = (TextView) findViewById(R.id.user_info_sinaweibo);
	    qqText = (TextView) findViewById(R.id.user_info_qq);
	    weixinText = (TextView) findViewById(R.id.user_info_weixin);
	    roomCoverImage = (ImageView) findViewById(R.id.user_info_room_cover);
	    roomCoverLoadLayout = (LinearLayout) findViewById(R.id.user_info_room_cover_load);
	    roomCoverLayout = (LinearLayout) findViewById(R.id.user_info_room_cover_lin);
	    headLoadLayout = (LinearLayout) findViewById(R.id.user_info_head_load);
	    headLayout = (LinearLayout) findViewById(R.id.user_info_head_lin);
	    
	    // Setting even a null listener marks a view clickable, so the overlays swallow taps
	    // instead of passing them to the views beneath.
	    loadingLayout.setOnClickListener(null);
	    roomCoverLoadLayout.setOnClickListener(null);
	    roomCoverLayout.setOnClickListener(this);
	    headLoadLayout.setOnClickListener(null);
	    headLayout.setOnClickListener(this);
	    backIcon.setOnClickListener(this);
	    okButton.setOnClickListener(this);
	    cityText.setOnClickListener(this);
	    birthdayText.setOnClickListener(this);
	    phoneText.setOnClickListener(this);
	    weiboText.setOnClickListener(this);
	    qqText.setOnClickListener(this);
	    weixinText.setOnClickListener(this);
	    roomCoverLoadLayout.setOnClickListener(this);
	    // Broadcasts live status 107 when the screen opens; the exit paths send 108.
	    Intent intent = new Intent("broadcast_action_live_status");
        intent.putExtra("broadcast_live_status", 107);
        sendBroadcast(intent);
	}

	private void fillUserInfo() {
		// Mapping from the shared user: wechat is the nickname, cover the uid, score "2" means
		// female, and qq is the birthday in milliseconds.
		nicknameInput.setText(AppState.currentUser.getWechat());
	    uidText.setText(AppState.currentUser.getCover());
	    sexText.setText((AppState.currentUser.getScore().equalsIgnoreCase("2") ? "女"
	            : "男"));
	    // The stored qq value must be a numeric string, or parseLong throws while the screen is
	    // being created.
	    String birthday = CommonUtils
	            .formatDate(Long.parseLong((AppState.currentUser.getQq())));
	    // Falls back to the same 1990-01-01 default that the date picker in onClick uses.
	    if (birthday == null || "".equalsIgnoreCase(birthday)) {
	        birthday = "1990-01-01";
	    }
	    birthdayText.setText(birthday);
	    cityText.setText(AppState.currentUser.getNickname());
	    // A stored phone number, or a bound QQ, WeChat or Weibo flag below, disables that row so
	    // it cannot be bound again.
	    if (!TextUtils.isEmpty(AppState.currentUser.getLevelName())) {
	        phoneText.setText(AppState.currentUser.getLevelName());
	        phoneText.setEnabled(false);
	    }
	    if (AppState.currentUser.isBanned()) {
	        qqText.setText(R.string.user_info_hint_bind);
	        qqText.setEnabled(false);
	    }
	    if (AppState.currentUser.isMuted()) {
	        weixinText.setText(R.string.user_info_hint_bind);
	        weixinText.setEnabled(false);
	    }
	    if (AppState.currentUser.isCertified()) {
	        weiboText.setText(R.string.user_info_hint_bind);
	        weiboText.setEnabled(false);
	    }
	    // Both downloads run on their own threads. The results arrive as messages 1000 and 1001.
	    loadHeadImage(AppState.currentUser.getAddress());
	    loadRoomCover(AppState.currentUser.getMobile());
	}

	private void readIntentExtras() {
		// Defaults to false, so finishEditing enters a room only when the caller asked for it.
		jumpToRoom = getIntent().getBooleanExtra(EXTRA_JUMP_TO_ROOM, false);
	    roomId = getIntent().getStringExtra("PARAM_ROOMID");
	    roomName = getIntent().getStringExtra("PARAM_ROOMNAME");
	}

	private void handleIntent(Intent intent) {
	}

    final void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        okButton.setEnabled(true);
    }

    /**
     * The overlay and the ok button toggle together, so a second save cannot be submitted while
     * one is in flight.
     */
    final void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        okButton.setEnabled(false);
    }

    private void loadHeadImage(String avatar) {
		// A null or empty URL starts no thread.
		if (avatar != null && !"".equalsIgnoreCase(avatar))
			new HeadImageLoader(this, avatar).start();
    }

    private void loadRoomCover(String download) {
		if (download != null && !"".equalsIgnoreCase(download))
			new RoomCoverLoader(this, download).start();
    }
	private void uploadUserInfo(UserInfo info, String headFile) {
		showLoading();
	   	// The overlay is shown before the request; UserInfoSaveCallback reports back through
	   	// messageHandler.
	   	userInfoUpdater.updateUserInfo(this, info, headFile, new UserInfoSaveCallback(this));
	}
	@Override
	public void onClick(View v) {
		int year,month,day;
		// Date picker defaults. The month is zero-based as DatePickerDialog expects, so 1990, 0, 1
		// is 1990-01-01.
		year = 1990;
		month = 0;
		day = 1;
		Intent intent;
		final String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/maidong/photo";
		XiuLog.logError(photoPath+"    "+ new File(photoPath).exists());
		switch (v.getId()) {
        case R.id.user_info_back:
            exitActivity();
            break;
        case R.id.user_info_ok:
            UserInfo info = buildUserInfo();
            // buildUserInfo has already shown a toast when it returns null, so nothing is sent.
            // The gender flag encodes whether an avatar URL exists (1 without one, 0 with one),
            // and a null headUrl is normalised to empty before upload.
            if (info != null) {
				if (null == headUrl || "".equalsIgnoreCase(headUrl)) {
					info.setGender(1);
					headUrl = "";
				}else{
					info.setGender(0);
				}
                uploadUserInfo(info, headUrl);
            }
            break;
        case R.id.user_info_head_lin:
        	// The avatar and the cover pass the same directory; the type code and the separate
        	// callbacks keep their results apart. onActivityResult forwards results to the camera
        	// SDK.
        	com.zenlenix.sdk.camerasdk.CameraCapture.getInstance().showSourceDialog(this, headCameraType, photoPath, new UpdateAvatarCaptureCallback(this));
        	break;
        case R.id.user_info_room_cover_lin:
        	com.zenlenix.sdk.camerasdk.CameraCapture.getInstance().showSourceDialog(this, coverCameraType, photoPath, new UpdateCoverCaptureCallback(this));
        	break;
        case R.id.user_info_birthday:
            long date = 0;
            // Seeds the picker from the displayed date. If the text is empty, the 1990-01-01
            // defaults stay.
            if (!TextUtils.isEmpty(birthdayText.getText())) {
                date = CommonUtils.parseDateToMillis(birthdayText.getText()
                        .toString().trim());
                year = CommonUtils.getYear(date);
                month = CommonUtils.getMonth(date);
                day = CommonUtils.getDayOfMonth(date);
            }
			DatePickerDialog dialog = new DatePickerDialog(this,new UpdateBirthdayListener(this),year, month, day);
			// Dates after the current moment cannot be picked.
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			dialog.show();
            break;
        case R.id.user_info_city:
        	CityPickerLauncher.open(this, new UpdateCitySelectListener(this));
            break;
        case R.id.user_info_phonenum:
            // Any earlier receiver is unregistered first, so repeated taps do not leave several
            // receivers that would each run bindPhone.
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
            receiver = new UserInfoReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("UpdateUserInfoActivity");
            // The exported flag exists from API 33. RECEIVER_NOT_EXPORTED keeps other apps from
            // delivering this action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver,filter);
            }
            // The receiver registered above expects the phone data as a broadcast with action
            // "UpdateUserInfoActivity", not through onActivityResult.
            intent = new Intent(this, Register1Activity.class);
            intent.putExtra("phone", 1);
            startActivity(intent);
            break;
        case R.id.user_info_sinaweibo:
            // The bind outcome arrives in BindResultCallback. onActivityResult forwards activity
            // results to thirdPartyLogin.
            thirdPartyLogin.loginWithSina();
            break;
        case R.id.user_info_qq:
            thirdPartyLogin.loginWithQQ();
            break;
        case R.id.user_info_weixin:
            thirdPartyLogin.loginWithWeixin();
            break;
		}
	}
	void submitUserInfo(UserInfo info)
	{
		// Sends the edited info together with the current user; UpdateUserInfoSaveCallback
		// receives the result. execute gets a single empty string.
		new UserInfoUploadTask(this, info, AppState.currentUser, new UpdateUserInfoSaveCallback(this)).execute(new String[]{""});
	}

	private void bindPhone() {
		// Uses the four values UserInfoReceiver just stored. getStringExtra yields null for any
		// missing extra, and such nulls are passed on as they are.
		new PhoneBindTask(this, phone, smsCode, smsId, password, AppState.currentUser,new UpdateUserInfoBindCallback(this)).execute("");
	}
	/**
	 * Checks nickname, then birthday, then city. The first blank one shows a toast (duration 1 is
	 * Toast.LENGTH_LONG) and returns null. Cover, position and score are copied from the current
	 * user. The birthday text is turned back into milliseconds and stored in qq as a string.
	 */
	private UserInfo buildUserInfo() {
        UserInfo info = null;
        String name = null;
        if (TextUtils.isEmpty(nicknameInput.getText())) {
            Toast.makeText(this, "请完善昵称!", 1).show();
            return null;
        }
    	name = nicknameInput.getText().toString().trim();
    	
        String birthday = null;
        if (TextUtils.isEmpty(birthdayText.getText())) {
            Toast.makeText(this, "请完善生日!", 1).show();
            return null;
        }
		birthday = birthdayText.getText().toString().trim();
        String city = null;
        if (TextUtils.isEmpty(cityText.getText())) {
            Toast.makeText(this, "请完善城市!", 1).show();
            return null;
        }
		city = cityText.getText().toString().trim();
        info = new UserInfo();
        info.setCover(AppState.currentUser.getCover());
        info.setPosition(AppState.currentUser.getPosition());
		info.setWechat(name);
		info.setScore(AppState.currentUser.getScore());
		info.setNickname(city);
		info.setQq(CommonUtils.parseDateToMillis(birthday)+"");
        return info;
    }

    /**
     * Type 2 marks QQ, 3 WeChat and 4 Weibo; any other value does nothing. Each case updates both
     * the view and the shared flag, using 1 as saveUserInfo does for true.
     */
    void markBound(int type) {
        switch (type) {
        case 2: 
            qqText.setText(R.string.user_info_hint_bind);
            qqText.setEnabled(false);
            AppState.currentUser.setBanned(1);
            break;
        case 3:
            weixinText.setText(R.string.user_info_hint_bind);
            weixinText.setEnabled(false);
            AppState.currentUser.setMuted(1);
            break;
        case 4:
            weiboText.setText(R.string.user_info_hint_bind);
            weiboText.setEnabled(false);
            AppState.currentUser.setCertified(1);
            break;
        }
    }

    /**
     * Stores the phone received by UserInfoReceiver in levelName, the same field fillUserInfo
     * reads for the phone row.
     */
    final void onPhoneBound() {
		AppState.currentUser.setLevelName(phone);
		phoneText.setText(phone);
		phoneText.setEnabled(false);
    }

    /**
     * Copies the server result into the shared user. Boolean flags are stored as 1 for true and 2
     * for false, and levelName is written to both levelName and region.
     */
    void saveUserInfo(UserInfo userinfo) {
		AppState.currentUser.setWechat(userinfo.getWechat());
		AppState.currentUser.setScore(userinfo.getScore());
		AppState.currentUser.setQq(userinfo.getQq());
		AppState.currentUser.setNickname(userinfo.getNickname());
	    AppState.currentUser.setAddress(userinfo.getAddress());
		AppState.currentUser.setLevelName(userinfo.getLevelName());
		AppState.currentUser.setRegion(userinfo.getLevelName());
		AppState.currentUser.setBanned(userinfo.isBanned() ? 1 : 2);
		AppState.currentUser.setMuted(userinfo.isMuted() ? 1 : 2);
		AppState.currentUser.setCertified(userinfo.isCertified() ? 1 : 2);
		AppState.currentUser.setApproved(userinfo.isApproved() ? 1 : 2);
		AppState.currentUser.setOnlineStatus(userinfo.isOnline() ? 1 : 2);
		AppState.currentUser.setSignature(userinfo.getSignature());
		AppState.currentUser.setUid(userinfo.getUid());
    }

    private void enterRoomAfterUpload() {
    	 // Where a setter is called twice, the later call wins: signature ends as the followers
    	 // value, wechat as the fan count and company as the follow count.
    	 RoomInfo room = new RoomInfo();
    	 room.setSignature(AppState.currentUser.getSignature());
    	 room.setCompany(AppState.currentUser.getCompany());
    	 room.setCover(AppState.currentUser.getCover());
    	 room.setWechat(AppState.currentUser.getWechat());
    	 room.setAddress(AppState.currentUser.getAddress());
    	 room.setNationality(AppState.currentUser.getNationality());
    	 room.setSignature(AppState.currentUser.getFollowers());
    	 room.setTagLine(AppState.currentUser.getTagLine());
    	 room.setWechat(AppState.currentUser.getFanCount());
    	 room.setOccupation(AppState.currentUser.getOccupation());
    	 room.setCompany(AppState.currentUser.getFollowCount());
		// Without an uploaded avatar no session request is made; the screen finishes either way,
		// right after the request is started.
		if (null == headUrl || "".equalsIgnoreCase(headUrl)) {
			Toast.makeText(this, "上传头像后,才能进入房间~", Toast.LENGTH_SHORT).show();
		}else{
	        new LiveStartTask(this, AppState.currentUser,
	                new RoomEnterCallback(this, room)).execute(new String[] {
	            ""
	        });
        }  
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    final void finishEditing() {
        if (jumpToRoom) {
            enterRoomAfterUpload();
        } else {
            // Same status 108 broadcast and exit transition as exitActivity.
            Intent intent = new Intent("broadcast_action_live_status");
            intent.putExtra("broadcast_live_status", 108);
            sendBroadcast(intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
   
	final Handler messageHandler;
    /**
     * Sends status 108 before finishing so that listeners learn the screen is closing.
     */
    private void exitActivity() {
        Intent intent = new Intent("broadcast_action_live_status");
		intent.putExtra("broadcast_live_status",108);
		sendBroadcast(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

	

    /**
     * Lets background callbacks show text: the message carries the string with what 0.
     */
    void postMessage(String msg) {
    	Message message = new Message();
    	message.what = 0;
    	message.obj = msg;
    	messageHandler.sendMessage(message);
    }
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// super.onKeyUp is not called, so the default back handling does not run here;
		// exitActivity closes the screen instead.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			exitActivity();	
		}
		return false;
	}
    @Override
	protected void onDestroy() {
        super.onDestroy();
        if (roomSession != null)
            roomSession.cancelRequest();
        // Unregisters the phone receiver so it does not outlive the activity.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes both to the third-party login helper and to the camera SDK, which
		// covers the bind and capture flows started in onClick.
		thirdPartyLogin.onActivityResult(requestCode, resultCode, data);
	    com.zenlenix.sdk.camerasdk.CameraCapture.getInstance().handleResult(this, requestCode, resultCode, data);
	}

    /**
     * An inner class, so it can write the activity's phone fields directly. Each broadcast it
     * receives starts a new bind request.
     */
    private class UserInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			phone = intent.getStringExtra("PARAM_PHONE");
			smsCode = intent.getStringExtra("PARAM_SMS_CODE");
			smsId = intent.getStringExtra("PARAM_SMS_ID");
			password = intent.getStringExtra("PARAM_PASSWORD");
			bindPhone();
		}

    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

    /**
     * Sends nickname, birthday milliseconds, city and uid under ACTION_USER_INFO. The
     * EXTRA_USER_MONEY key carries the value of getUid.
     */
    void broadcastUserInfo(UserInfo user) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_USER_NAME, user.getWechat());
        intent.putExtra(EXTRA_USER_BIRTHDAY, user.getQq());
        intent.putExtra(EXTRA_USER_CITY, user.getNickname());
        intent.putExtra(EXTRA_USER_MONEY, user.getUid());
        intent.setAction(ACTION_USER_INFO);
        sendBroadcast(intent);
    }

}
