/*
 * Pull-to-refresh and load-more list: a vertical layout stacks a header row (arrow, spinner, text)
 * above a RelativeLayout holding a ListView and an optional no-data view, while a collapsible
 * footer row sits inside the list. The negative top padding hides the header; dragging down at the
 * list top scrolls the whole layout, and releasing past the header height switches it to
 * refreshing and runs a ReloadCallback. Reaching the bottom expands the footer, and when scrolling
 * goes idle requestLoad hands the boundary item to the ListStateListener, which feeds rows back
 * through addItem/setItems and then calls refresh. Image loads from a ListAdapterBase become
 * ImageRequest entries in an ItemQueue, and removeRange is called with the visible range.
 * loadDirection is shared state: it must be set by a head drag or footer expansion before addItem,
 * setItems or refresh do anything.
 */
package cn.mivofen.xiuparty.widget.list;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.log.XiuLog;
import cn.mivofen.xiuparty.widget.image.ImageCallback;
import cn.mivofen.xiuparty.widget.image.ImageRequest;

import java.util.Collection;

/**
 * Describe:列表控件
 * <p>
 * 控件特点：<br>
 * 1, 支持图片的异步加载 <br>
 * 2, 支持滚动到顶部/底部自动更新数据，自动调用回调， 加以封装后能支持加载更多功能； <br>
 * 3，支持用户提供的adapter,通过setDragLoadDataCallback方法即可添加加载更多或则更新数据功能；<br>
 * <p>
 * 1,使用前,需要调用 {@link #setAdapter(android.widget.ListAdapter)} 方法设置适配器；<br>
 * 2,需要添加加载更多或则上拉更新功能, 调用setDragLoadDataCallback方法，实现onStateChanged方法 ；<br>
 */
