/*
 * Shows a grid of a user's space photos and handles their selection, deletion and upload. The
 * constructor fixes a display mode from the given user id or scope. onCreateView starts a paged
 * load whose result goes through WonderfulLoadCallback to WonderfulHandler, which rebuilds the
 * adapter and the selected flags. Replies reaching onFlagDetailed then continue actions begun with
 * sendPacket: sequence 10 starts a DeleteTask for the selected paths, and sequence 0 opens the
 * camera SDK's source chooser for an upload. The click listener, handler and callbacks all read
 * and change this fragment's package-private fields directly.
 */
package cn.mivofen.xiuparty.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.adapter.WonderfulPhotoAdapter;
import cn.mivofen.xiuparty.callback.ValueListener;
import cn.mivofen.xiuparty.chat.ChatFragment;
import cn.mivofen.xiuparty.chat.ChatProtocol;
import cn.mivofen.xiuparty.config.AppState;
import cn.mivofen.xiuparty.model.KeyValue;
import cn.mivofen.xiuparty.task.DeleteTask;
import cn.mivofen.xiuparty.task.PagedSearchTask;
import cn.mivofen.xiuparty.util.CommonUtils;
import cn.mivofen.xiuparty.widget.list.JAsyncGridView;

import com.zenlenix.sdk.camerasdk.CameraActivity;
import com.zenlenix.sdk.camerasdk.CameraCapture;
import com.zenlenix.sdk.camerasdk.FolderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人空间-美照
 *
 */
@SuppressLint("ValidFragment")
public class MineWonderfulFragment extends ChatFragment {
	
	/**
	 * Intent extra keys used when opening the image player: DATA_KEY carries the adapter's path
	 * list and POSITION_KEY the tapped photo's index in that list.
	 */
	public final static String DATA_KEY = "datakey";
	public final static String POSITION_KEY = "positionkey";
	
	JAsyncGridView gridView;
	
	WonderfulPhotoAdapter adapter;
	
	/**
	 * 装载Items的List
	 */
	List<KeyValue> items;
	
	/**
	 * 数据为空，执行刷新操作
	 */
	private final int codeEmpty = 1;
	/**
	 * 加载数据
	 */
	private final int codeData = 2;
	/**
	 * 提示消息
	 */
	private final int codeToast = 3;
	/**
	 * 刷新数据
	 */
	private final int codeRefresh = 4;
	/**
	 * 刷新数据
	 */
	private final int codeReload = 5;
	
	/**
	 * 正在上传
	 */
	private final int codeBusy = 6;
	
	/**
	 * Keeps the most recent load so onDestroy can stop it; loadData replaces it on every call.
	 */
	private PagedSearchTask loadTask;
	
	/**
	 * 加载数据条目的控件
	 */
    LinearLayout loadingView;
    
    /**
     * 显示模式：指定用户时为 1（本人）或 2（他人），
     * 否则为 3（首项为上传入口）或 5
     */
    int mode = 0;
	
    /**
     * 编辑模式
     */
	boolean editMode = false;
	
	/**
	 * Holds one flag per loaded item, in item order, and WonderfulHandler rebuilds it on each
	 * load. In mode 3, grid position p maps to index p - 1, because position 0 is the upload
	 * entry.
	 */
	ArrayList<Boolean> selected = new ArrayList<Boolean>();
	
	private DeleteTask deleteTask = null;
	
	AdapterView.OnItemClickListener itemClickListener = new WonderfulItemClickListener(this);
	
	/**
	 * Tasks and callbacks post to this handler, so that adapter and toast work happens on the
	 * thread that created the fragment; its message codes 1 to 6 match the codeXxx constants
	 * above.
	 */
	Handler handler = new WonderfulHandler(this);
	
	/**
	 * Receives the number of selected photos through selectIndex, and through setChecked whether
	 * the grid has any items.
	 */
	ValueListener callback;
	
