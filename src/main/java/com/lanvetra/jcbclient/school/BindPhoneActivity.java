/*
 * Phone binding screen. getCode starts a 30-second countdown on a daemon Timer, whose ticks are
 * posted to timerHandler on the main thread, and requests a code. While the countdown runs, enable
 * blocks new requests. bind checks the three fields and submits them with the stored share id and
 * login type. The handler reports each result and, on success, stores the phone and closes the
 * screen.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 第三方登录用户绑定手机号：手机号 + 验证码 + 密码，成功后记下手机号。
 */
public class BindPhoneActivity extends AbsActivity implements View.OnClickListener {
	private EditText etPhone, etVfy, etPwd;
	private Button btnVrf;
	private Timer timer;
	/**
	 * Seconds left in the countdown.
	 */
	private int time;
	/**
	 * False from a code request until the countdown ends or sending fails.
	 */
	private boolean enable = true;
	/**
	 * Kept from bind, so case 3 stores the number that was actually submitted.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		findBaseView();
		tvTitle.setText("绑定手机");
		etPhone = (EditText) findViewById(R.id.etPhone);
		etVfy = (EditText) findViewById(R.id.etVerify);
		etPwd = (EditText) findViewById(R.id.etPwd);
		btnVrf = (Button) findViewById(R.id.btnGetVrf);
		btnVrf.setOnClickListener(this);
		((Button) findViewById(R.id.btnBind)).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no ticks are posted after the screen is gone.
		if (timer != null)
			timer.cancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetVrf:
			getCode();
			break;
		case R.id.btnBind:
			bind();
			break;
		}
	}

	/** 1 验证码已发，2 发送失败（obj 为提示），3 绑定成功，4 绑定失败 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showToast("验证码发送成功！");
				break;
			case 2:
				// A failed send ends the countdown at once so the user can retry.
				timer.cancel();
				btnVrf.setText("获取验证码");
				enable = true;
				showToast((String) msg.obj);
				break;
			case 3:
				BusinessData.setPhoneNum(phone);
				showToast("绑定成功！");
				finish();
				break;
			case 4:
				showToast("绑定失败！");
				break;
			}
			// Runs for every code, including the code-request results for which no dialog was
			// shown.
			removeProgressDialog();
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The first tick fires immediately, so the label goes from 30 to 29 at once. After 30
			// ticks time is 0, and the next tick, about 30 s after the start, restores the button.
			if (time > 0) {
				time--;
				btnVrf.setText("获取验证码(" + time + ")");
			} else {
				timer.cancel();
				btnVrf.setText("获取验证码");
				enable = true;
			}
		}
	};

	private void bind() {
		phone = etPhone.getText().toString();
		String vrf = etVfy.getText().toString();
		String pwd = etPwd.getText().toString();
		if (phone.equals(""))
			showToast("请输入手机号！");
		else if (vrf.equals(""))
			showToast("请输入验证码！");
		else if (pwd.equals(""))
			showToast("请输入密码！");
		else {
			showProgressDialog();
			Business.userReg3P(handler, phone, vrf, pwd, BusinessData.getShareId(), BusinessData.getLoginType());
		}
	}

	private void getCode() {
		if (enable) {
			String p = etPhone.getText().toString();
			if (p.equals("")) {
				showToast("请输入手机号！");
			} else {
				enable = false;
				time = 30;
				// The argument true makes the timer thread a daemon.
				timer = new Timer(true);
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timerHandler.sendEmptyMessage(1);
					}
				}, 0, 1000);
				Business.getVerify(handler, p);
			}
		}
	}
}
