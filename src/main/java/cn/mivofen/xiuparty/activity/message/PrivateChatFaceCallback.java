/*
 * Puts a chosen face image into the private chat input box. The accepted data names an image under
 * the face/ path, which the popup helper turns into small-icon-sized content. With no text
 * selected it goes in at the cursor; with a selection it replaces the selected range. Reject does
 * nothing.
 */
package cn.mivofen.xiuparty.activity.message;

import cn.mivofen.xiuparty.callback.ObjectListener;
import cn.mivofen.xiuparty.task.PopupManager;

//表情选择回调
class PrivateChatFaceCallback implements ObjectListener
{
	final PrivateChatActivity activity;
	private final PopupManager emojiHelper;
	
	PrivateChatFaceCallback(PrivateChatActivity activity, PopupManager emojiHelper) 
	{
		this.activity = activity;
		this.emojiHelper = emojiHelper;
	}
	
	@Override
	public void accept(Object data) 
	{
		if (activity.inputEdit.getSelectionStart() == activity.inputEdit.getSelectionEnd()) 
		{
			//在光标处插入表情
			activity.inputEdit.getText().insert(
					activity.inputEdit.getSelectionStart(),
					emojiHelper.formatHtml(activity.getApplicationContext(), "face/" + data, 
							(int) emojiHelper.getSmallIconSize(activity.getApplicationContext())));
		} 
		else 
		{
			//替换被选择的字符为表情，光标停留在表情图片的右边
			int index = Math.min(activity.inputEdit.getSelectionStart(), activity.inputEdit.getSelectionEnd());
			// Start and end are ordered with min and max because a selection dragged backwards has
			// its start after its end.
			activity.inputEdit.getText().replace(index, Math.max(activity.inputEdit.getSelectionStart(), activity.inputEdit.getSelectionEnd()),
					emojiHelper.formatHtml(activity.getApplicationContext(), "face/" + data, 
							(int) emojiHelper.getSmallIconSize(activity.getApplicationContext())));
			// The cursor goes one character past the lower end of the selection; replacing characters 3
			// to 7 leaves it at 4.
			activity.inputEdit.setSelection(index + 1);
		}
	}
	@Override
	public void reject(Object data) 
	{ 
	}
}
