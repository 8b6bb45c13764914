/*
 * Collects a feedback message and a contact string, checks them, and hands them to a
 * SettingsFetchTask with a MineSelfBackCallback to be submitted. Opening the screen sends a
 * live-status broadcast carrying 107, and leaving through the back button sends 108 before
 * finishing. Submission starts only when the message is non-empty and the contact passes either
 * the phone-number check or the email check in CommonUtils. In every other case a toast is shown
 * and nothing is sent.
 */
package cn.mivofen.xiuparty.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.mivofen.xiuparty.R;
import cn.mivofen.xiuparty.task.SettingsFetchTask;
import cn.mivofen.xiuparty.util.CommonUtils;

public class MineSelfBackActivity extends Activity implements View.OnClickListener{
	
	Context context;
	private ImageView backButton ;//返回按钮
	private Button submitButton ;//提交按钮
	private EditText messageEdit;//信息编辑框
	private EditText contactEdit;//联系方式
	
	Handler handler = new FeedbackHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_feedback);
		initViews();
	}

	private void initViews() {
		// context is only an alias of this activity, assigned once during view setup.
		context = this;
		
		backButton = (ImageView)findViewById(R.id.feedback_back);
		submitButton = (Button)findViewById(R.id.feedback_submit);
		messageEdit = (EditText)findViewById(R.id.feedback_msg);
		contactEdit = (EditText)findViewById(R.id.connect_info);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// Announces that the screen has opened; the matching 108 is sent only from the back
		// button, so leaving by the system back key sends nothing.
		Intent intent = new Intent("broadcast_action_live_status");
		intent.putExtra("broadcast_live_status", 107);
		this.sendBroadcast(intent);
		
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.feedback_back:
			Intent intent = new Intent("broadcast_action_live_status");
			intent.putExtra("broadcast_live_status", 108);
			this.sendBroadcast(intent);
			
			this.finish();
			break;
		case R.id.feedback_submit:
			// When a field is empty, the message check is tested first. An empty message with an
			// empty contact shows only the first toast, and a filled message with an empty contact
			// shows the contact prompt.
			if(TextUtils.isEmpty(messageEdit.getText().toString()) || TextUtils.isEmpty(contactEdit.getText().toString())){
				if(TextUtils.isEmpty(messageEdit.getText().toString())){
					Toast.makeText(MineSelfBackActivity.this, "" , Toast.LENGTH_SHORT).show();
					break;
				}
					Toast.makeText(MineSelfBackActivity.this, "请留下联系方式，么么哒！你懂的！" , Toast.LENGTH_SHORT).show();
			}else{
				// The contact must match a phone number or an email. A mismatch clears the field
				// so the user types it again, and no task is started.
				if(!CommonUtils.isPhoneNumber(contactEdit.getText().toString()) && !CommonUtils.isEmail(contactEdit.getText().toString())){
					contactEdit.setText("");
					Toast.makeText(MineSelfBackActivity.this, "联系方式不正确" , Toast.LENGTH_SHORT).show();
					break;
				}
				// The task takes the current texts from its constructor and reports back through
				// MineSelfBackCallback; the empty string given to execute carries no data.
				SettingsFetchTask feedbackTask = new SettingsFetchTask(this,messageEdit.getText().toString(),contactEdit.getText().toString(), new MineSelfBackCallback(MineSelfBackActivity.this));
				feedbackTask.execute("");
				
			}
			break;
		}
		
	}
	
}
