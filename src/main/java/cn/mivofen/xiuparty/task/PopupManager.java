/*
 * Builds and places the app's popups and holds one PopupWindow per manager, which the package's
 * click and touch listener classes dismiss through the popupWindow field. Each show method
 * inflates a layout, attaches listeners that report choices through an ObjectListener, then calls
 * showPopup or showWrapContentPopup before showAtLocation, because those calls create the window
 * that showAtLocation uses; showPopup first dismisses any window still open. Alongside the popups
 * it pages emoji into a ViewPager, turns HTML into styled or plain text, picks icon sizes by
 * screen density and runs frame animations held in static fields shared by all managers.
 */
package cn.mivofen.xiuparty.task;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.FaceGridAdapter;
import cn.mivofen.xiuparty.adapter.PopupAnchorAdapter;
import cn.mivofen.xiuparty.adapter.ViewListPagerAdapter;
import cn.mivofen.xiuparty.callback.DialogListener;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.dialog.DialogHelper;
import cn.mivofen.xiuparty.model.DeviceInfo;
import cn.mivofen.xiuparty.model.Item;
import cn.mivofen.xiuparty.model.UserInfo;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.util.HtmlBuilder;
import cn.mivofen.xiuparty.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户界面弹窗管理器
 */
public class PopupManager {
	
	/**
	 * Static, so every manager and every call for the same type share one drawable and its frames.
	 */
	private static AnimationDrawable animDefault = new AnimationDrawable();
	private static AnimationDrawable animType0 = new AnimationDrawable();
	private static AnimationDrawable animType1 = new AnimationDrawable();
	private static AnimationDrawable animType2 = new AnimationDrawable();
	
	/**
	 * 悬浮窗弹出缩放系数，例如图片原尺寸是100*100，则最终悬浮窗真实尺寸是1.5*100
	 */
	private static final float SCALE_FACTOR = 1.5f;
	
	//弹出视图窗口
	PopupWindow popupWindow = null;
	
    /**
     * 弹出主播列表菜单
     * @param activity
     * @param v 将要附加到的视图
     * @param listener 回调函数（返回选中的项）
     */
	public void showAnchorListPopup(Context activity, View v, List<UserInfo> anchorList, final ObjectListener listener){
		View view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_anchor_list, null);
		ListView anchorListView = (ListView) view.findViewById(R.id.live_chat_gift_anchor_list);
		
		//在列表首位添加“全部”这一项
		UserInfo all = new UserInfo();
		all.setWechat("全部");
		// Inserts the added entry into the caller's own list, so the list grows by one on each
		// call with the same list.
		anchorList.add(0, all);
		
		PopupAnchorAdapter adapter = new PopupAnchorAdapter(activity, anchorList);
		anchorListView.setAdapter(adapter);
		anchorListView.setOnItemClickListener(new AnchorItemClickListener(this, listener));
		
		// Must run before showAtLocation, since it creates the popupWindow used below.
		showWrapContentPopup(view);
		
		//手动定位位置（定位在视图的上方）
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		
		// Offsets run from the screen's horizontal center: on a 1080-px screen, a 200-px view at x
		// = 100 gives 100 - 540 + 100 = -340, which centers the popup over the view's center at x
		// = 200.
		int x = xy[0] - screenWidth / 2 + v.getWidth() / 2;
		// With bottom gravity, y is the distance from the screen bottom, so the popup's bottom
		// meets the view's top edge: 1920 - 1500 = 420.
		int y = screenHeight - xy[1];
		
