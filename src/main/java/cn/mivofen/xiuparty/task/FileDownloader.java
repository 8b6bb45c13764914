package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.HomeData;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The state of one update download, which ApkDownloader runs on its own thread. The listener gets
 * each new progress value 0 to 100 through accept and an error text through reject, both on the
 * main thread.
 */
public class FileDownloader {
	Context context;
	HomeData version;
	String url;
	String filePath;
	File file;
	int totalLength;
	int downloadedLength;
	InputStream inputStream;
	OutputStream outputStream;
	final ProgressHandler listener;

	public FileDownloader(Context context, HomeData version, ObjectListener listener) {
		this.context = context;
		this.version = version;
		this.url = version.getBanner().getUrl();
		this.listener = new ProgressHandler(listener);
	}

	public void start() {
		new Thread(new ApkDownloader(this)).start();
	}

	/**
	 * Posts what 1 for progress and 0 for an error. A progress equal to the last one is dropped,
	 * so 100 is delivered once.
	 */
	static class ProgressHandler extends Handler {
		private final ObjectListener listener;
		private int lastProgress = -1;

		ProgressHandler(ObjectListener listener) {
			super(Looper.getMainLooper());
			this.listener = listener;
		}

		void onProgress(int progress) {
			if (progress != lastProgress) {
				lastProgress = progress;
				obtainMessage(1, progress).sendToTarget();
			}
		}

		void onError(String message) {
			obtainMessage(0, message).sendToTarget();
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				listener.accept(msg.obj);
			} else {
				listener.reject(msg.obj);
			}
		}
	}
}
