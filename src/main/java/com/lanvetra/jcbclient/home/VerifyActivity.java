/*
 * Lets the user enter an 11-character phone number, sends it through Business.verifyPhone with
 * this activity's handler, and shows a dialog saying whether verification passed. The reply
 * arrives on the handler as message 1 carrying a JSONObject, and its "status" field decides the
 * outcome. The submit button and all dialog buttons share one onClick. Confirming after success
 * opens SignUpSchoolActivity and closes this screen, while the other dialog buttons only dismiss
 * the dialog.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.uiutils.JSONTool;

import org.json.JSONObject;

public class VerifyActivity extends AbsActivity implements View.OnClickListener{

	/** 输入手机号 **/
	private EditText et_phone;
	/** 提交验证 **/
	private Button btn_verify;
	
	/**
	 * The no-argument Handler binds to the Looper of the thread creating the activity, so replies
	 * are handled on that thread. Message 1 must carry the JSONObject reply in obj; other what
	 * values are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// Only the exact value "y" counts as success; any other status shows the failure
				// dialog.
				if(JSONTool.getString((JSONObject) msg.obj, "status").equals("y")){
					showVerifyDialog(true);
				}else{
					showVerifyDialog(false);
				}
				break;
			}
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify);
		findBaseView();
		tvTitle.setText("抢购验证");
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_verify = (Button) findViewById(R.id.btn_verify);
		btn_verify.setOnClickListener(this);
	}

	/**
	 * 验证手机号
	 */
	private void verifyPhone(){
		final String phone = et_phone.getText().toString();
		// Only the length is checked, so any 11 characters, such as "1380013800x", are sent;
		// shorter or longer input only shows a toast.
		if(phone != null && phone.length() == 11){
			Business.verifyPhone(handler, phone);
		}else{
			showToast("请输出正确的手机号码");
		}
	}
	
	View dialogView;
	ImageView iv_notice;
	TextView tv_title;
	TextView tv_msg;
	Button btnNo;
	Button btnYes;
	Button btn_try;
	
	/**
	 * 弹出验证窗口
	 */
	private void showVerifyDialog(boolean isVerifySuccess){
		// The dialog view is inflated and its buttons wired only on first use; later calls reuse
		// the same views and just change their contents.
		if (dialogView == null) {
			dialogView = mInflater.inflate(R.layout.dialog_verify, null);
			iv_notice = (ImageView) dialogView.findViewById(R.id.iv_notice);
			tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
			tv_msg = (TextView) dialogView.findViewById(R.id.tv_msg);
			btnNo = (Button) dialogView.findViewById(R.id.btnNo);
			btnYes = (Button) dialogView.findViewById(R.id.btnYes);
			btn_try = (Button) dialogView.findViewById(R.id.btn_try);
			btnNo.setOnClickListener(this);
			btnYes.setOnClickListener(this);
			btn_try.setOnClickListener(this);
		}
		
		// Success hides the retry button and shows the ll_yes group, and failure does the reverse,
		// so only one set of actions is offered.
		if(isVerifySuccess){
			btn_try.setVisibility(View.GONE);
			dialogView.findViewById(R.id.ll_yes).setVisibility(View.VISIBLE);
			iv_notice.setImageResource(R.drawable.good_3x);
			tv_title.setText("验证成功！");
			tv_msg.setText("赶快选择驾校完成报名吧！");
		}else{
			btn_try.setVisibility(View.VISIBLE);
			dialogView.findViewById(R.id.ll_yes).setVisibility(View.GONE);
			iv_notice.setImageResource(R.drawable.no_3x);
			tv_title.setText("验证失败！");
			tv_msg.setText("请检查手机号码再试一试吧~");
		}
		
		showDialog(2, dialogView);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNo:
			// The field is cleared before dismissing so the next attempt starts empty.
			et_phone.setText("");
			removeDialog();
			break;
		case R.id.btnYes:
			startActivity(new Intent(this, SignUpSchoolActivity.class));
			// Finishing removes this screen, so going back from the sign-up screen skips it.
			finish();
			break;
		case R.id.btn_verify:
			verifyPhone();
			break;
		case R.id.btn_try:
			removeDialog();
			break;
		default:
			break;
		}
	}
}
