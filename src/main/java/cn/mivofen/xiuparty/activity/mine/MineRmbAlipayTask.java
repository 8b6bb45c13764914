/*
 * Runs one Alipay payment with the given order string and posts the returned result text to
 * MineRmbRechargeActivity's handler as what 5, where MineRmbRechargeHandler parses and reports it.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class MineRmbAlipayTask implements Runnable {

    final MineRmbRechargeActivity activity;

    private final String payInfo;

    MineRmbAlipayTask(MineRmbRechargeActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo);

        Message msg = new Message();
        msg.what = 5;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }

}
