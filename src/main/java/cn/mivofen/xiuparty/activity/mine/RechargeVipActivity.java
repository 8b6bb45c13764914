/*
 * Shows a recharge screen with the nickname and VIP days passed in the launching intent.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;

public class RechargeVipActivity extends Activity {

	private TextView vipStatusView = null;
	private TextView vipNameView = null;
	
	private String nickname = "";
	/**
	 * -1 marks "no VIP days" and is also the default when the intent has no vipdays extra.
	 */
	private int vipDays = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra returns null when the nickname extra is missing, and that null then goes
		// to the name view.
		nickname = getIntent().getStringExtra("nickname");
		vipDays = getIntent().getIntExtra("vipdays", -1);
		setContentView(R.layout.fragment_mine_recharge_vip);
		updateViews();
	}
	
	/**
	 * Looks up the views by id, so it must run after setContentView. A vipDays value of -1 takes
	 * its own branch.
	 */
	private void updateViews() {
		vipStatusView = (TextView) findViewById(R.id.recharge_is_vip);
	    vipNameView = (TextView) findViewById(R.id.recharge_vip_name);
	    vipNameView.setText(nickname);
	    if (vipDays == -1) {
	    	vipStatusView.setText("");
	    } else {
	    	vipStatusView.setText("" + vipDays + "");
	    }
	}
	
}
