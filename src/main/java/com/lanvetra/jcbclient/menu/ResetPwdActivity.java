/*
 * Password reset screen: the user enters a phone number, requests a reset code and types the new
 * password twice. The code button runs the same 30-second countdown as registration: Timer ticks
 * are posted to timerHandler, and the enable flag blocks repeat requests. A successful reset saves
 * the user record with the new phone and password, then logs in again through loginHandler, which
 * closes the screen whatever the login result.
 */
package com.lanvetra.jcbclient.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 重设密码
 */

public class ResetPwdActivity extends AbsFragmentActivity {
	private EditText etPhone;
	private EditText etVfy;
	private EditText etPwd;
	private EditText etPwd2;

	private Button btnVrf = null;

	private Timer timer;
	private int time;

	/**
	 * Fields rather than locals because the reset reply handler reuses the submitted phone and
	 * password to save the user and log in again.
	 */
	private String phone = "";
	private String pwd = "";

	private boolean enable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);

		etPhone = (EditText) findViewById(R.id.etPhone);
		etVfy = (EditText) findViewById(R.id.etVerify);
		etPwd = (EditText) findViewById(R.id.etPwd);
		etPwd2 = (EditText) findViewById(R.id.etPwd2);

		btnVrf = (Button) findViewById(R.id.btnGetVrf);
		btnVrf.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored while a countdown runs.
				if (enable) {
					String phone = etPhone.getText().toString();
					if (phone.equals(""))
						Toast.makeText(getApplicationContext(), "请输入手机号！", Toast.LENGTH_SHORT).show();
					else {
						enable = false;
						time = 30;
						btnVrf.setBackgroundResource(R.color.white_bg);
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								Message message = new Message();
								message.what = 1;
								timerHandler.sendMessage(message);
							}
						};
						timer = new Timer(true);
						timer.schedule(task, 0, 1000);

						Business.getVerify4Reset(handler, phone);
					}
				}
			}
		});

		Button btn = (Button) findViewById(R.id.btnOK);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: phone, code, both passwords filled, then equal; only the
				// first failing check is reported.
				phone = etPhone.getText().toString();
				if (phone.equals(""))
					Toast.makeText(getApplicationContext(), "请输入手机号！", Toast.LENGTH_SHORT).show();
				else {
					String vrf = etVfy.getText().toString();
					if (vrf.equals(""))
						Toast.makeText(getApplicationContext(), "请输入验证码！", Toast.LENGTH_SHORT).show();
					else {
						pwd = etPwd.getText().toString();
						String pwd2 = etPwd2.getText().toString();
						if (pwd.equals("") || pwd2.equals(""))
							Toast.makeText(getApplicationContext(), "请输入密码！", Toast.LENGTH_SHORT).show();
						else if (!pwd.equals(pwd2))
							Toast.makeText(getApplicationContext(), "您两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
						else
							Business.resetPwd(handler, phone, vrf, pwd);
					}
				}
			}
		});

		findViewById(R.id.ivBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					Toast.makeText(getApplicationContext(), "验证码发送成功！", Toast.LENGTH_LONG).show();
					break;

				case 2:
					// A failed code send stops the countdown and re-enables the button; msg.obj
					// holds the message shown.
					timer.cancel();
					btnVrf.setText("获取验证码");
					btnVrf.setBackgroundResource(R.color.main_green);
					enable = true;

					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
					break;

				case 3:
					Toast.makeText(getApplicationContext(), "修改成功，正在重新登录...", Toast.LENGTH_SHORT).show();

					// Keeps the stored user name, nick name and share id but records the new
					// password and phone, which the login below then uses.
					String userName = BusinessData.getUserName();
					Business.saveUserinfo(0, userName, pwd, "", BusinessData.getNickName(), "", phone, "", "", 0, 0,
							BusinessData.getShareId());
					Business.userLogin(loginHandler, phone, pwd, BusinessData.channelId);
					break;

				case 4:
					Toast.makeText(getApplicationContext(), "提交失败，" + (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler loginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 3:
					Toast.makeText(getApplicationContext(), "重新登录成功！", Toast.LENGTH_LONG).show();
					finish();
					break;

				case 4:
					Toast.makeText(getApplicationContext(), "重新登录失败！", Toast.LENGTH_LONG).show();
					break;
			}
			// Runs for every reply code, so the screen closes after any login result, not only
			// success.
			finish();
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler timerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// Same countdown as registration: from 30 the button shows 29 down to 0, and the
				// tick after 0 unlocks it.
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
}
