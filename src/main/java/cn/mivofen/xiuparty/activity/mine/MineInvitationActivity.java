/*
 * Shows the current user's invitation code and download address, and copies either one to the
 * system clipboard from its button with a confirming toast. onCreate fetches the clipboard service
 * once, and initViews fills both text fields from AppState.currentUser and routes all three
 * buttons to onClick.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.config.AppState;

public class MineInvitationActivity extends Activity implements OnClickListener {

	private Button addressCopyButton;
	private Button codeCopyButton;

	private TextView invitationCode;
	private TextView invitationAddress;

	private ImageView exitButton;

	private ClipboardManager clipboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_invitation);

		// Kept in a field because onClick uses it on each copy; this is the android.content
		// ClipboardManager, whose setText puts plain text on the clipboard.
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		initViews();

	}

	private void initViews() {

		addressCopyButton = (Button) findViewById(R.id.mine_invitation_adrr_copy);
		codeCopyButton = (Button) findViewById(R.id.mine_invitation_code_copy);
		invitationCode = (TextView) findViewById(R.id.mine_invitation_code);
		invitationAddress = (TextView) findViewById(R.id.mine_invitation_adrr);
		exitButton = (ImageView) findViewById(R.id.mine_invitation_exit);

		addressCopyButton.setOnClickListener(this);
		codeCopyButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);

		invitationCode.setText(AppState.currentUser.getInvitationCode());
		invitationAddress.setText(AppState.currentUser.getDownloadUrl());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.mine_invitation_exit:
			finish();
			break;

		case R.id.mine_invitation_code_copy:

			// Copies from AppState again rather than reading the TextView, so the clipboard gets
			// the current user's value even if the shown text differs.
			clipboard.setText(AppState.currentUser.getInvitationCode());
			Toast.makeText(this, "已成功复制邀请码！", Toast.LENGTH_SHORT).show();
			break;

		case R.id.mine_invitation_adrr_copy:
			clipboard.setText(AppState.currentUser.getDownloadUrl());
			Toast.makeText(this, "已成功复制下载地址！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

}
