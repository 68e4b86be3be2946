/*
 * Binds the logged-in user to a driving school, and optionally a coach, using a name and an id
 * number. The school is picked in SelectSchoolActivity (request 1) and the coach in
 * SelectCoachActivity (request 2). Their results set schoolId, coachId and isnobind, which decide
 * what is shown and whether a coach is required. A confirmed bind calls Business.bindSchool. The
 * handler then reads BusinessData.getBindStatus: status 3 reloads the user and logs in again
 * through loginHandler, and statuses 1 and 2 show error dialogs.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;

public class BindActivity extends AbsFragmentActivity implements View.OnClickListener{

	private TextView tvSchool;
	private EditText etName;
	private EditText etId;
	/**
	 * -1 means no school has been chosen yet. The coach row checks for -1, and the bind check
	 * tests for values below 0.
	 */
	private int schoolId = -1;//驾校
	private int coachId = -1;//教练
	/**
	 * Set from the school pick result. A value of 1 makes the coach optional; 0, the default
	 * before any pick, makes a coach required.
	 */
	private int isnobind;//教练是否绑定
	private CheckBox cb_isbind_coach; //是否选择教练
	private TextView tvCoach;//教练
	private LinearLayout rl_select_coach;//选择教练
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		
		etName = (EditText) findViewById(R.id.etName);
		etId = (EditText) findViewById(R.id.etId);
		tvSchool = (TextView) findViewById(R.id.tvSchool);
		tvCoach = (TextView) findViewById(R.id.tvCoach);
		cb_isbind_coach = (CheckBox) findViewById(R.id.cb_isbind_coach);
		// The listener reads rl_select_coach, which is assigned later in onCreate. The listener
		// only runs when the box is toggled, and by then the field has been set.
		cb_isbind_coach.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					rl_select_coach.setVisibility(View.VISIBLE);
				}else{
					rl_select_coach.setVisibility(View.GONE);
				}
			}
		});
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.btnIgnore).setOnClickListener(this);
		findViewById(R.id.rlChange).setOnClickListener(this);
		rl_select_coach = (LinearLayout) findViewById(R.id.rl_select_coach);
		rl_select_coach.setOnClickListener(this);
		findViewById(R.id.btnBind).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 成功
				// Only status 3 logs in again, and only if loadUserInfo returns true. Otherwise
				// neither loginHandler branch runs and this screen stays open.
				if(BusinessData.getBindStatus() == 3){
					Toast.makeText(getApplicationContext(), "提交成功，正在重新登录...", Toast.LENGTH_SHORT).show();
					if (Business.loadUserInfo()) {
						BusinessData.setLoginType(0);
						Business.userLogin(loginHandler, BusinessData.getPhoneNum(),
								BusinessData.getPassword(),BusinessData.channelId);
					}
				} else{
					String id = (String) msg.obj;
					if(BusinessData.getBindStatus() == 2)
						showMyDialog("绑定失败，请正确填选择驾校");
					else if(BusinessData.getBindStatus() == 1)
						showMyDialog("绑定失败，请正确填写您的身份证号码");
				}
				break;
			case 2: // 失败
				Toast.makeText(getApplicationContext(), "提交失败，" + (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;

			}
			// Runs after every code, so the progress dialog shown by the confirm Runnable is
			// removed on success, failure and unknown codes. With status 3 it is removed before
			// the new login answers.
			removeProgressDialog();
		}

	};
	
	/*
	 * 登录之后的反馈信息存储
	 */
	@SuppressLint("HandlerLeak")
	private Handler loginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:// 登录成功
				Toast.makeText(getApplicationContext(), "重新登录成功！", Toast.LENGTH_LONG)
						.show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "重新登录失败！", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;

			}
			
			// Runs for every login code, so once the new login answers, the screen always moves on
			// to MySchoolActivity.
			startActivity(new Intent(BindActivity.this, MySchoolActivity.class));
			finish();
		}
	};
	
	private void showMyDialog(String content){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(content);
		builder.setPositiveButton("确认", null);
		builder.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			if(data != null){
				// Missing extras default to 0, not -1, so a result without "schoolid" counts as
				// school 0 and passes both school checks.
				schoolId = data.getIntExtra("schoolid", 0);
				
				isnobind = data.getIntExtra("isnobind", 0);
				
				// When isnobind is 0, the coach row is shown directly and the checkbox is hidden.
				// When it is 1, the checkbox is shown and the row stays hidden until the box is
				// ticked.
				if(isnobind == 0){
					cb_isbind_coach.setVisibility(View.GONE);
					rl_select_coach.setVisibility(View.VISIBLE);
				}else{
					cb_isbind_coach.setVisibility(View.VISIBLE);
					rl_select_coach.setVisibility(View.GONE);
				}
				
				Log.d("DBG","bind id = "+schoolId);
				tvSchool.setText(data.getStringExtra("school"));
				// A new school makes the earlier coach invalid, so coachId goes back to -1 and
				// must be chosen again unless isnobind is 1.
				tvCoach.setText(""); // 清空教练
				coachId = -1;
			}
		}
		if(requestCode == 2){
			if(data != null){
				// The coach result also refreshes the school label but not schoolId, which still
				// comes only from request 1.
				coachId = data.getIntExtra("coachid", 0);
				tvSchool.setText(data.getStringExtra("school"));
				tvCoach.setText(data.getStringExtra("coach")); 
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
		// Back and ignore both fall through to finish without binding.
		case R.id.btnIgnore:
			finish();
			break;
		case R.id.rlChange:
			Intent intent = new Intent(this, SelectSchoolActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_select_coach://选择教练
			// The coach picker needs a school, which it receives as the "schoolId" extra.
			if(schoolId != -1){
				Intent intent1 = new Intent(this, SelectCoachActivity.class);
				intent1.putExtra("schoolId", schoolId);
				startActivityForResult(intent1, 2);
			}else{
				showToast("请先选择驾校");
			}
			break;
		case R.id.btnBind:
			final String school = tvSchool.getText().toString();
			final String id = etId.getText().toString();
			final String name = etName.getText().toString();
			
			if(name.equals(""))
				Toast.makeText(getApplicationContext(), "亲~还没输入姓名哦~", Toast.LENGTH_SHORT).show();
			else if(id.equals(""))
				Toast.makeText(getApplicationContext(), "亲~还没输入身份证号哦~", Toast.LENGTH_SHORT).show();
			else if(schoolId < 0)
				Toast.makeText(getApplicationContext(), "亲~先选择驾校哦~", Toast.LENGTH_SHORT).show();
			else if(coachId < 0 && isnobind != 1)
				showToast("请选择教练");
			else {
				OkCancelDialog dlg = new OkCancelDialog(BindActivity.this,
						new Runnable() {
							@Override
							public void run() {
								// The progress dialog appears only after confirmation, and handler
								// removes it whatever code comes back.
								showProgressDialog("正在绑定…");
								Business.bindSchool(handler,BusinessData.getUserId(),schoolId,name,id,coachId);
							}
						}, null);
				// school is the label text captured when the bind button was clicked.
				dlg.setMsg("您确定要选择"+school+"吗？\n绑定操作只能执行一次哦。");
				dlg.showDialog();
			}
			break;
		}
	}
}
