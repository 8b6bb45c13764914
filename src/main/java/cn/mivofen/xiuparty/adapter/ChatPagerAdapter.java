/*
 * Pager adapter with exactly one page: a MineWonderfulFragment built from the listener, id and tag
 * given to the four-argument constructor. getItem creates that fragment and keeps it in
 * chatFragment. refresh, setAutoScroll, setMuted and isReady all forward to that stored fragment,
 * so they work only after the pager has asked for position 0.
 */
package cn.mivofen.xiuparty.adapter;

import android.support.v4.app.Fragment;

import cn.mivofen.xiuparty.callback.ValueListener;
import cn.mivofen.xiuparty.home.MineWonderfulFragment;

public class ChatPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private MineWonderfulFragment chatFragment = null;
    private ValueListener callback;
    private String chatId;
    private String chatTag;
	
    /**
     * With this constructor, callback, chatId and chatTag stay null and are passed as null to the
     * fragment.
     */
    public ChatPagerAdapter(android.support.v4.app.FragmentManager fm) {
		super(fm);
	}
    
    public ChatPagerAdapter(android.support.v4.app.FragmentManager fm, ValueListener callback, String chatId, String chatTag) {
		super(fm);
		this.callback = callback;
		this.chatId = chatId;
		this.chatTag = chatTag;
	}
    
    @Override
    public Fragment getItem(int position) {
        // Each call for position 0 builds a new fragment and replaces the stored one. Any other
        // position returns the stored reference unchanged, which is null before the first
        // creation.
        switch (position) {
            case 0:
                chatFragment = new MineWonderfulFragment(callback, chatId, chatTag);
                break;
            default:
                break;
        }
        return chatFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }    
    
    public void refresh() {
        chatFragment.refreshList();
    }
    
    public void setAutoScroll(boolean autoScroll) {
        chatFragment.setAllSelected(autoScroll);
    }

    public void setMuted(boolean muted) {
        chatFragment.setEditMode(muted);
    }
    
    public boolean isReady() {
        return chatFragment.hasSelection();
	}

    public Fragment getFragment(int position) {
        return chatFragment;
    }
}