@SuppressWarnings("deprecation")
public class JAsyncDragListView
        extends
        LinearLayout
        implements
        AbsListView.OnScrollListener,
        ImageLoadCallback,
        ListDataController {

    private final String pullText = "下拉刷新";
    private final String releaseText = "松开刷新";
    private final String refreshingText = "正在刷新";
    private final int progressSizeDp = 20;
    private final int progressMarginDp = 5;
    /**
     * Header states passed to updateState: idle shows the pull text, released shows the release
     * text, refreshing swaps the arrow for the spinner.
     */
    private final int stateIdle = 0;
    private final int stateReleased = 1;
    private final int stateRefreshing = 2;

    /**
     * Starts equal to stateIdle, so an initial updateState(stateIdle) changes nothing and does not
     * rotate the arrow.
     */
    private int currentState = 0;

    private Context context = null;

    private ListAdapterBase dragAdapter = null;

    private ListStateListener dragLoadCallback = null;

    private ItemQueue dataLoader = null;

    /**
     * True after construction and after cancel; onScroll then calls removeRange once for the
     * visible range. Any scroll-state change sets it false, and onScroll then watches for the
     * footer trigger instead.
     */
    private boolean autoLoadEnabled = true;

    /**
     * Set while the list flings and cleared at idle; ACTION_UP ignores the header release while it
     * is set.
     */
    private boolean flinging = false;

    private boolean pending = false;

    /**
     * Captured on ACTION_DOWN from isListAtTop and kept for the whole gesture, so only drags that
     * begin at the top move the header.
     */
    protected boolean atTop = false;

    /**
     * Only (1 - 0.65) = 0.35 of the finger travel moves the layout, giving the pull a resistant
     * feel.
     */
    protected final float pullRatio = 0.65f;

    /**
     * Last range reported by onScroll, reused by onScrollStateChanged at idle for removeRange.
     */
    int lastFirstVisible = -1;

    int lastVisibleCount = -1;

    /**
     * Reset to the current y on every handled move, so each MOVE works with the step since the
     * previous event rather than the total drag.
     */
    protected float touchStartY = 0;

    /**
     * The 120 is overwritten in init with 50dp in pixels, e.g. 100px at density 2.0; it is both
     * the hidden header's size and the pull distance that arms a refresh.
     */
    protected float headerHeight = 120;
    private final int headerHeightDp = 50;

    private final float scrollRatio = 0.5f;

    private final int indicatorSizeDp = 20;

    private final int footerHeightDp = 30;

    private final int spareMarginDp = 10;

    /**
     * 加载方向: 0 头部, 1 底部
     */
    private int loadDirection = -1;

    /**
     * Set while the pull distance is at least headerHeight; ACTION_UP reads it to choose between
     * refreshing and resetting.
     */
    private boolean headLoading = false;

    private boolean footLoading = false;

    private AbsListView.OnScrollListener userScrollListener = null;

    private RelativeLayout listContainer = null;

    private ListView listView = null;

    private View noDataView = null;

    private View headerView = null;

    ArrowCircleView arrowView;

    private TextView statusText = null;

    private ProgressBar progressBar = null;

    private View footerView = null;

    public JAsyncDragListView(final Context context) {
        super(context);
        init(context, null);
    }

    public JAsyncDragListView(final Context context,
                              final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public JAsyncDragListView(final Context context,
                              final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Order matters: the header is added before the list container so it sits above it, and the
     * footer is created only after the ListView exists because it lives inside the list.
     */
    private void init(final Context context,
                      final AttributeSet attrs) {
        this.context = context;
        // 设置主容器的属性
        setOrientation(LinearLayout.VERTICAL);

        // 头部提示信息, 包括进度条与提示文字
        headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                headerHeightDp,
                getResources().getDisplayMetrics());

        dataLoader = new ItemQueueImpl();

        addHeadView();

        createListView(context, attrs);

        // 底部进度条
        addFootView();
        noDataView = null;

        // A negative top padding equal to the header height pushes the header above the visible
        // edge; scrolling the layout to -headerHeight reveals it fully.
        setPadding(0, -(int) headerHeight, 0, 0);
    }

    private void createListView(final Context context, final AttributeSet attrs) {
        // The attributes given to this layout go to the inner ListView, so XML list attributes
        // apply to the real list.
        listView = new ListView(context, attrs);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lp);
        listView.setOnScrollListener(this);

        listContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        listContainer.setLayoutParams(rp);
        listContainer.addView(listView);

        addView(listContainer);
    }

    /**
     * 用于实现列表数据的异步加载
     * <p>
     * 初始化传入该回调接口， 可以使得列表进行异步数据装载，
     * 当列表滚动到底部的时候，会调用接口中的{@link ListStateListener#onStateChanged(ListDataController, int, int, Object)} ()}
     * 方法，开发者重写该方法后，即可获得首页之后的其它页的数据；
     * </p>
     *
     * @param listener
     */
    public void setDragLoadDataCallback(ListStateListener listener) {
        this.dragLoadCallback = listener;
    }

    /**
     * 根据加载方向取出边界项并通知回调
     */
    protected void requestLoad() {
        int lastItemPos = 0;
        if (loadDirection == 0) {
            lastItemPos = 0;
            lastItemPos += listView.getHeaderViewsCount();
        }
        if (loadDirection == 1) {
            lastItemPos = listView.getCount() - listView.getHeaderViewsCount() - 1
                    - listView.getFooterViewsCount();
        }

        Object lastItem = null;
        // With an empty adapter no item is fetched, and the listener gets null as the boundary
        // item.
        if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
            lastItem = listView.getAdapter().getItem(lastItemPos);
        }
        if (hasLoadCallback()) {
            dragLoadCallback.onStateChanged(this,
                    lastItemPos,
                    loadDirection,
                    lastItem);
        }
    }

    /**
     * 结束拖拽加载，复位头部和底部视图
     */
    protected void releaseDragLoadData() {
        XiuLog.logError("-------------------------------------------- destroyDragLoadData");
        reset();
    }

    /**
     * 为列表设置适配器
     */
    public void setAdapter(ListAdapter adapter) {
        // Only a ListAdapterBase gets this view as its load callback; addItem, setItems, refresh
        // and clearAll use dragAdapter and so require such an adapter.
        listView.setAdapter(adapter);
        if (adapter instanceof ListAdapterBase) {
            dragAdapter = (ListAdapterBase) adapter;
            dragAdapter.setLoadCallback(this);
        }
    }

    /**
     * 没有数据时需要显示的界面
     *
     * @param view
     */
    public void setNoDataView(final View view) {
        // The view is centered over the list in the same container and starts hidden; onStart
        // decides whether it shows.
        if (view != null) {
            noDataView = view;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            noDataView.setLayoutParams(lp);
            noDataView.setVisibility(GONE);
            listContainer.addView(noDataView);
        }
    }

    private boolean hasNoDataView() {
        return noDataView != null;
    }

    /**
     * Callers must first check hasNoDataView, since noDataView is dereferenced here.
     */
    private void setNoDataVisible(boolean visible) {
        if (visible) {
            noDataView.setVisibility(VISIBLE);
        } else {
            noDataView.setVisibility(GONE);
        }
    }

    /**
     * 为列表添加头部view
     *
     * @param v
     */
    public void addHeaderView(final View v) {
        if (v != null) {
            listView.addHeaderView(v, null, true);
        }
    }

    /**
     * 为列表添加头部view
     *
     * @param v
     * @param data
     * @param isSelectable
     */
    public void addHeaderViewWithData(final View v,
                                      final Object data,
                                      final boolean isSelectable) {
        if (v != null) {
            listView.addHeaderView(v, data, isSelectable);
        }
    }
    
    /**
     * 为列表设置选中的某项
     *
     * @param pos
     */
    public void setSelection(final int pos) {
        listView.setSelection(pos);
    }

    /**
     * 为列表项添加点击事件处理接口
     *
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listView.setOnItemClickListener(listener);
    }

    public ListView getListView() {
        return this.listView;
    }

    private void reserved() {

    }

    /**
     * Scrolling to -headerHeight parks the header fully in view while the spinner runs, then the
     * given callback gets onLoaded(null).
     */
    private void finishHeadRefresh(LoadCallback callback) {
        updateState(stateRefreshing);
        setScrollY(-(int) headerHeight);
        if (callback != null) {
            callback.onLoaded(null);
        }
    }

    private boolean isHeadLoading() {
        return headLoading;
    }

    /**
     * Called on every pull move; updateState ignores repeats, so the arrow turns only when the
     * threshold is crossed. Arming it also fixes loadDirection to the head.
     */
    private void setHeadLoading(boolean headLoading) {
        this.headLoading = headLoading;
        if (this.headLoading == true) {
            updateState(stateReleased);
            loadDirection = 0;
        } else {
            updateState(stateIdle);
        }
    }

    private void addHeadView() {
        // 塞入头部view
        headerView = createHeaderView();
        addView(headerView);
    }

    /**
     * Animates from the current scroll offset back to 0 over 300 ms; the attached listeners
     * receive each frame and the end of the animation.
     */
    private void animateHeaderHide() {
        if (headerView != null) {
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "", getScrollY(), 0);
            animator.setDuration(300);
            animator.start();
            animator.addUpdateListener(new ScrollUpdateListener(this));
            animator.addListener(new HeaderAnimListener(this));
        }
    }

    private View createHeaderView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // The row is as tall as headerHeight, so the negative padding from init hides exactly this
        // row.
        int pixelDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                headerHeightDp,
                getResources().getDisplayMetrics());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, pixelDp));
        layout.setGravity(Gravity.CENTER);

        progressBar = new ProgressBar(context);
        progressBar.setScrollBarStyle(android.R.attr.progressBarStyleInverse);

        pixelDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                progressSizeDp,
                getResources().getDisplayMetrics());
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(pixelDp, pixelDp);

        pixelDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                progressMarginDp,
                getResources().getDisplayMetrics());

        progressParams.rightMargin = pixelDp;

        progressBar.setLayoutParams(progressParams);
        progressBar.setVisibility(GONE);

        arrowView = new ArrowCircleView(context);

        // The arrow is 20dp plus 10dp of spare room, i.e. a 30dp square.
        pixelDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                indicatorSizeDp + spareMarginDp,
                getResources().getDisplayMetrics());
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(pixelDp, pixelDp);
        pixelDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                progressMarginDp,
                getResources().getDisplayMetrics());

        indicatorParams.rightMargin = pixelDp;

        arrowView.setLayoutParams(indicatorParams);

        statusText = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        statusText.setLayoutParams(textParams);
        statusText.setText(pullText);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        statusText.setTextColor(Color.LTGRAY);

        layout.setLayoutAnimation(null);
        layout.addView(progressBar);
        layout.addView(arrowView);
        layout.addView(statusText);

        return layout;
    }

    /**
     * Nothing happens when the state is unchanged. Idle and released both flip the arrow, so idle
     * to released turns it from 0 to 180 degrees and back; refreshing hides the arrow without
     * turning it.
     */
    private void updateState(int state) {
        if (currentState != state) {
            XiuLog.logError("角度: " + arrowView.getRotation() + "      " + state);
            switch (state) {
                case stateIdle:
                    statusText.setText(pullText);
                    arrowView.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    rotateArrow();
                    break;
                case stateReleased:
                    statusText.setText(releaseText);
                    arrowView.setVisibility(VISIBLE);
                    progressBar.setVisibility(GONE);
                    rotateArrow();
                    break;
                case stateRefreshing:
                    statusText.setText(refreshingText);
                    arrowView.setVisibility(GONE);
                    progressBar.setVisibility(VISIBLE);
                    break;
            }
            currentState = state;
        }

    }

    private void rotateArrow() {
        // Any rotation other than exactly 0, including one caught mid-animation, targets 0; only 0
        // targets 180.
        final float end = arrowView.getRotation() == 0 ? 180 : 0;
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView,
                "",
                arrowView.getRotation(),
                end);
        animator.setDuration(200);
        animator.start();
        animator.addUpdateListener(new RotationUpdateListener(this));
    }

    /**
     * The footer is collapsed at once, so it takes list space only while loading more.
     */
    private void addFootView() {
        footerView = createFootView();
        listView.addFooterView(footerView);
        hideFootView();
    }

    /**
     * 更新底部加载视图
     *
     * @param callback
     */
    private void startFootLoading(LoadCallback callback) {
        if (hasLoadCallback()) {
            AbsListView.LayoutParams fixProgressParams = (AbsListView.LayoutParams) footerView.getLayoutParams();
            int pixelDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    headerHeightDp,
                    getResources().getDisplayMetrics());
            fixProgressParams.height = pixelDp;
            footerView.setLayoutParams(fixProgressParams);
            footerView.setVisibility(VISIBLE);

            loadDirection = 1;
            footLoading = true;

            if (callback != null) {
                callback.onLoaded(null);
            }
        }
    }

    private boolean isFootLoading() {
        return footLoading;
    }

    /**
     * Shrinks the footer to 0.5dp and makes it invisible instead of removing it, so it still
     * counts in the list's count; isListAtBottom and onScroll rely on the last data row being at
     * count - 2.
     */
    protected void hideFootView() {
        footLoading = false;

        AbsListView.LayoutParams fixProgressParams = (AbsListView.LayoutParams) footerView.getLayoutParams();
        int pixelDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0.5f,
                getResources().getDisplayMetrics());
        fixProgressParams.height = pixelDp;
        footerView.setLayoutParams(fixProgressParams);
        footerView.setVisibility(INVISIBLE);

        XiuLog.logError("=====================================> removeFoot: " + fixProgressParams.height);
    }

    private View createFootView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        int pixelDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                headerHeightDp,
                getResources().getDisplayMetrics());
        // AbsListView.LayoutParams are needed because the footer is a list child; startFootLoading
        // and hideFootView cast to that type.
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                pixelDp));
        layout.setGravity(Gravity.CENTER);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setScrollBarStyle(android.R.attr.progressBarStyleInverse);

        pixelDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                progressSizeDp,
                getResources().getDisplayMetrics());

        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(pixelDp, pixelDp);

        pixelDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                progressMarginDp,
                getResources().getDisplayMetrics());
        progressParams.rightMargin = pixelDp;

        progressBar.setLayoutParams(progressParams);

        TextView statusText = new TextView(context);
        pixelDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                footerHeightDp,
                getResources().getDisplayMetrics());

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                pixelDp);
        statusText.setLayoutParams(textParams);
        statusText.setText(refreshingText);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        statusText.setTextColor(Color.LTGRAY);

        layout.setLayoutAnimation(null);
        layout.addView(progressBar);
        layout.addView(statusText);

        return layout;
    }

    /**
     * With no children the list counts as at top. Otherwise position 0 must be the first visible
     * and the first visible child's window y must equal the list's own window y.
     */
    private boolean isListAtTop() {
        boolean atTop = true;
        if (listView.getChildCount() > 0) {
            // 锚点进入可视区域
            int[] positions = new int[2];
            listView.getChildAt(0).getLocationInWindow(positions);

            int[] listPos = new int[2];
            listView.getLocationInWindow(listPos);

            // A first row scrolled partly off the top has a window y above the list's own, so any
            // offset other than 0 means not at top.
            if (listView.getFirstVisiblePosition() != 0 || positions[1] - listPos[1] != 0) {
                return false;
            }
        }

        return atTop;
    }

    private boolean isListAtBottom() {
        // With the footer last, count - 2 is the last data row: count 12 gives 10, so the check
        // starts once row 10 or later is visible.
        int last = listView.getCount() - 2; // 最后一项
        boolean atBottom = false;

        if (last <= listView.getLastVisiblePosition()) // 上拉加载更过
        {
            int offset = 1;
            // When the footer itself is the last visible child, the last data row is the
            // second-to-last child, so the offset becomes 2.
            if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                offset = 2;
            }

            int[] footViewPos = new int[2];
            View lastItem = listView.getChildAt(listView.getChildCount() - offset);
            if (lastItem != null) {
                lastItem.getLocationInWindow(footViewPos);
                int itemBottom = footViewPos[1];

                int[] listPos = new int[2];
                listView.getLocationInWindow(listPos);
                int listBottom = listView.getHeight() + listPos[1];

                XiuLog.logError("lastItem.bottom at: "
                        + listView.getChildAt(listView.getChildCount() - 1).getBottom()
                        + "     listview.y(h + y): " + listView.getHeight()
                        + " + " + listPos[1] + " = " + listBottom
                        + "    listview.bottom: " + listView.getBottom());
                // Requires the last data row's top to lie above the list's bottom edge in window
                // coordinates and the last child's bottom to reach the list's bottom value.
                if (footViewPos[1] < listBottom
                        && listView.getChildAt(listView.getChildCount() - 1).getBottom()
                        >= listView.getBottom()) {
                    atBottom = true;
                } else {
                    atBottom = false;
                }
            } else {
                atBottom = false;
            }
        }
        return atBottom;
    }

    protected boolean hasLoadCallback() {
        return dragLoadCallback != null;
    }

    @Override
    public void addItem(Object item) {
        // Null items are ignored. Direction 0 prepends and direction 1 appends; for any other
        // direction nothing is added. The adapter is not notified until refresh.
        if (item != null) {
            switch (loadDirection) {
                case 0:
                    if (headerView != null) {
                        dragAdapter.getDataList().add(0, item);
                    }
                    break;
                case 1:
                    if (footerView != null) {
                        dragAdapter.getDataList().add(item);
                    }
                    break;
            }
        }
    }

    @Override
    public void setItems(boolean clear, Collection<?> items) {
        switch (loadDirection) {
            case 0:
                if (headerView != null) {
                    if (clear) {
                        dragAdapter.getDataList().clear();
                    }
                    if (items != null) {
                        dragAdapter.getDataList().addAll(0, items);
                    }
                }
                break;
            case 1:
                if (footerView != null) {
                    if (items != null) {
                        dragAdapter.getDataList().addAll(items);
                    }
                }
                break;
        }
    }

    @Override
    public void refresh() {
        // cancel re-arms autoLoadEnabled, so the next onScroll runs removeRange once for the new
        // rows before the used end is collapsed and the adapter notified.
        cancel();
        switch (loadDirection) {
            case 0:
                animateHeaderHide();
                dragAdapter.notifyDataSetChanged();
                break;
            case 1:
                hideFootView();
                dragAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void reset() {
        // Collapses both ends whatever loadDirection is.
        animateHeaderHide();
        hideFootView();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state change ends the automatic removeRange phase started by cancel.
        autoLoadEnabled = false;
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // When scrolling settles, the range from the last onScroll is passed to the image
                // queue.
                this.dataLoader.removeRange(lastFirstVisible, lastVisibleCount);

                flinging = false;

                // The footer was expanded during the scroll, and the boundary item is reported
                // only now that the list has stopped.
                if (isFootLoading()) {
                    requestLoad();
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                autoLoadEnabled = false;
                if (isListAtBottom()) {
                    startFootLoading(null);
                }
                break;
            case SCROLL_STATE_FLING:
                flinging = true;
                break;

        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem,
                         int visibleItemCount,
                         int totalItemCount) {

        lastFirstVisible = firstVisibleItem;
        lastVisibleCount = visibleItemCount;
        if (autoLoadEnabled) {
            int headCount = listView.getHeaderViewsCount();
            int footCount = listView.getFooterViewsCount();
            // Waits until more than one row is visible and the list holds rows beyond header and
            // footer views, then runs removeRange once and disarms.
            if (visibleItemCount > 1 && totalItemCount > headCount + footCount) {
                this.dataLoader.removeRange(lastFirstVisible, lastVisibleCount);
                autoLoadEnabled = false;
            }
        } else {
            if (totalItemCount >= visibleItemCount) {
                // The last data row becoming visible (count 12, last visible position 10) expands
                // the footer even without the window-coordinate check of isListAtBottom.
                if (view.getLastVisiblePosition() == view.getCount() - 2) {
                    startFootLoading(null);
                }
            }
        }

        if (userScrollListener != null) {
            userScrollListener.onScroll(view,
                    firstVisibleItem,
                    visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void load(int position,
                     String key,
                     ImageView imageView,
                     float round,
                     final ImageCallback callback) {
        startImageLoad(position, key, imageView, round, callback);
    }

    private void startImageLoad(int position,
                                String key,
                                ImageView imageView,
                                float round,
                                ImageCallback callback) {
        // Each load becomes a queued ImageRequest whose ImageSetCallback wraps the caller's
        // callback together with this view and the target ImageView.
        ImageRequest item = new ImageRequest(context,
                key,
                position,
                imageView,
                round,
                new ImageSetCallback(this, imageView, callback));

        this.dataLoader.add(item);
    }


    @Override
    public void clearAll() {
        // Empties the data list without notifying the adapter; refresh or another notify must
        // follow.
        dragAdapter.getDataList().clear();
    }

    @Override
    public void onStart() {
        cancel();

        // Requires an adapter. When its count equals the header and footer count, e.g. 1 with just
        // the footer, only decorations remain and the no-data view is shown.
        int count = listView.getAdapter().getCount();
        int headCount = listView.getHeaderViewsCount();
        int footCount = listView.getFooterViewsCount();
        if (hasNoDataView()) {
            if (count == headCount + footCount) {
                setNoDataVisible(true);
            } else {
                setNoDataVisible(false);
            }
        }

    }

    @Override
    public void cancel() {
        autoLoadEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Without a load listener touches are never intercepted, so the list scrolls normally.
        if (!hasLoadCallback()) {
            return false;
        }
        boolean intercepted = false;
        switch (e.getAction()) {
            // DOWN is not intercepted, so the list still receives it; only the start point and top
            // state are recorded.
            case MotionEvent.ACTION_DOWN:
                touchStartY = e.getY();
                atTop = isListAtTop();
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward move that starts at the top is taken from the list, and the rest of
                // the gesture comes to onTouchEvent.
                if (atTop) {
                    float offset = e.getY() - touchStartY;
                    if (offset > 0) {
                        intercepted = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!hasLoadCallback()) {
            return super.onTouchEvent(e);
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (atTop) {
                    float offset = e.getY() - touchStartY;
                    // A 100px downward step gives scrollBy(0, -35); upward steps give positive
                    // values and push the header back.
                    int scrollBy = -(int) (offset * (1 - pullRatio));
                    scrollBy(0, scrollBy);

                    // With headerHeight 100px the refresh arms once scrollY reaches -100, and
                    // disarms if the user pulls back.
                    boolean loading = -getScrollY() >= headerHeight ? true : false;
                    setHeadLoading(loading);
                    touchStartY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release past the threshold keeps the header open and refreshes; otherwise both
                // header and footer are collapsed.
                if (!flinging && atTop) {
                    if (isHeadLoading()) {
                        finishHeadRefresh(new ReloadCallback(this));
                    } else {
                        releaseDragLoadData();
                    }
                }
                break;
        }

        return super.onTouchEvent(e);
    }

    public View getLastVisibleView() {
        // Turns the last visible adapter position into a child index, since child 0 is the first
        // visible row.
        return listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
    }

    /**
     * In the calls shown, onLoaded always receives null.
     */
    interface LoadCallback {

        void onLoaded(Object imageView);

    }

}
