/*
 * Drives the recharge screen by msg.what on the handler's looper thread. Messages come from
 * several callbacks and from MineRmbAlipayTask: what 3 stores the user info and loads the records,
 * and the records arrive as what 2 and refresh the view. What 4 stores the pay info and starts the
 * pay thread, what 5 reports the Alipay result, and what 1 toasts a failure text.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import cn.mivofen.xiuparty.analytics.Analytics;
import cn.mivofen.xiuparty.model.TaskResult;
import cn.mivofen.xiuparty.model.TextValue;
import cn.mivofen.xiuparty.pay.AlipayResult;

class MineRmbRechargeHandler extends Handler {

    final MineRmbRechargeActivity activity;

    MineRmbRechargeHandler(MineRmbRechargeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Only the no-data and network-error payloads produce a toast; any other text in
                // what 1 shows nothing.
                if ((String) msg.obj == "没有数据") {
                    Toast.makeText(activity, "无数据!", Toast.LENGTH_SHORT)
                            .show();
                } else if ((String) msg.obj == "网络错误") {
                    Toast.makeText(activity, "网络故障！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                activity.rechargeList = (List) msg.obj;
                activity.refreshView();
                break;
            case 3:
                activity.userInfo = (TaskResult)msg.obj;
                activity.loadRechargeRecords();
                break;
            case 4:
                activity.payInfo = (TextValue)msg.obj;
                activity.startPayThread();
                break;
            case 5: {
                // 支付宝返回的支付结果
                AlipayResult payResult = new AlipayResult(
                        (String) msg.obj);

                String resultStatus = payResult.resultStatus;
                // Every status, successful or not, is logged at error level.
                Log.e(getClass().getSimpleName(), "xxxxxxxx" + payResult.resultStatus);
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The success branch reads userInfo, so a what 3 message must have set it
                    // before a 9000 result arrives. The start time goes to analytics and the end
                    // time to access$1800.
                    Analytics.trackRmbRecharge(this.activity.getApplicationContext(),
                            this.activity.where, this.activity.userInfo.getStartTime());
                    MineRmbRechargeActivity.access$1800(this.activity, this.activity.userInfo.getEndTime());
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

}
