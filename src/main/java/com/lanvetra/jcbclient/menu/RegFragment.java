/*
 * Registration fragment: the user enters a phone number, requests a verification code, types a
 * password and submits. Requesting a code starts a 30-second countdown; a background Timer posts
 * each tick to timerHandler, so button text changes on the main thread. The enable flag blocks new
 * requests until the countdown ends or the server reports a send failure. Business-layer replies
 * arrive on handler as codes 1 to 4: code sent, code failed, registration done, registration
 * failed. setContext supplies the activity used for toasts, the location helper, the agreement
 * screen and finishing after success.
 */
package com.lanvetra.jcbclient.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.home3.UserAgreementActivity;
import com.lanvetra.jcbclient.uiutils.MyLocation;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */

public class RegFragment extends MyBaseFragment implements OnClickListener {
	/**
	 * Comes from the host through setContext rather than from the fragment itself; null until that
	 * call.
	 */
	private Activity mContext = null;

	private EditText etPhone;
	private EditText etVfy;
	private EditText etPwd;

	private CheckBox cb_eye;
	private Button btnVrf = null;

	private Timer timer;
	/**
	 * Seconds left in the countdown; set to 30 on each code request and lowered once per tick.
	 */
	private int time;

	/**
	 * True when a code may be requested, false while a countdown runs.
	 */
	private boolean enable = true;

	private CheckBox cb_agree;

	MyLocation myLocation;

	public void setContext(Activity ctx) {
		mContext = ctx;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// register reads the last fix from the static MyLocation.location field, not from this
		// instance.
		myLocation = new MyLocation(mContext);

		View content = inflater.inflate(R.layout.fragment_reg, container, false);
		etPhone = (EditText) content.findViewById(R.id.etPhone);
		etVfy = (EditText) content.findViewById(R.id.etVerify);
		etPwd = (EditText) content.findViewById(R.id.etPwd);
		btnVrf = (Button) content.findViewById(R.id.btnGetVrf);
		btnVrf.setOnClickListener(this);

		cb_agree = (CheckBox) content.findViewById(R.id.cb_agree);

		cb_eye = (CheckBox) content.findViewById(R.id.cb_eye);
		cb_eye.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});

		Button btn = (Button) content.findViewById(R.id.btnReg);
		btn.setOnClickListener(this);

		content.findViewById(R.id.tv_agreement).setOnClickListener(this);
		return content;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecks the agreement box on every resume, so an earlier uncheck does not survive
		// leaving and returning.
		cb_agree.setChecked(true);// 默认同意
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.btnGetVrf: // 获取验证码
				getCode();
				break;

			case R.id.btnReg: // 注册
				register();
				break;

			case R.id.tv_agreement:// 用户协议
				mContext.startActivity(new Intent(mContext, UserAgreementActivity.class));
				break;
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					Toast.makeText(mContext, "验证码发送成功！", Toast.LENGTH_LONG).show();
					break;

				case 2:
					// A failed send stops the countdown early and re-enables the button so the
					// user can retry at once; msg.obj holds the text shown.
					timer.cancel();
					btnVrf.setText("获取验证码");
					btnVrf.setBackgroundResource(R.color.main_green);
					enable = true;

					Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
					break;

				case 3:
					Toast.makeText(mContext, "注册成功！", Toast.LENGTH_LONG).show();
					// Success closes the host activity, not just this fragment.
					if (mContext != null)
						mContext.finish();
					break;

				case 4:
					Toast.makeText(mContext, "注册失败！", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler timerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// Starting at 30, ticks show 29 down to 0 and the next tick resets the button, so
				// the button stays locked for about 31 seconds.
				if (time > 0) {
					time--;
					btnVrf.setText("获取验证码(" + time + ")");
				} else {
					timer.cancel();
					btnVrf.setText("获取验证码");
					btnVrf.setBackgroundResource(R.color.main_green);
					enable = true;
				}
			}
		}
	};

	private void register() {
		String phone = etPhone.getText().toString();
		String vrf = etVfy.getText().toString();
		String pwd = etPwd.getText().toString();

		if (phone.equals(""))
			Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
		else if (vrf.equals(""))
			Toast.makeText(mContext, "请输入验证码！", Toast.LENGTH_SHORT).show();
		else if (pwd.equals(""))
			Toast.makeText(mContext, "请输入密码！", Toast.LENGTH_SHORT).show();
		else {
			// The agreement is checked only after all three fields are filled, so a missing field
			// is reported first.
			if (!cb_agree.isChecked()) {
				Toast.makeText(mContext, "请同意用户协议", Toast.LENGTH_LONG).show();
				return;
			}

			// Without a location fix, registration still goes out with zero coordinates and an
			// empty address.
			double latitude = 0;
			double longitude = 0;
			String address = "";
			if (MyLocation.location != null) {
				latitude = MyLocation.location.getLatitude();
				longitude = MyLocation.location.getLongitude();
				address = MyLocation.location.getAddrStr();
			}

			Business.userReg(handler, phone, vrf, pwd, latitude, longitude, address);
		}
	}

	private void getCode() {
		if (enable) {
			String phone = etPhone.getText().toString();
			if (phone.equals(""))
				Toast.makeText(mContext, "请输入手机号！", Toast.LENGTH_SHORT).show();
			else {
				enable = false;
				time = 30;
				// The white background marks the button as locked; green returns when the
				// countdown ends or the send fails.
				btnVrf.setBackgroundResource(R.color.white_bg);
				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						Message message = new Message();
						message.what = 1;
						timerHandler.sendMessage(message);
					}
				};

				// Daemon timer with no initial delay and a one-second period, so the first tick
				// fires at once and shows 29.
				timer = new Timer(true);
				timer.schedule(task, 0, 1000);
				Business.getVerify(handler, phone);
			}
		}
	}
}
