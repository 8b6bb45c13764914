/*
 * GridView that handles its own scroll events and passes them on to a listener stored by its
 * overridden setOnScrollListener, so the grid's own listener stays installed. Image loads
 * requested by a ListAdapterBase become ImageRequest entries with an ImageGridCallback in an
 * ItemQueue. removeRange is called with the visible range on the first scroll that shows items
 * after construction or cancel, whenever the last item is visible, and when scrolling stops. The
 * data-controller methods pick the end to change from currentState, which only loadPage sets.
 */
package cn.mivofen.xiuparty.widget.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import cn.mivofen.xiuparty.widget.image.ImageCallback;
import cn.mivofen.xiuparty.widget.image.ImageLoader;
import cn.mivofen.xiuparty.widget.image.ImageRequest;

import java.util.Collection;

/**
 * Describe:网格列表控件
 * <p>
 * 控件特点：<br>
 * 1, 支持图片的异步加载 <br>
 * 2, 支持用户提供的adapter；<br>
 * <p>
 * 使用前,需要调用 {@link #setAdapter(android.widget.ListAdapter)} 方法设置适配器；<br>
 */
@SuppressWarnings("deprecation")
public class JAsyncGridView
        extends
        GridView
        implements
        AbsListView.OnScrollListener,
        ImageLoadCallback,
        ListDataController {

    private Context context = null;

    private ListAdapterBase adapter = null;

    private ListStateListener dragLoadCallback = null;

    private LayoutInflater layoutInflater = null;

    private ItemQueue dataLoader = null;

    /**
     * True at construction and after cancel; the next onScroll with visible items calls
     * removeRange once and clears it.
     */
    private boolean firstLoad = true;

    private int headViewRid = -1;

    private int footViewRid = -1;

    private boolean loadingFlag = false;

    /**
     * Stays -1 until loadPage runs, and while it is -1 addItem and setItems do nothing.
     */
    private int currentState = -1;

    int lastFirstVisible = -1;

    int lastVisibleCount = -1;

    private final float headerHeightPx = 120;

    private int spareIndex = -1;

    private View headView = null;

    private View footView = null;

    private boolean scrolled = false;

    private float lastY = 0;

    private OnScrollListener userScrollListener = null;

    public JAsyncGridView(final Context context) {
        super(context);
        init(context);
    }

    public JAsyncGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public JAsyncGridView(final Context context,
                          final AttributeSet attrs,
                          final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        dataLoader = new ItemQueueImpl();
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ImageLoader.init();

        // Registered through super because the override below only stores a second listener,
        // leaving this view as the grid's real listener.
        super.setOnScrollListener(this);
    }

    /**
     * 设置下拉刷新view资源
     *
     * @param resId
     */
    public void setHeadViewRid(int resId) {
        headViewRid = resId;
    }

    /**
     * 设置上拉刷新view资源
     *
     * @param resId
     */
    public void setFootViewRid(int resId) {
        footViewRid = resId;
    }

    /**
     * 设置列表数据异步加载的回调
     *
     * @param listener
     */
    public void setDragLoadDataCallback(ListStateListener listener) {
        dragLoadCallback = listener;
    }

    @Override
    public void setAdapter(ListAdapter wrapper) {
        super.setAdapter(wrapper);
        if (wrapper instanceof ListAdapterBase) {
            adapter = (ListAdapterBase) wrapper;
            adapter.setLoadCallback(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll-state change ends the first-load phase.
        firstLoad = false;
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                this.dataLoader.removeRange(lastFirstVisible, lastVisibleCount);
                scrolled = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                firstLoad = false;
                break;
        }

        if (userScrollListener != null) {
            this.userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {

        lastFirstVisible = firstVisibleItem;
        lastVisibleCount = visibleItemCount;
        scrolled = true;
        // After construction or cancel, the first call with visible items runs removeRange. Later
        // calls do so only when the last item shows, e.g. first 8 + visible 12 == total 20.
        if (firstLoad && visibleItemCount != 0) {
            System.out.println("首次加载!!");
            this.dataLoader.removeRange(lastFirstVisible, lastVisibleCount);
            firstLoad = false;
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
            this.dataLoader.removeRange(lastFirstVisible, lastVisibleCount);
        }

        if (userScrollListener != null) {
            this.userScrollListener.onScroll(view,
                    firstVisibleItem,
                    visibleItemCount,
                    totalItemCount);
        }

    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.userScrollListener = l;
    }

    private void loadPage(int direction) {
        // Direction 1 picks count - 2 and reports the next position, e.g. count 20 fetches
        // itemAt(18) and reports 19; direction 0 fetches item 0 and reports 1. currentState is set
        // before the listener is called.
        int lastItemPos = direction == 1 ? getCount() - 2 : 0;
        Object lastItem = adapter.itemAt(lastItemPos);
        this.currentState = direction;
        if (hasLoadCallback()) {
            dragLoadCallback.onStateChanged(this,
                    lastItemPos + 1,
                    direction,
                    lastItem);
        }
    }

    protected interface ImageLoadedListener {
        public void onImageLoaded(int position, Drawable drawable);
    }

    private void notifyIdle() {
        reset();
    }

    @Override
    public void load(int position,
                     String key,
                     ImageView imageView,
                     float round,
                     ImageCallback callback) {
        startImageLoad(position, key, false, imageView, round, callback);
    }

    private void startImageLoad(int position,
                                String key,
                                boolean isCached,
                                ImageView imageView,
                                float round,
                                ImageCallback callback) {
        ImageRequest item = new ImageRequest(context,
                key,
                position,
                imageView,
                round,
                new ImageGridCallback(this, imageView, callback));
        // Each load becomes a queued ImageRequest whose ImageGridCallback wraps the caller's
        // callback with this grid and the target ImageView.
        this.dataLoader.add(item);
    }

    private boolean hasAdapter() {
        return adapter != null;
    }

    private boolean hasLoadCallback() {
        return dragLoadCallback != null;
    }

    @Override
    public void addItem(Object item) {
        // Acts only for currentState 0 (prepend) or 1 (append) and only when the matching view
        // field is set; the adapter is not notified here.
        switch (currentState) {
            case 0:
                if (headView != null) {
                    adapter.getDataList().add(0, item);
                }
                break;
            case 1:
                if (footView != null) {
                    adapter.getDataList().add(item);
                }
                break;
        }
    }

    @Override
    public void setItems(boolean clear, Collection<?> items) {
        // Same block rule as the list: direction 0 inserts the batch in front after an optional
        // clear, and direction 1 appends and ignores clear.
        switch (currentState) {
            case 0:
                if (headView != null) {
                    if (clear) {
                        adapter.getDataList().clear();
                    }
                    if (items != null) {
                        adapter.getDataList().addAll(0, items);
                    }
                }
                break;
            case 1:
                if (footView != null) {
                    if (items != null) {
                        adapter.getDataList().addAll(items);
                    }
                }
                break;
        }
    }

    @Override
    public void refresh() {
        switch (currentState) {
        }
        // Re-arms firstLoad so the next scroll with visible items runs removeRange for the new
        // rows, then notifies the adapter.
        cancel();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reset() {
        switch (currentState) {
        }
    }


    @Override
    public void clearAll() {
        // Clears without notifying the adapter; refresh must follow for the grid to update.
        adapter.getDataList().clear();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void cancel() {
        // Only re-arms the first-load removeRange; no queued requests are touched here.
        firstLoad = true;
    }

}
