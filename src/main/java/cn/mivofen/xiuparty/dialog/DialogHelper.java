/*
 * Shows preset prompt dialogs, all of which go through showDialog, which fills one custom layout
 * with a title, a message and up to three buttons. Each public method only picks the texts and a
 * mode that sets how many buttons stay visible. Button presses reach the caller's DialogListener
 * through ClickListener, and a cancel reaches it through CancelListener. One AlertDialog is
 * created on first use and reused by every later call on the same helper, so a new prompt replaces
 * the one currently shown.
 */
package cn.mivofen.xiuparty.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.callback.DialogListener;

public class DialogHelper {
	/**
	 * Single mode keeps only the ok button, double keeps ok and no, and triple keeps all three.
	 */
	private static final int MODE_SINGLE = 0;// 单按钮
	private static final int MODE_DOUBLE = 1;// 两按钮
	private static final int MODE_TRIPLE = 2;// 三按钮

	/**
	 * Package-visible so that ClickListener can dismiss it; null until the first prompt is shown.
	 */
	AlertDialog dialog = null;

	/**
	 * The wait shown is 2 minus second: a value of 0 shows 2 seconds and a value of 1 shows 1.
	 */
	public void showCountdown(Context context, long second, DialogListener listener) {
		showDialog(context, "提示", "你讲话太快啦, 请" + (2 - second) + "秒后再试~", "确定",
				"", "", MODE_SINGLE, listener);
	}

	public void showCompleteProfile(Context context, DialogListener listener) {
		showDialog(context, "提示", "完善了个人信息才能开房间，还能免费领取200麦点哦~", "去完善",
				"取消", "", MODE_DOUBLE, listener);
	}

	/**
	 * The ok button is labelled 取消 and the no button 充值VIP, so onOk means cancel and onNo means
	 * top up.
	 */
	public void showRoomFull(Context context, DialogListener listener) {
		showDialog(context, "提示", "房间人数已满,只有VIP才能进入!\n是否立即充值?", "取消", "充值VIP",
				"", MODE_DOUBLE, listener);
	}

	public void showMessage(Context context, String message, DialogListener listener) {
		showDialog(context, "提示", message, "重连", "", "", MODE_SINGLE, listener);
	}

	/**
	 * As in showRoomFull, onOk is the cancel choice and onNo is the top-up choice.
	 */
	public void showTopUp(Context context, DialogListener listener) {
		showDialog(context, "提示", "余额不足,请充值!", "取消", "立即充值", "", MODE_DOUBLE,
				listener);
	}

	public void showDeleteHistory(Context context, DialogListener listener) {
		showDialog(context, "提示", "是否删除聊天记录,删除后无法恢复!", "是", "否", "", MODE_DOUBLE,
				listener);
	}

	public void showEnterRoomConfirm(Context context, String message, DialogListener listener) {
		showDialog(context, "提示", message, "同意并进入房间", "残忍拒绝", "", MODE_DOUBLE,
				listener);
	}

	/**
	 * The 取消 label is set but hidden, because single mode hides the no button; only onOk can
	 * arrive.
	 */
	public void showRelogin(Context context, String message, DialogListener listener) {
		showDialog(context, "提示", message, "重新登录", "取消", "", MODE_SINGLE, listener);
	}

	/**
	 * Single button labelled 取消, reported as onOk.
	 */
	public void showNotice(Context context, String message, DialogListener listener) {
		showDialog(context, "提示", message, "取消", "", "", MODE_SINGLE, listener);
	}

	/**
	 * onOk is the cancel choice and onNo is the VIP top-up choice.
	 */
	public void showTopUpVip(Context context, String message, DialogListener listener) {
		showDialog(context, "提示", message, "取消", "充值VIP", "", MODE_DOUBLE, listener);
	}

	public void showForceUpdate(Context context, String message, DialogListener listener) {
		showDialog(context, "强制更新", message, "更新", "取消", "", MODE_DOUBLE, listener);
	}

