/*
 * Drives the VIP recharge steps on the recharge screen's handler. Code 2 stores and refreshes the
 * VIP item list. Code 3 stores the chosen time slot and starts the recharge task. Code 4 stores
 * the order info and starts payment. Code 5 parses the Alipay result. Code 1 carries errors, and
 * other codes are ignored. Code 3 must come before code 5, because the success branch reads
 * currentItem.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.pay.AlipayResult;
import cn.mivofen.xiuparty.model.TextValue;
import cn.mivofen.xiuparty.model.TimeSlot;

class VipRechargeHandler extends Handler {
	
	final MineVipRechargeActivity activity;

	VipRechargeHandler(MineVipRechargeActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		default:
			break;
		case 1:
			if ((String) paramMessage.obj == "") {
				Toast.makeText(activity, "", 0).show();
			} else if ((String) paramMessage.obj == "") {
				Toast.makeText(activity, "", 0).show();
			}
			break;
		case 2:
			activity.vipItems = (List) paramMessage.obj;
			activity.refreshVipList();
			break;
		case 3:
			activity.currentItem = (TimeSlot) paramMessage.obj;
			activity.startRechargeTask();
			break;
		case 4:
			activity.userInfo = (TextValue) paramMessage.obj;
			activity.startPayment();
			break;
		case 5:
			// AlipayResult parses the raw string returned by PayTask, and its resultStatus decides
			// which toast is shown.
			AlipayResult localAlipayResult = new AlipayResult((String) paramMessage.obj);
			String status = localAlipayResult.resultStatus;
			// 9000 is Alipay's success status. The chosen slot's type is added to the recharge
			// amount and tracked with the entry source before the toast is shown.
			if (TextUtils.equals(status, "9000")) {
				activity.addRechargeAmount(activity.currentItem.getType());
				Analytics.trackVipRecharge(activity, activity.whereFrom, activity.currentItem.getStartTime());
				Toast.makeText(activity, "", 0).show();
			} else if (TextUtils.equals(status, "8000")) {
				// 8000 means the result is still being confirmed, so nothing is credited here.
				Toast.makeText(activity, "支付结果确认中", 0).show();
			} else {
				Toast.makeText(activity, "", 0).show();
			}
			break;
		}
	}
	
}