	private String scope;
	private String userId;
	
	
	/**
	 * Mode rules: a user id that equals the current user's, ignoring case, gives 1 and any other
	 * id gives 2; with a null id, a matching scope gives 3 and any other gives 5.
	 * AppState.currentUser must be set, and scp must be non-null when uid is null.
	 */
	public MineWonderfulFragment(ValueListener listener, String scp, String uid) {
		callback = listener;
		scope = scp;
		userId = uid;
		if (userId != null) {
			if (userId.equalsIgnoreCase(AppState.currentUser.getUserId())) {
				mode = 1;
			} else {
				mode = 2;
			}
		} else {
			if (scope.equalsIgnoreCase(AppState.currentUser.getScope())) {
				mode = 3;
			} else {
				mode = 5;
			}
		}
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// Inflating with a null parent discards the root's layout parameters from XML.
    	View view = inflater.inflate(R.layout.fragment_mine_wonderful_vm, null);
    	bindViews(view);
    	// Loading starts on every view creation, including a return from the back stack, and
    	// always asks for page 1 again.
    	loadData();
    	return view;
    }
    
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded so the camera SDK can finish the capture or gallery pick that showSourceDialog
		// started.
		CameraCapture.getInstance().handleResult(getActivity(), requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	final void loadData() {
		// The result reaches WonderfulLoadCallback, which posts code 2 with a non-null list, and
		// otherwise code 1.
		loadTask = new PagedSearchTask(getActivity(), AppState.currentUser, scope, userId, 1,
				new WonderfulLoadCallback(this));
		loadTask.execute("");
	}
	
	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}
	
	
	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}
	
	private void bindViews(View view) {
		gridView = (JAsyncGridView) view.findViewById(R.id.mywonderfulgridview);
		loadingView = (LinearLayout) view.findViewById(R.id.load);
		// setOnClickListener makes a view clickable even when given null, so while visible the
		// loading overlay swallows taps meant for the grid underneath.
		loadingView.setOnClickListener(null);
		gridView.setDragLoadDataCallback(new WonderfulDragLoadCallback(this));
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both tasks are stopped so that neither one posts results to a destroyed fragment.
		if (loadTask != null) {
			loadTask.stopLoading();
		}
		if (deleteTask != null) {
			deleteTask.cancel();
		}
	}

	
	/**
	 * Does nothing until a first load has built an adapter. Otherwise it shows the overlay and
	 * sends a media request with sequence 10, and a successful reply in onFlagDetailed starts
	 * deleting the selected photos.
	 */
	public void refreshList() {
		if (adapter == null) {
			return;
		}
		showLoading();
		sendPacket(ChatProtocol.buildMedia(10));
	}
	
	
	/**
	 * For example, with 5 loaded items, checked = true sets all five flags and reports 5, while
	 * false clears them and reports 0.
	 */
	public void setAllSelected(boolean checked) {
		if (selected == null) {
			return;
		}
		for(int i = 0; i < selected.size(); i++) {
			selected.set(i, checked);
		}
		if (checked) {
			callback.selectIndex(selected.size());
		} else {
			callback.selectIndex(0);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns early without an adapter, so edit mode cannot be switched on before the first load
	 * completes.
	 */
	public void setEditMode(boolean editMode) {
		if (adapter == null) {
			return;
		}
		adapter.setEditMode(editMode);
		if (editMode) {
			this.editMode = true;
		} else {
			this.editMode = false;
		}
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onFlagDetailed(int id, boolean op, String result,
			int seqId, String uid, String remark) {
		super.onFlagDetailed(id, op, result, seqId, uid, remark);
		if (op) {
			if (seqId == 10) {
				// A delete counts as running only when it exists, is not cancelled, and has a
				// status that is neither PENDING nor FINISHED, which leaves RUNNING.
				if (deleteTask != null && !deleteTask.isCancelled() && deleteTask.getStatus() != AsyncTask.Status.FINISHED && deleteTask.getStatus() != AsyncTask.Status.PENDING) {
					Message msg = new Message();
					msg.what = codeToast;
					msg.obj = "正在删除中...";
					handler.sendMessage(msg);
				} else {
					// Paths come from the adapter's current selection; the reply's uid and remark
					// go to the task unchanged.
					List<String> paths = adapter.getSelectedPaths();
					deleteTask = new DeleteTask(getActivity(), uid, paths, remark, new WonderfulDeleteCallback(this));
					deleteTask.execute("");
				}
			} else {
				if (seqId == 0) {
					//呼叫摄像头
					if (!CommonUtils.isTopActivity(getActivity(), CameraActivity.class) && !CommonUtils.isTopActivity(getActivity(), FolderActivity.class)) {
						String imgDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/maidong/photo";
						// The reply's uid becomes the upload's folderName and remark becomes its
						// userKey, in the order of WonderfulUploadCallback's constructor.
						CameraCapture.getInstance().showSourceDialog(getActivity(), -1, imgDir, 
								new WonderfulUploadCallback(this, uid, remark));
					}
				}
			}
		} else {
			//操作失败
			Message msg = new Message();
			msg.what = codeToast;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}
	
	
	public boolean hasSelection() {
		// True whenever any items are loaded, since selected holds one flag per item whatever its
		// value.
		return selected.size() != 0;
	}
	
}
