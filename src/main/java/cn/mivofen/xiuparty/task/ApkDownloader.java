/*
 * Downloads the application package for a FileDownloader into one fixed file, and reuses that file
 * when its MD5 already matches the expected one. It writes the path, file, streams, lengths and
 * progress into the downloader's fields. It reports progress from 0 to 100, or an error message,
 * through the downloader's listener.
 */
package cn.mivofen.xiuparty.task;

import android.os.Environment;

import cn.mivofen.xiuparty.crypto.FileHashUtils;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloader implements Runnable {
	final FileDownloader task;

	ApkDownloader(FileDownloader downloader) {
		this.task = downloader;
	}
	@Override
	public void run() {
		HttpURLConnection downloadConnection = null;
		try {
			// The base folder is external storage when the SD card is mounted, otherwise the app's
			// private files folder.
			if(CommonUtils.isSdCardMounted(this.task.context)) {
				task.filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
			} else {
				task.filePath = this.task.context.getFilesDir().getAbsolutePath();
			}

			task.filePath += "/maidong/apk" + File.separator;
			File pathFile = new File(task.filePath);
			if(!pathFile.exists()) {
				pathFile.mkdirs();
			}
			task.filePath += "xiuparty.apk";
			task.file = new File(task.filePath);
			// An existing file whose MD5 matches the version's MD5, compared case-insensitively,
			// counts as complete: progress 100 is reported and no request is made. A file that
			// does not match is deleted and fetched again.
			if(task.file.exists()) {
				String localMD5 = FileHashUtils.getMd5(task.filePath);
				if(task.version.getFile().getMd5().equalsIgnoreCase(localMD5)) {
					// apk exists
					task.listener.onProgress(100);
					return;
				} else {
					task.file.delete();
				}
			}
			task.file.createNewFile();

			URL downloadUrl = new URL(task.url);
			XiuLog.logError(task.url);
			downloadConnection = (HttpURLConnection) downloadUrl.openConnection();
			downloadConnection.setConnectTimeout(10000);
			downloadConnection.setReadTimeout(15000);
			downloadConnection.setDoInput(true);
			downloadConnection.setRequestMethod("GET");
			int code = downloadConnection.getResponseCode();
			if(code == 200) {
				task.totalLength = downloadConnection.getContentLength();
				task.inputStream = downloadConnection.getInputStream();
				task.outputStream = new FileOutputStream(task.file);
				byte[] buffer = new byte[1024];
				int line = 0;
				while((line = task.inputStream.read(buffer)) != -1) {
					task.outputStream.write(buffer, 0, line);
					// record downloaded file size
					task.downloadedLength += line;
					// getContentLength returns -1 when the server sends no length; intermediate
					// progress is then skipped and only the final 100 is reported.
					if(task.totalLength > 0) {
						// The cast to long before multiplying keeps downloaded*100 from
						// overflowing int on large files. For example, 512000 of 2048000 bytes
						// gives 51200000/2048000 = 25.
						int progress = (int)((long)task.downloadedLength * 100 / task.totalLength); 
						task.listener.onProgress(progress);
					}
				}
				task.outputStream.flush();
				downloadConnection.disconnect();
				task.listener.onProgress(100);
			} else {
				task.listener.onError("网络错误");
			}
		} catch (MalformedURLException e) {
			task.listener.onError("url error!");
			e.printStackTrace();
		} catch(IOException e) {
			// On an I/O failure the partial file is only scheduled for deletion at VM exit, not
			// removed now.
			if(task.file != null) {
				task.file.deleteOnExit();
			}
			task.listener.onError("file io error!");
			e.printStackTrace();
		} catch(Exception e) {
			task.listener.onError("download error!");
			e.printStackTrace();
		} finally {
			// The streams live on the downloader, so they are closed here on every path out of the
			// try, whether it succeeded, failed or returned early.
			try {
				if(task.outputStream != null) {
					task.outputStream.close();                	
				}
				if(task.inputStream != null) {
					task.inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(downloadConnection != null) {
				downloadConnection.disconnect();
			}
		}
	}
}
