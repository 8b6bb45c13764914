/*
 * Wraps a single ProgressDialog drawn as a determinate horizontal bar. The constructors differ
 * only in how many settings the caller supplies; the remaining settings default to the title 进度,
 * the message 进度条, the platform horizontal progress drawable as the icon, a maximum of 100 and no
 * cancelling. The setters change the dialog in place and return this so they can be chained, and
 * show, setProgress and dismiss then drive the dialog.
 */
package cn.mivofen.xiuparty.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHelper {

	/**
	 * Created in every constructor and never replaced, so every call acts on the same dialog.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Uses all the defaults, matching the full constructor called with the default values.
	 */
	public ProgressHelper(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("进度");
		progressDialog.setMessage("进度条");
		progressDialog.setIcon(android.R.drawable.progress_horizontal);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
	}

	public ProgressHelper(Context context, String title) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage("进度条");
		progressDialog.setIcon(android.R.drawable.progress_horizontal);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
	}

	public ProgressHelper(Context context, String title, String message) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIcon(android.R.drawable.progress_horizontal);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
	}

	public ProgressHelper(Context context, String title, String message, int iconRes) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIcon(iconRes);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
	}

	public ProgressHelper(Context context, String title, String message, int iconRes, int max) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIcon(iconRes);
		progressDialog.setMax(max);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
	}

	/**
	 * This cancelable argument goes only to setCancelable on the dialog; the setCancelable method
	 * of this class also sets cancel-on-outside-touch.
	 */
	public ProgressHelper(Context context, String title, String message, int iconRes, int max,
			boolean cancelable) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIcon(iconRes);
		progressDialog.setMax(max);
		progressDialog.setCancelable(cancelable);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setIndeterminate(false);
	}

	public ProgressHelper setTitle(String title) {
		progressDialog.setTitle(title);
		return this;
	}

	public ProgressHelper setMessage(String message) {
		progressDialog.setMessage(message);
		return this;
	}

	public ProgressHelper setIcon(int iconRes) {
		progressDialog.setIcon(iconRes);
		return this;
	}

	/**
	 * Applies the flag to both back-key cancelling and outside touches; the constructors do not
	 * set the outside-touch behaviour.
	 */
	public ProgressHelper setCancelable(boolean cancelable) {
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/**
	 * Progress is drawn relative to this value: with a max of 200, a progress of 50 fills a
	 * quarter of the bar.
	 */
	public ProgressHelper setMax(int max) {
		progressDialog.setMax(max);
		return this;
	}

	/**
	 * Returns void, so it ends a chain of setter calls.
	 */
	public void setProgress(int progress) {
		progressDialog.setProgress(progress);
	}

	public void show() {
		progressDialog.show();
	}

	public void dismiss() {
		progressDialog.dismiss();
	}

}
