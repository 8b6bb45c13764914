/*
 * Uploads an image, given as a local path or as bytes, on a background thread and reports a Tag to
 * the listener on the UI thread. upload appends a signed query to url and picks the byte or file
 * callback. That callback writes the parsed reply into the shared result field. handleResult then
 * combines the success flag, the cancel flag and result to choose accept or reject. AsyncTask runs
 * each instance once, and url is extended in place during that run.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.api.ApiGateway;
import cn.mivofen.xiuparty.api.MessageParser;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.model.Tag;
import cn.mivofen.xiuparty.net.HttpRequester;
import cn.mivofen.xiuparty.net.RequestException;
import cn.mivofen.xiuparty.util.CommonUtils;

public class MediaUploadTask extends AsyncTask {

	private Context context;
	private String url;
	private ObjectListener listener;
	private boolean cancelled;
	private String filePath;
	private String uploadKey;
	private String token;
	/**
	 * Package-visible so the upload callbacks can store the parsed reply here; stays null if the
	 * reply fails to parse.
	 */
	Tag result;
	private byte[] fileData;
	private boolean success;
	private int mediaType;
	/**
	 * Shared with both callbacks, which use it to parse the JSON reply.
	 */
	MessageParser parser;

	@Override
	protected Object doInBackground(Object... params) {
		return upload();
	}

	@Override
	protected void onPostExecute(Object object) {
		handleResult((String) object);
	}

	public MediaUploadTask(final Context context, String url, String filePath,
						   int mediaType, String uploadToken, final String uploadKey, final ObjectListener listener) {
		this.context = context;
		this.listener = listener;
		this.cancelled = false;
		this.result = null;
		this.fileData = null;
		this.success = false;
		this.filePath = filePath ;
		this.token = uploadToken;
		this.url = url;
		this.mediaType = mediaType;
		this.uploadKey = uploadKey;
		this.parser = new MessageParser();
	}

	public MediaUploadTask(final Context context, String url, byte[]fileData,
						   int mediaType, String uploadToken, final String uploadKey, final ObjectListener listener) {
		this.context = context;
		this.listener = listener;
		this.cancelled = false;
		this.result = null;
		this.fileData = null;
		this.success = false;
		this.fileData = fileData;
		this.token = uploadToken;
		this.url = url;
		this.mediaType = mediaType;
		this.uploadKey = uploadKey;
		this.parser = new MessageParser();
	}

	/**取消当前申请*/
	public void cancelUpload() {
		cancelled = true;
		// Only sets the flag checked in handleResult; calling onCancelled directly does not stop
		// the background work, so a finished upload is just not passed on.
		onCancelled();
	}

	protected String upload(String... paramsReg) {
		/*文件操作和网络操作不能放在ui主线程中*/
		if(fileData == null)
			fileData = CommonUtils.compressImageToBytes(filePath);
		String suffix = CommonUtils.getImageType(filePath);
		// With no detected image type no request is sent, success stays false, and the listener
		// receives the network-error rejection.
		if(suffix == null){
			/*说明用户选择的不是图片*/
		}else{
			// Appends the signed query, built from the user's cover, token, key, media type and
			// suffix, to the base URL.
			url += new ApiGateway().buildRoomQuery(AppState.currentUser.getCover(), token, uploadKey, mediaType, suffix, 0);
			try {
				/*说明是本地上传*/
				if(filePath != null){
					/*将从本地读取到的压缩字节流上传到服务器*/
					if(fileData != null){
						// After the earlier compression step, fileData is non-null unless
						// compression returned null, so a path-based upload normally sends bytes
						// and falls back to the file only in that case.
						success = sendBytes(url);
					}else{
						/*直接按本地文件路径上传到服务器*/
						success = sendFile(url);
					}
				}else{
					/*没有本地路径时上传字节数据*/
					success = sendBytes(url);
				}
			} catch (RequestException e) {
				// A request exception leaves success false, which becomes a network-error
				// rejection.
				XiuLog.logError(e.getMessage());
				e.printStackTrace();
			}
		}
		// Always returns null; the outcome travels through the success and result fields.
		return null;
	}

	private boolean sendFile(String url) throws RequestException {
		final MediaUploadCallback uploadCallback = new MediaUploadCallback(this, url, 1,
				filePath, 0);
		return new HttpRequester().execute(context, uploadCallback);
	}

	private boolean sendBytes(String url) throws RequestException {
		final MediaBytesUploadCallback sendBytesCallback = new MediaBytesUploadCallback(this, url, 1,
				fileData, 0);
		return new HttpRequester().execute(context, sendBytesCallback);
	}

	protected void handleResult(String output) {
		super.onPostExecute(output);
		// A failed request rejects even after cancelRequest, while a successful one is dropped
		// when cancelled; success with a null result rejects as a system error.
		if(success){
			if( ! cancelled){
				if(result != null){
					listener.accept(result);
				}else{
					listener.reject("系统错误");
				}
			}
		}else{
			listener.reject("网络错误");
		}
	}
}
