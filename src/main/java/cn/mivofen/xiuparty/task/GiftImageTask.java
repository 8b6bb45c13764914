/*
 * Downloads each gift's cover image into a local gift folder in the background and points the
 * gift's cover and link at the saved file. Each saved gift is recorded in GiftStore, which updates
 * an existing entry or adds a new one. The batch succeeds only when the list is non-empty and
 * every image is saved. onPostExecute then calls accept(true), or reject with a system error
 * message, unless cancelTask ran first.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.model.ContentDetail;
import cn.mivofen.xiuparty.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 处理礼物贴图
 *
 */
public class GiftImageTask extends AsyncTask<String, Integer, String> {
	
    private Context context = null;
    private String title = "";
    private ObjectListener callback = null;
    private boolean cancelled = false;
    private int count = 0;
    private List<ContentDetail> gifts = null;
    private GiftStore giftDatabase = null;
    private boolean succeeded = false;
    
	public GiftImageTask(Context context, List<ContentDetail> gifts, ObjectListener callback) {
		this.context = context;
		this.gifts = gifts;
		this.callback = callback;
		this.cancelled = false;
        this.giftDatabase = new GiftStore(context);
	}
	
	/**
	 * Sets the flag that onResult checks and runs the onCancelled hook on the caller's thread. The
	 * download loop never reads the flag, so only the callback is suppressed.
	 */
	public void cancelTask() {
		this.cancelled = true;
		this.onCancelled();
	}

	@Override
	protected String doInBackground(String... urls) {
		// An empty list starts out as failed, so it is rejected rather than accepted.
		boolean allOk = !gifts.isEmpty();
		for(ContentDetail gift : gifts) {
			try {
				// A failed gift does not stop the loop; the remaining gifts are still tried.
				if(!downloadGift(gift)) {
					allOk = false;
				}
			} catch (IOException e) {
				allOk = false;
				e.printStackTrace();
			}
		}
		succeeded = allOk;
		return null;
	}

    private boolean downloadGift(ContentDetail gift)
            throws MalformedURLException, IOException {
        URL imageUrl = new URL (gift.getCover());
        String fileName = CommonUtils.getFileNameFromPath(gift.getCover());
        // The file goes under <storage root>/maidong/gift_small, named by
        // CommonUtils.getFileNameFromPath applied to the cover URL.
        File giftFolder = new File(CommonUtils.getStorageRootPath(this.context) + "/maidong/gift_small");
        File file = new File(giftFolder, fileName);
        // A name that resolves outside the folder, such as one containing "../", is refused before
        // any request is made.
        if(!isInsideFolder(giftFolder, file)) {
            return false;
        }
        InputStream stream = imageUrl.openStream();
        boolean downloaded;
        try {
            downloaded = writeStream(file, stream);
        } finally {
            stream.close();
        }
        if(downloaded) {
            // The cover and link switch to the local absolute path only after a complete write; a
            // failed download keeps the remote URL.
            gift.setCover(file.getAbsolutePath());
            gift.setLink(file.getAbsolutePath());
            // The store is searched with the gift's name as its id. A match has only its two paths
            // updated; otherwise the whole gift is added.
            ContentDetail found = giftDatabase.queryGiftById(gift.getName());
            if(found != null) {
                giftDatabase.updateGiftPaths(found.getName(), file.getAbsolutePath(), file.getAbsolutePath());
            } else {
                giftDatabase.addGift(gift);
            }
        }
        return downloaded;
    }

	private static boolean isInsideFolder(File folder, File file) throws IOException {
		// Canonical paths resolve ".." and links before the comparison. The trailing separator
		// stops a sibling such as gift_small2 from passing the prefix test for gift_small.
		String base = folder.getCanonicalPath();
		if(!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Copies the stream in 10 KB blocks and returns true only after every byte is written and
	 * flushed. It returns false on any open or write error and closes the file either way; the
	 * caller closes the input stream.
	 */
	private boolean writeStream(File file, InputStream stream) {
		boolean flag = false;
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			int line = 0;
			byte[] buffer = new byte[1024 * 10];
			while((line = stream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, line);
			}
			outputStream.flush();
			flag = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}

	@Override
	protected void onPostExecute(String result) {
		this.onResult(result);
	}
	
	protected void onResult(String result) {
		super.onPostExecute(result);
		if(cancelled) {
			return;
		}
		if(succeeded) {
            callback.accept(succeeded);
		} else {
			callback.reject("系统错误");
		}
	}

}
