/*
 * Adapter base that routes BaseAdapter's four queries to abstract methods and adds image loading
 * for rows. Every loadImage overload funnels into one path, which binds a cached drawable at once
 * or asks the installed ImageLoadCallback to fetch it. notifyDataSetChanged and cancelLoads also
 * go through that callback, so a subclass must call setLoadCallback before any of them runs, or
 * they hit a null reference.
 */
package cn.mivofen.xiuparty.widget.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.widget.image.CacheUtils;
import cn.mivofen.xiuparty.widget.image.ImageCallback;
import cn.mivofen.xiuparty.widget.image.ImageLoader;
import cn.mivofen.xiuparty.widget.image.ImageResult;

public abstract class ListAdapterBase extends BaseAdapter {

    public abstract List getDataList();

    public abstract int itemCount();

    public abstract Object itemAt(int position);

    public abstract long itemIdAt(int position);

    public abstract View createView(int position, View convertView, ViewGroup parent);

    /**
     * Set only through setLoadCallback; every image path dereferences it without a null check.
     */
    private ImageLoadCallback loadCallback = null;

    @Override
    public int getCount() {
        return itemCount();
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return itemIdAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent);
    }



    //==================================================
    //Load callback
    //==================================================
    protected void setLoadCallback(ImageLoadCallback callback) {
        this.loadCallback = callback;
    }


    /**
     * Builds the file path under which the disk cache keys this URL: the cache directory, a
     * separator, then hashKeyForDisk of the URL.
     */
    public String imagePath(Context context, String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(CacheUtils.getDiskCacheDir(context));
        sb.append(File.separator);
        sb.append(CacheUtils.hashKeyForDisk(url));
        return sb.toString();
    }

    //==================================================
    //Image loading functions
    //==================================================
    public void loadImage(Context context, int index, String url, ImageView img) {
        // The shorter overloads pass -1f for ratio and null for options.
        loadImage(context, index, url, img, -1f, null);
    }

    public void loadImage(Context context, int index, String url, ImageView img, float ratio) {
        loadImage(context, index, url, img, ratio, null);
    }

    public void loadImage(Context context, int index, String url, ImageView img, ImageCallback options) {
        loadImage(context, index, url, img, -1f, options);
    }

    public void loadImage(Context context, int index, String url, ImageView img, float ratio, ImageCallback options) {
        loadImageInternal(context, index, url, img, ratio, options);
    }

    //use the cached image if there is one, else cancel any pending load for the view
    //and hand the request to the load callback

    private void loadImageInternal(Context context, int index, String url, ImageView img, float ratio, ImageCallback options) {

        ImageResult res = ImageLoader.getInstance().getCached(context, url, img);
        if (res == null) { // not cached: request a load
            // Cancelling before the new request keeps an earlier load queued for this same
            // ImageView from competing with it.
            ImageLoader.getInstance().cancel(img);
            XiuLog.logError("imgView.setImageDrawable(null);");
            loadCallback.load(index, url, img, ratio,  options);
        } else { // cached: bind directly
            // A cache hit never touches loadCallback, so no load is queued and options receives no
            // onImageReady call.
            img.setImageDrawable(res.getDrawable());
        }
    }


    @Override
    public void notifyDataSetChanged() {
        // onStart runs before the superclass notifies observers, so the callback is reset before
        // rows are rebuilt and reissue their loads.
        loadCallback.onStart();
        super.notifyDataSetChanged();
    }

    public void cancelLoads() {
        loadCallback.cancel();
    }
}