		popupWindow.showAtLocation(v, Gravity.BOTTOM, x, y);
	}
	
	//正在直播的菜单
	public void showLiveMenuPopup(Context activity, View v, int menuType, final ObjectListener listener){
		View view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_live_menu, null);
		Button fansListButton = (Button) view.findViewById(R.id.popup_live_item1);
		Button watchButton = (Button) view.findViewById(R.id.popup_live_item2);
		
		// The first button reports 0 and the second reports 1.
		fansListButton.setOnClickListener(new ItemZeroClickListener(this, listener));
		watchButton.setOnClickListener(new ItemOneClickListener(this, listener));
		
		// Any menuType other than 1 shows both buttons.
		switch(menuType){
		case 0: 
			break;
		case 1: //隐藏第一个按钮
			fansListButton.setVisibility(View.GONE);
			break;
		}
		
		showWrapContentPopup(view);
		
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		
		int x = xy[0] - screenWidth / 2 + v.getWidth() / 2;
		// With top gravity, y places the popup's top at the view's bottom edge.
		int y = xy[1] + v.getHeight();
		
		popupWindow.showAtLocation(v, Gravity.TOP, x, y);
	}
	
    /**
     * 弹出头像菜单，对不同的用户弹出不同的菜单
     * @param activity
     * @param v 将要附加到的视图
     */
	public void showLiveHeadMenuPopup(Context activity, View v, int menuType, boolean isAttention, final Object dataBundle, final ObjectListener listener){		
		View view = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_live_head_menu, null);
		
		CheckBox attentionButton = (CheckBox) view.findViewById(R.id.popup_live_head_attention);
		Button giftButton = (Button) view.findViewById(R.id.popup_live_head_gift);
		Button outButton = (Button) view.findViewById(R.id.popup_live_head_out);
		Button searchButton = (Button) view.findViewById(R.id.popup_live_head_search);
		CircleImageView bgView = (CircleImageView) view.findViewById(R.id.popup_live_head_bg);
		
		// The background circle takes the anchor view's exact size, centered in the popup.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(v.getWidth(), v.getHeight());
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		bgView.setLayoutParams(param);
		
		if(isAttention){
			attentionButton.setChecked(true);
		}else{
			attentionButton.setChecked(false);
		}
		
		// Search is visible for each of types 0 to 4; other types keep the visibilities set in the
		// layout.
		switch(menuType){
		case 0:
			searchButton.setVisibility(View.VISIBLE);
			attentionButton.setVisibility(View.GONE);
			giftButton.setVisibility(View.GONE);
			outButton.setVisibility(View.GONE);
			break;
		case 1:
			searchButton.setVisibility(View.VISIBLE);
			attentionButton.setVisibility(View.VISIBLE);
			giftButton.setVisibility(View.GONE);
			outButton.setVisibility(View.VISIBLE);
			break;
		case 2:
			searchButton.setVisibility(View.VISIBLE);
			attentionButton.setVisibility(View.VISIBLE);
			giftButton.setVisibility(View.GONE);
			outButton.setVisibility(View.GONE);
			break;
		case 3:
			searchButton.setVisibility(View.VISIBLE);
			attentionButton.setVisibility(View.VISIBLE);
			giftButton.setVisibility(View.VISIBLE);
			outButton.setVisibility(View.GONE);
			break;
		case 4:
			searchButton.setVisibility(View.VISIBLE);
			attentionButton.setVisibility(View.GONE);
			giftButton.setVisibility(View.GONE);
			outButton.setVisibility(View.GONE);
			break;
		}

		// The same click listener serves search, gift and out, and the same data bundle goes to
		// both listeners.
		PopupClickListener clickListener = new PopupClickListener(this, dataBundle, listener);
		CompoundButton.OnCheckedChangeListener checkListener = new PopupCheckedListener(this, dataBundle, listener);
		
		attentionButton.setOnCheckedChangeListener(checkListener);
		searchButton.setOnClickListener(clickListener);
		giftButton.setOnClickListener(clickListener);
		outButton.setOnClickListener(clickListener);
		
		// The popup is a square 1.5 times the anchor's width, e.g. 80 px gives (int)120.0 = 120 px
		// on each side.
		int popupWidth = (int) (v.getWidth() * SCALE_FACTOR);
		int popupHeight = popupWidth;
		
		showPopup(view, popupWidth, popupHeight);
		
		int[] xy = new int[2];
		v.getLocationOnScreen(xy);
		
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		
		// With center gravity, both offsets run from the screen center to the view center: on a
		// 1080x1920 screen, a 100x100 view at (400, 900) gives x = 400 - 540 + 50 = -90 and y =
		// 900 - 960 + 50 = -10.
		int x = xy[0] - screenWidth / 2 + v.getWidth() / 2;
		int y = xy[1] - screenHeight / 2 + v.getHeight() / 2;
		
		popupWindow.showAtLocation(v, Gravity.CENTER, x, y);
	}
	
    /**
     * 初始化表情选择页
     * @param activity
     * @param viewPager 视图信息
     * @param listener 回调函数
     * @return 页面适配器
     */
	public ViewListPagerAdapter initGiftPager(Context activity, ViewPager viewPager, final ObjectListener listener){
		EmojiFaces emojiFace = new EmojiFaces(activity);
		
		//数据分页封装
		List<Item> items = null;
		List<List<Item>> pageItems = null;
		List<Item> newItems = null;
		
		//视图分页封装
		List<View> pageViews = null;
		
		items = emojiFace.getFaceItems();
		pageItems = new ArrayList<List<Item>>();
		newItems = new ArrayList<Item>();
		int itemsSize = items.size();
		int pageCount = 0;
		
		//24个表情为一页分页
		for(int i = 0; i < itemsSize; i++){
			// pageCount counts items in the current page; the 25th item resets it to 1 and starts
			// a new list, and the last item flushes whichever list is open. For 50 items this
			// gives pages of 24, 24 and 2.
			if(pageCount < 24){
				pageCount++;
				newItems.add(items.get(i));
				if(i + 1 == itemsSize)
					pageItems.add(newItems);
			}else{
				pageCount = 1;
				pageItems.add(newItems);
				newItems = new ArrayList<Item>();
				newItems.add(items.get(i));
				if(i + 1 == itemsSize)
					pageItems.add(newItems);
			}
		}

		FaceGridAdapter giftAdapter;
		GridView giftGridView;
		
		int pages = pageItems.size();
		pageViews = new ArrayList<View>();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		//每页一个网格视图
		for(int i = 0; i < pages; i++){
			giftAdapter = new FaceGridAdapter(activity, pageItems.get(i));
			
			giftGridView = new GridView(activity);
			giftGridView.setLayoutParams(params);
			giftGridView.setGravity(Gravity.CENTER);
			giftGridView.setAdapter(giftAdapter);
			giftGridView.setSelector(R.color.hovn_middlegray);
			// Eight columns over 24 items give three rows per full page.
			giftGridView.setNumColumns(8); //横向8个
			giftGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

			// Each page's listener is given that page's own adapter along with the callback.
			giftGridView.setOnItemClickListener(new ItemClickListener(this, giftAdapter, listener));
			
			pageViews.add(giftGridView);
		}
		
        //页面指示器
        LinearLayout element = (LinearLayout)viewPager.getParent();
        LinearLayout pagesIndicator;
        
        // The indicator row is added only when the pager is the parent's sole child; later calls
        // find it again by id 9999 and keep its existing dots.
        if(element.getChildCount() == 1){  //目前只有一个pager，添加指示器
			LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			indicatorParams.bottomMargin = CommonUtils.spToPx(activity, 10);
			
			pagesIndicator = new LinearLayout(activity);
			pagesIndicator.setLayoutParams(indicatorParams);
			pagesIndicator.setOrientation(LinearLayout.HORIZONTAL);
			pagesIndicator.setGravity(Gravity.CENTER);
			pagesIndicator.setId(9999);
			
			//圆点尺寸
			LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(CommonUtils.spToPx(activity, 6), CommonUtils.spToPx(activity, 6));
			imgParams.leftMargin = CommonUtils.spToPx(activity, 5);
			imgParams.rightMargin = CommonUtils.spToPx(activity, 5);
			imgParams.topMargin = CommonUtils.spToPx(activity, 2);
			imgParams.bottomMargin = CommonUtils.spToPx(activity, 5);
			
			for(int i = 0; i < pages; i++){
				ImageView imgView = new ImageView(activity);
				imgView.setLayoutParams(imgParams);
				imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imgView.setImageResource(R.drawable.button_face_select_point_sel);
				imgView.setEnabled(false);
				// Dot ids run 0 to pages - 1 so the dot for a page can be found by its index.
				imgView.setId(i);
				
				pagesIndicator.addView(imgView);
			}
			
			ImageView first = (ImageView) pagesIndicator.findViewById(0);
			// Enabled marks the current page; only the first dot starts enabled.
			first.setEnabled(true);
			
			element.addView(pagesIndicator);
		}else{  //已经存在指示器，直接取出
			pagesIndicator = (LinearLayout) element.findViewById(9999);
		}
		
		//Pager统一装填
		ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		// PageChangeListener receives the indicator and the page count.
		viewPager.setOnPageChangeListener(new PageChangeListener(this, pagesIndicator, pages));
		
		return pagerAdapter;
	}
	
	/**
	 * 弹出花费确认框
	 * @param activity 上下文
	 * @param giftId 要赠送的礼物的ID
	 * @param listener 回调函数
	 */
	public void loadUserGifts(final Context activity, final long giftId, final ObjectListener listener){
		// The listener is wrapped in a LoginCallbackAdapter tied to this manager before
		// DialogHelper shows the confirmation for giftId.
		new DialogHelper().showSpendConfirm(activity, giftId, new LoginCallbackAdapter(this, listener));
	}
	
	/**
	 * 隐藏键盘
	 * @param activity
	 * @param view
	 */
	public void hideKeyboard(Context activity, View view){
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0); 
	}
	
	/**
	 * 显示键盘
	 * @param activity
	 * @param view
	 */
	public void showKeyboard(Context activity, View view){
		((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
	}
	
    /**
     * 格式化Html，将<img>标签转换为实际图片
     * @param activity
     * @param text 原始文本
     * @param gravity 对样式（图片）的重力指定
     * @return 格式化后的富文本，可直接用于TextView的setText参数
     */
	public CharSequence formatHtml(Context activity, String text, int gravity){
		HtmlBuilder builder = new HtmlBuilder();
		
		//解析文本
		builder.appendImageTag(activity, text, gravity);
		
		return builder.getText();
	}
	
    /**
     * 根据密度解析图片资源
     * @param activity
     * @return ImageGetter
     */
	@Deprecated
	public Html.ImageGetter createImageGetter(Context activity){
		DeviceInfo info = new DeviceInfo();
		info.collect(activity);
		
		int width = Math.round(Float.parseFloat(info.getDensity()) * SCALE_FACTOR);
		Html.ImageGetter imageGetter = new DensityImageGetter(this, activity);
		return imageGetter;
	}
	
    /**
     * 按礼物ID从礼物库解析图片资源
     * @param activity
     * @return ImageGetter
     */
	@Deprecated
	public Html.ImageGetter createFallbackImageGetter(Context activity){
		// The returned getter looks images up by gift id in the gift store.
		Html.ImageGetter imageGetter = new HtmlImageGetter(this, activity);
		return imageGetter;
	}
	
	/**
	 * 除了br和img标签以外，清除所有html标签
	 * @param htmlText
	 * @return 无标签的文本
	 */
	public String stripHtmlTags(String htmlText){
		// Removes every tag whose text after '<' doesn't begin with br or img, closing tags
		// included: "<b>Hi</b><br>" becomes "Hi<br>".
		String tagRegex = "<(?!br|img)[^>]+>";
		htmlText = htmlText.replaceAll(tagRegex, "").trim();
		
		// Trimming happens before decoding, so whitespace produced by an entity stays.
		return decodeNumericEntities(htmlText);
	}
	
	/**
	 * 解码html中的数字实体
	 * @param htmlText
	 * @return 解码后的文本
	 */
	public String decodeNumericEntities(String htmlText){
		// A ';' that ends a decoded entity is dropped; every other ';' is kept. Example: "A&#66;C"
		// splits into "A&#66" and "C", which gives "ABC".
		String[] htmlTexts = htmlText.split(";", -1);
		String entity = "";
		
		for(int i = 0; i < htmlTexts.length; i++){
			// The limit -1 kept trailing empty pieces, so each piece but the last gets back the
			// ';' the split removed: "a;" gives "a" and "" and returns "a;".
			String sep = (i + 1 < htmlTexts.length) ? ";" : "";
			int index = htmlTexts[i].indexOf("&#");
			if(index > -1){
				if(index > 0){
					// Text before "&#" is copied through unchanged before the number is parsed.
					String prefix = htmlTexts[i].substring(0, index);
					entity += prefix;
					htmlTexts[i] = htmlTexts[i].substring(index);
				}
				// Only the decimal form is decoded: if anything after "&#" is not digits, the text
				// is kept as written.
				try{
					char ch = (char)Integer.parseInt(htmlTexts[i].replace("&#", ""));
					entity += ch;
				}catch(NumberFormatException e){
					entity += htmlTexts[i] + sep;
				}
			}else{
				entity += htmlTexts[i] + sep;
			}
		}
		return entity;
	}
	
	/**
	 * 弹出登录对话框
	 * @param activity
	 * @param listener 回调函数
	 */
	public void submitRequest(Context activity, DialogListener listener){
		//登录对话框
		new DialogHelper().showLoginRequired(activity, listener);
	}
	
	/**
	 * 关闭弹窗
	 */
	public void dismissPopup(){
		// May be called before any popup exists, since a null window is skipped.
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	
	/**
	 * 获取适用于本设备的小图标尺寸
	 * @param activity
	 * @return 尺寸
	 */
	public float getSmallIconSize(Context activity){
		float size = activity.getResources().getDimension(R.dimen.width_40dp);
		
		DeviceInfo info = new DeviceInfo();
		info.collect(activity);
		// Density comes from DeviceInfo as text; parseFloat throws NumberFormatException if it
		// isn't a number.
		float density = Float.parseFloat(info.getDensity());
		
		// Bands are checked in turn: 3.0 and up picks 55dp, 2.0 to 2.3 picks 40dp, 1.5 to 1.7
		// picks 30dp; others, such as 2.5 or 1.0, keep the 40dp default. getDimension returns
		// pixels.
		if(density >= 3.0){
			size = activity.getResources().getDimension(R.dimen.width_55dp);
		}
		if(density >= 2.0 && density <= 2.3){
			size = activity.getResources().getDimension(R.dimen.width_40dp);
		}
		if(density >= 1.5 && density <= 1.7){
			size = activity.getResources().getDimension(R.dimen.width_30dp);
		}
		return size;
	}
	
	/**
	 * 获取适用于本设备的大图标尺寸
	 * @param activity
	 * @return 尺寸
	 */
	public float getLargeIconSize(Context activity){
		float size = activity.getResources().getDimension(R.dimen.width_50dp);
		
		DeviceInfo info = new DeviceInfo();
		info.collect(activity);
		float density = Float.parseFloat(info.getDensity());
		
		// Same bands as getSmallIconSize with 70dp, 50dp and 35dp; densities outside them, such as
		// 2.5, keep 50dp.
		if(density >= 3.0){
			size = activity.getResources().getDimension(R.dimen.width_70dp);
		}
		if(density >= 2.0 && density <= 2.3){
			size = activity.getResources().getDimension(R.dimen.width_50dp);
		}
		if(density >= 1.5 && density <= 1.7){
			size = activity.getResources().getDimension(R.dimen.width_35dp);
		}
		return size;
	}
	
	/**
	 * 开始逐帧动画
	 * @param type 帧动画类型（0~2，其它值使用默认帧动画）
	 * @param view 要启用动画的视图
	 * @param animFrames 帧图片资源ID
	 */
	public void startFrameAnimation(int type, ImageView view, int[] animFrames){
		AnimationDrawable anim = null;
		// Types 0, 1 and 2 pick their own shared drawable; any other value uses the default one.
		switch(type){
		case 0:	
			anim = animType0;
			break;
		case 1:	
			anim = animType1;
			break;
		case 2:	
			anim = animType2;
			break;
		default:
			anim = animDefault;
			break;
		}
		// Frames are loaded only while the drawable is empty, so later calls for the same type
		// reuse the first call's frames and ignore animFrames.
		if(anim.getNumberOfFrames() <= 0){
			for(int i = 0; i < animFrames.length; i++){
				Drawable drawable = view.getContext().getResources().getDrawable(animFrames[i]);
				// At 80 ms per frame, 10 frames loop every 800 ms.
				anim.addFrame(drawable, 80); //每帧80毫秒
			}
		}
		// Not one-shot, so it loops until stopFrameAnimation is called for the same type.
		anim.setOneShot(false);
		
		view.setBackgroundDrawable(anim);
		anim.start();
	}
	
	/**
	 * 停止逐帧动画
	 * @param type
	 */
	public void stopFrameAnimation(int type){
		AnimationDrawable anim = null;
		switch(type){
		case 0:	
			anim = animType0;
			break;
		case 1:	
			anim = animType1;
			break;
		case 2:	
			anim = animType2;
			break;
		default:
			anim = animDefault;
			break;
		}
		// Stops the shared drawable for the type, which halts it on every view using it.
		anim.stop();
	}
	
	//以下是子功能函数
	
	//创建弹窗
	private void showPopup(View view, int width, int height){
		//重置当前弹窗
		dismissPopup();
		
		// The fourth argument makes the window focusable.
		popupWindow = new PopupWindow(view, width, height, true);
		popupWindow.setOutsideTouchable(true);
		// The touch listener on the content view dismisses the window when a touch falls outside
		// its box.
		view.setOnTouchListener(new OutsideTouchListener(this));
	}
	
	/**
	 * Lets the window size itself to the content view.
	 */
	private void showWrapContentPopup(View view){
		//以自适应尺寸创建弹窗
		showPopup(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
}