	public void showUpdatePrompt(Context context, String message, DialogListener listener) {
		showDialog(context, "更新提示", message, "马上更新", "取消", "", MODE_DOUBLE, listener);
	}

	public void showLogoutConfirm(Context context, DialogListener listener) {
		showDialog(context, "提示", "是否注销当前账户?", "是", "否", "", MODE_DOUBLE, listener);
	}

	public void showClearCacheConfirm(Context context, DialogListener listener) {
		// onOk is the cancel choice here and onNo confirms clearing the cache.
		showDialog(context, "提示", "你确定要清除应用缓存吗?", "取消", "清除", "", MODE_DOUBLE, listener);
	}

	/**
	 * The 取消 text goes to the third button, which double mode hides, so only onOk and onNo can
	 * arrive.
	 */
	public void showExitConfirm(Context context, DialogListener listener) {
		showDialog(context, "提示", "确定要退出???", "是", "否", "取消", MODE_DOUBLE, listener);
	}

	/**
	 * Triple mode: onOk means register, onNo means login and onCancel means cancel.
	 */
	public void showLoginRequired(Context context, DialogListener listener) {
		showDialog(context, "提示", "此功能需要登录后才能使用", "注册", "登录", "取消", MODE_TRIPLE, listener);
	}

	public void showCompleteProfileForRoom(Context context, DialogListener listener) {
		showDialog(context, "提示", "要完善资料才能进入房间哦!", "去完善", "取消", "", MODE_DOUBLE,
				listener);
	}

	/**
	 * The cost is shown as given; for example, 50 produces 需要花费 50 麦点.
	 */
	public void showSpendConfirm(Context context, long cost, DialogListener listener) {
		showDialog(context, "提示", "需要花费 " + cost + " 麦点", "确定", "取消", "", MODE_DOUBLE,
				listener);
	}


	/**
	 * False before the first prompt, because dialog is still null then.
	 */
	public boolean isShowing(){
		return dialog != null && dialog.isShowing();
	}

	private void showDialog(Context context, String title, String content, String okText,
			String noText, String cancelText, int mode, DialogListener listener) {
		// The context is used only while dialog is null; later calls keep the dialog built from
		// the first context.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).create();
		}
		// The listeners are replaced on every call, so only the latest caller's listener receives
		// events.
		dialog.setOnCancelListener(new CancelListener(this, listener));
		dialog.setCancelable(false);
		// setContentView must follow show(), because AlertDialog installs its own content when it
		// is first created and would replace a custom layout set earlier. Each call inflates the
		// layout again, which also resets any button visibility left by a previous mode.
		dialog.show();
		dialog.setContentView(R.layout.dialog);
		TextView tv_title = (TextView) dialog.findViewById(R.id.dialog_title);
		TextView tv_content = (TextView) dialog.findViewById(R.id.dialog_content);
		View dialog_no_divide = (View) dialog.findViewById(R.id.dialog_no_divide);
		View dialog_cancel_divide = (View) dialog.findViewById(R.id.dialog_cancel_divide);
		Button btn_no = (Button) dialog.findViewById(R.id.dialog_no);
		Button btn_ok = (Button) dialog.findViewById(R.id.dialog_ok);
		Button btn_cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
		ClickListener clickListener = new ClickListener(this, listener);

		btn_ok.setText(okText);
		btn_no.setText(noText);
		btn_cancel.setText(cancelText);
		tv_title.setText(title);
		tv_content.setText(content);
		btn_no.setOnClickListener(clickListener);
		btn_ok.setOnClickListener(clickListener);
		btn_cancel.setOnClickListener(clickListener);
		// MODE_SINGLE has no break, so it hides the no button and its divider and then falls into
		// MODE_DOUBLE, which hides the cancel button and its divider. MODE_TRIPLE hides nothing;
		// for example, showLoginRequired shows all three buttons.
		switch (mode) {
		case MODE_SINGLE:
			dialog_no_divide.setVisibility(View.GONE);
			btn_no.setVisibility(View.GONE);
		case MODE_DOUBLE:
			dialog_cancel_divide.setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			break;
		}

	}
}
