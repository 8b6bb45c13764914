/*
 * Shows two on/off toggles, one for live-start pushes and one for chat pushes, backed by a
 * PushNotifier that stores the flags. initViews reads both stored flags to pick each switch's on
 * or off drawable. Each click reads the stored flag again, swaps the drawable and writes the
 * opposite value, so the stored flag, not the image, decides what a toggle does.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.task.push.PushNotifier;

/**
 * 个人中心 -- > 推送设置
 * 
 * 
 */
public class MineSelfPushSetActivity extends Activity implements
		View.OnClickListener {

	private ImageView exitButton;// 退出按钮
	private ImageView liveSwitch;// 开播开关
	private ImageView chatSwitch;// 消息开关
	private PushNotifier pushSettings = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mine_push_set);

		// Created before initViews, because the first switch images depend on the stored flags.
		pushSettings = new PushNotifier();

		initViews();
	}

	private void initViews() {
		exitButton = (ImageView) findViewById(R.id.push_set_exit);
		liveSwitch = (ImageView) findViewById(R.id.mine_live_push_set_img);
		chatSwitch = (ImageView) findViewById(R.id.mine_chat_push_set_img);

		
		if (pushSettings.isChatEnabled(this)) {
			chatSwitch.setImageResource(R.drawable.btn_push_on);
			
		} else {
			chatSwitch.setImageResource(R.drawable.btn_push_off);
		}
		
		if (pushSettings.isLiveEnabled(this)) {
			liveSwitch.setImageResource(R.drawable.btn_push_on);
			
		} else {
			liveSwitch.setImageResource(R.drawable.btn_push_off);
		}
		
		liveSwitch.setOnClickListener(this);
		chatSwitch.setOnClickListener(this);
		exitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.push_set_exit:
			this.finish();
			break;
		case R.id.mine_live_push_set_img:
			// Reading the stored flag here means a tap always inverts the saved setting. For
			// example, stored true becomes false and shows the off image.
			if (pushSettings.isLiveEnabled(this)) {
				liveSwitch.setImageResource(R.drawable.btn_push_off);
				pushSettings.setLiveEnabled(this, false);
			} else {
				liveSwitch.setImageResource(R.drawable.btn_push_on);
				pushSettings.setLiveEnabled(this, true);
			}
			break;
		case R.id.mine_chat_push_set_img:
			if (pushSettings.isChatEnabled(this)) {
				chatSwitch.setImageResource(R.drawable.btn_push_off);
				pushSettings.setChatEnabled(this, false);
			} else {
				chatSwitch.setImageResource(R.drawable.btn_push_on);
				pushSettings.setChatEnabled(this, true);
			}
			break;
		}
	}
}
