package cn.mivofen.xiuparty.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.mivofen.xiuparty.MainActivity;
import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.RoomInfo;
import cn.mivofen.xiuparty.task.LiveStartTask;

import com.zenlenix.sdk.camerasdk.CameraCapture;

/**
 * After registration the new user captures an avatar and a room cover, each uploaded as soon as
 * it is taken; once both are up, entering creates the room and opens the main page.
 */
public class CompleteInfoActivity extends Activity implements View.OnClickListener {
	String avatarPath = "";
	String coverPath = "";
	ImageView avatarImage;
	ImageView coverImage;
	View avatarLoadLayout;
	View coverLoadLayout;
	boolean avatarUploaded = false;
	boolean coverUploaded = false;
	RoomInfo roomInfo;
	private View loadingLayout;
	final Handler handler = new CompleteInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_info);
		avatarImage = (ImageView) findViewById(R.id.complete_info_head);
		coverImage = (ImageView) findViewById(R.id.complete_info_cover);
		avatarLoadLayout = findViewById(R.id.complete_info_head_load);
		coverLoadLayout = findViewById(R.id.complete_info_cover_load);
		loadingLayout = findViewById(R.id.load);
		loadingLayout.setOnClickListener(null);
		avatarImage.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		findViewById(R.id.complete_info_enter).setOnClickListener(this);
		hideLoading();
		// Images the user already has are shown; an empty URL loads nothing.
		if (!"".equals(AppState.currentUser.getAddress())) {
			new CompleteInfoAvatarLoader(this, AppState.currentUser.getAddress()).start();
		}
		if (!"".equals(AppState.currentUser.getMobile())) {
			new CompleteInfoCoverLoader(this, AppState.currentUser.getMobile()).start();
		}
	}

	@Override
	public void onClick(View v) {
		String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/maidong/photo";
		switch (v.getId()) {
		case R.id.complete_info_head:
			CameraCapture.getInstance().showSourceDialog(this, 0, photoPath, new CompleteInfoAvatarCaptureCallback(this));
			break;
		case R.id.complete_info_cover:
			CameraCapture.getInstance().showSourceDialog(this, 1, photoPath, new CompleteInfoCoverCaptureCallback(this));
			break;
		case R.id.complete_info_enter:
			if (avatarUploaded && coverUploaded) {
				loadingLayout.setVisibility(View.VISIBLE);
				new LiveStartTask(this, AppState.currentUser, new CompleteInfoRoomCreateCallback(this)).execute("");
			} else {
				showToast("资料不完整");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CameraCapture.getInstance().handleResult(this, requestCode, resultCode, data);
	}

	/**
	 * Posts what 0, which shows the text and hides the loading overlay.
	 */
	void showToast(String text) {
		Message message = new Message();
		message.what = 0;
		message.obj = text;
		handler.sendMessage(message);
	}

	final void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns to the main page already open under this screen, or opens it.
	 */
	final void enterMainPage() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
