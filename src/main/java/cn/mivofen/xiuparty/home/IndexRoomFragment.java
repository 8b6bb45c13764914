/*
 * Runs the home-screen room tab: two tab headers sit over a ViewPager that holds a room list page
 * and an attention list page, and a mall button opens the market screen. onCreateView only
 * inflates the layout. onActivityCreated then looks up the views, builds the pages and adapter,
 * and highlights the first tab. Tapping a tab header moves the pager, and page swipes are reported
 * to a HomePageChangeListener built with this fragment. selectTab restyles the headers, and
 * showPage also asks the chosen page to load its data.
 */
package cn.mivofen.xiuparty.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.activity.mine.MineMarketActivity;
import cn.mivofen.xiuparty.adapter.TabPagerAdapter;
import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页聊天室Tab
 *
 */
@SuppressLint("ValidFragment")
public class IndexRoomFragment extends Fragment implements View.OnClickListener, ObjectListener {
    
	/**
	 * Every view reference stays null until initViews runs in onActivityCreated, so no method that
	 * touches them may be called earlier.
	 */
	private TextView mallButton = null;
	private ViewPager pager = null;
	private List<BaseFragment> pages = null;
	private TabPagerAdapter pagerAdapter = null;
    
    /**
     * Tab indices double as pager positions: TAB_ONE is page 0 (room list) and TAB_TWO is page 1
     * (attention list), matching the order in which initViews adds the pages.
     */
    private final int TAB_ONE = 0;
    private final int TAB_TWO = TAB_ONE + 1;
    
    private LinearLayout roomOneLayout = null;
    private TextView roomOneText = null;
    private ImageView roomOneIcon = null;
    private LinearLayout roomTwoLayout = null;
    private TextView roomTwoText = null;
    private ImageView roomTwoIcon = null;
    
    /**
     * Both sizes are stored in pixels as read from dimension resources, and are passed through
     * CommonUtils.pxToSp before reaching TextView.setTextSize(float), which takes its argument in
     * sp.
     */
    private float normalTextSize = 0;
    private float selectedTextSize = 0;
    
    /**
     * A Handler built with no Looper binds to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new HomeMessageHandler(this);
    
    
    /**
     * The framework needs a public no-argument constructor to re-create the fragment after a
     * configuration change or process restore.
     */
    public IndexRoomFragment() {}
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//Inflate the layout for index_room fragment.
		View root = inflater.inflate(R.layout.fragment_index_room, container, false);
		return root;
	}
	
    /**
     * Views are looked up here rather than in onCreateView because initViews searches the
     * activity's hierarchy, and the fragment's root is attached to it only after onCreateView
     * returns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        selectTab(TAB_ONE);
    }
    
    
    /**
     * 初始化
     */
    private void initViews() {
    	// Activity.findViewById returns the first match in the whole window, so these ids must be
    	// unique across everything the activity shows.
    	roomOneLayout = (LinearLayout) getActivity().findViewById(R.id.room_1);
        roomOneText = (TextView) getActivity().findViewById(R.id.room_text_1);
        roomOneIcon = (ImageView) getActivity().findViewById(R.id.room_img_1);
        roomTwoLayout = (LinearLayout) getActivity().findViewById(R.id.room_2);
        roomTwoText = (TextView) getActivity().findViewById(R.id.room_text_2);
        roomTwoIcon = (ImageView) getActivity().findViewById(R.id.room_img_2);
        mallButton = (TextView) getActivity().findViewById(R.id.mall);
        
        //事件绑定
        roomOneLayout.setOnClickListener(this);
        roomTwoLayout.setOnClickListener(this);
        mallButton.setOnClickListener(this);
        
        //初始化页面
        pager = (ViewPager) getActivity().findViewById(R.id.roomPager);
        // Keeps one page on each side alive, so with only two pages both fragments stay created
        // while the user switches between them.
        pager.setOffscreenPageLimit(1);
        //设置Fragment
        pages = new ArrayList<BaseFragment>();
       
        //聊天室列表项
        BaseFragment oneFragment = new RoomListFragment();
        pages.add(oneFragment);
        //关注页面
        BaseFragment twoFragment = new AttentionListFragment();
        pages.add(twoFragment);
        
        
        //设置adapter
        pagerAdapter = new TabPagerAdapter(getFragmentManager(), getActivity(), pages);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new HomePageChangeListener(this));
        
        // getDimension returns pixels already scaled for screen density and font scale, which is
        // why the values are converted back before use.
        normalTextSize = getResources().getDimension(R.dimen.textsize_18sp);
        selectedTextSize = getResources().getDimension(R.dimen.textsize_20sp);
    }
    
    
    /**
     * 重置标签样式
     */
	private void resetTabStyles(){
		// Puts both headers in the unselected look. INVISIBLE keeps the indicator icon's space, so
		// the text does not shift when the selection changes.
		roomOneText.setTextSize(CommonUtils.pxToSp(getActivity(), normalTextSize));
		roomOneText.setTextColor(getActivity().getResources().getColor(R.color.hovn_lightpeach));
		roomOneIcon.setVisibility(View.INVISIBLE);
		
		roomTwoText.setTextSize(CommonUtils.pxToSp(getActivity(), normalTextSize));
		roomTwoText.setTextColor(getActivity().getResources().getColor(R.color.hovn_lightpeach));
		roomTwoIcon.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 选择某个标签
     * @param position
     */
    void selectTab(int position){
    	//重置样式
    	resetTabStyles();
    	// Because both headers were reset first, at most one looks selected afterwards; a position
    	// other than 0 or 1 leaves both unselected.
    	switch(position){
    	case TAB_ONE:
    		roomOneText.setTextSize(CommonUtils.pxToSp(getActivity(), selectedTextSize));
    		roomOneText.setTextColor(getActivity().getResources().getColor(R.color.hovn_white));
    		roomOneIcon.setVisibility(View.VISIBLE);
    		break;
    	case TAB_TWO:
    		roomTwoText.setTextSize(CommonUtils.pxToSp(getActivity(), selectedTextSize));
    		roomTwoText.setTextColor(getActivity().getResources().getColor(R.color.hovn_white));
    		roomTwoIcon.setVisibility(View.VISIBLE);
    		break;
    	}
    }
    
    
    /**
     * 显示某页 、同时执行指定页面的加载数据方法
     * @param position
     */
    private void showPage(int position) {
    	selectTab(position);
    	// position must be 0 or 1, the only indices in pages; any other value makes get throw
    	// IndexOutOfBoundsException.
    	BaseFragment f = pages.get(position);
    	f.loadData();
    }
    

    /**
     * View的事件回调
     */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.room_1:
			// A tap only scrolls the pager, animated; the header styles are not touched in this
			// method.
			pager.setCurrentItem(TAB_ONE, true);
			break;
		case R.id.room_2:
			pager.setCurrentItem(TAB_TWO, true);
			break;
		case R.id.mall:
			// overridePendingTransition must run right after startActivity to replace the default
			// animation with the slide-in pair.
			Intent intent =new Intent(getActivity(),MineMarketActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}


	/**
	 * Both ObjectListener callbacks are empty, so any result delivered to this fragment is
	 * ignored.
	 */
	@Override
	public void accept(Object obj) {
		
	}


	@Override
	public void reject(Object obj) {
		
	}
	
}
