/*
 * Shows the about screen. The logo is loaded from assets, and the version text is read from a
 * DeviceInfo collected from this activity. Taps on the exit image or the update row go through
 * onClick. The update row makes no request of its own: it reads the update status already held on
 * AppState.currentRoom and then either opens the update prompt or shows a toast.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.model.DeviceInfo;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.util.UpdateUtil;

/** 关于麦咚 */
@SuppressLint("NewApi")
public class MineAboutMaiDongActivity extends Activity implements OnClickListener{
	private ImageView exitButton;	//退出按钮
	private TextView versionText;//显示版本号
	private LinearLayout newVersionLayout;	//检查版本更新
	private LinearLayout pfLayout; //应用评分
	private DeviceInfo appInfo = null;
	private ImageView logoImage; //应用LOGO
	private Context context;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_mine_about_maidong);
		initViews();
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initViews() {
		logoImage = (ImageView) findViewById(R.id.mine_about_maidong_log_im);
		exitButton = (ImageView) findViewById(R.id.mine_about_maidong_exit);
		versionText = (TextView) findViewById(R.id.mine_about_maidong_version_num);
		newVersionLayout = (LinearLayout) findViewById(R.id.mine_about_maidong_new_version);
		pfLayout = (LinearLayout) findViewById(R.id.mine_about_maidong_pf);
		
		exitButton.setOnClickListener(this);
		newVersionLayout.setOnClickListener(this);
		pfLayout.setOnClickListener(this);
		logoImage.setImageDrawable(CommonUtils.loadDrawableFromAssets(this, "about_logo.jpg"));
		
		appInfo = new DeviceInfo();
		// Filled from this activity before the version is read on the next step.
		appInfo.collect(this);
		
		// Appending an empty string turns the numeric version code into text; passing the int
		// directly to setText would treat it as a string resource id.
		versionText.setText(appInfo.getVersionCode()+"");
		
		// Kept as a field so the click handler can pass it to the update prompt and the toast.
		context = this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_about_maidong_exit:
			finish();
			break;
		case R.id.mine_about_maidong_new_version:
			// Any status other than 1, including an unset one, falls to the up-to-date toast.
			switch(AppState.currentRoom.getUpdateInfo().getUpdateStatus()){
			case 1:	//有新版本
				// The activity is wrapped in MineAboutCallback and passed on, so the prompt can
				// report back to this screen.
				UpdateUtil.promptUpdate(context, 1, new MineAboutCallback(this));
				break;
			default:
				Toast.makeText(context, "已经是最新版本！", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		default:
			break;
		}
		
	}

	
}
