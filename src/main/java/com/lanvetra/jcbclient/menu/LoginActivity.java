/*
 * Offers login by phone and password, and third-party login through ShareSDK, storing the results
 * in BusinessData's static setters. Password login calls Business.userLogin with handler: code 3
 * stores the phone and password, and code 4 reports failure. The Wechat entry clears the stored
 * user id and phone, then calls login(2), which builds a Wechat Platform and passes it to
 * authorize with this activity as listener. onComplete copies the profile into BusinessData and
 * posts code 1 to handler, which calls Business.userLogin3P with loginHandler. The phone and
 * password fields are shared between the click listeners and the handlers that save them.
 */
package com.lanvetra.jcbclient.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

import java.util.HashMap;

public class LoginActivity extends AbsActivity implements PlatformActionListener{

	private EditText etUser;
	private EditText etPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The SDK is started before any Platform is built in login, and it is stopped again in
		// onDestroy.
		ShareSDK.initSDK(this);
		
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView tv = (TextView) findViewById(R.id.tvReg);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ShowActivity.class);
				intent.putExtra("title", "用户注册");
				intent.putExtra("content", ShowActivity.SHOW_CONTENT_REG);
				startActivity(intent);
			}
		});
		
		// The QQ and Weibo entries only show a notice dialog, so of the three third-party entries
		// only Wechat reaches login.
		tv = (TextView) findViewById(R.id.tvQQ);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OkCancelDialog dlg = new OkCancelDialog(LoginActivity.this, null, null);
				dlg.setMsg("此登录方式正在构建");
				dlg.setButtonText("确定", "取消");
				dlg.showDialog();
			}
		});
		tv = (TextView) findViewById(R.id.tvWechat);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Phone and password are blanked so the success handlers, which save these fields,
				// store empty values instead of an earlier password attempt's input.
				BusinessData.setLoginType(2);
				BusinessData.setUserId(0);
				BusinessData.setPhoneNum("");
				phone = "";
				password = "";
				login(2);
			}
		});
		tv = (TextView) findViewById(R.id.tvWeibo);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OkCancelDialog dlg = new OkCancelDialog(LoginActivity.this, null, null);
				dlg.setMsg("此登录方式正在构建");
				dlg.setButtonText("确定", "取消");
				dlg.showDialog();
			}
		});
		
		etUser = (EditText) findViewById(R.id.etUser);
		etPwd = (EditText) findViewById(R.id.etPwd);
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = etUser.getText().toString();
				password = etPwd.getText().toString();
				if(phone.equals("")||password.equals(""))
					Toast.makeText(getApplicationContext(), "手机号和密码不能为空！", Toast.LENGTH_SHORT).show();
				else {
					BusinessData.setLoginType(0);
					// The progress dialog is removed at the start of handler.handleMessage,
					// whatever code comes back.
					showProgressDialog("登录中…");
					Business.userLogin(handler, phone,password,BusinessData.channelId);
				}
			}
		});
		findViewById(R.id.tvForget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ResetPwdActivity.class);
				startActivity(intent);
				// The reset screen replaces this one, so going back from it does not return to
				// login.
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

	@Override
	protected void onDestroy() {
		// Stopped before super.onDestroy, matching the initSDK call in onCreate.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	/**
	 * Set by the password click or cleared by the Wechat click, then read by both handlers when a
	 * success code arrives.
	 */
	private String phone;
	private String password;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every code, including code 1 from onComplete, where this activity showed no
			// progress dialog.
			removeProgressDialog();
			switch (msg.what) {
			case 1: // 新用户登录3p
				// The share id and login type were set by onComplete and by the Wechat click. The
				// result goes to loginHandler, and this activity calls finish right after sending
				// the request.
				Business.userLogin3P(loginHandler, BusinessData.getShareId(),BusinessData.getLoginType());	
				finish();
				break;
			case 3: // 登录成功
				Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_LONG)
						.show();
				// The credentials are saved only after a success code, so a failed attempt leaves
				// the stored phone and password unchanged.
				BusinessData.setPhoneNum(phone);
				BusinessData.setPassword(password);
				finish();
				break;
			case 4: // 登录失败
				Toast.makeText(getApplicationContext(), "登录失败！", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}

	};
	/*
	 * 3p登录之后的反馈信息存储
	 */
	@SuppressLint("HandlerLeak")
	private Handler loginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:	// 登录失败
				// Resets the logon flag that onComplete set to true before the server answered.
				BusinessData.setLogon(false);
				Toast.makeText(getApplicationContext(), "登录失败！", Toast.LENGTH_LONG).show();
				break;
			case 3:// 登录成功
				Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_LONG)
						.show();
				// On the Wechat path, password is the empty string set by the Wechat click.
				BusinessData.setPassword(password);
				finish();
				break;
			default:
				break;

			}
		}
	};
	
	/**
	 * Types 1, 2 and 3 map to the QQ, Wechat and SinaWeibo platform classes. Any other value
	 * leaves platform null, and then nothing happens.
	 */
	public void login(int type) {
		Platform platform = null;
		switch (type) {
		case 1: //QQ登录
			platform = new QQ(LoginActivity.this);
			break;
		case 2: // 微信登录
			platform = new Wechat(LoginActivity.this);
			break;
		case 3: // 微博登录
			platform = new SinaWeibo(LoginActivity.this);
			break;
		default:
			break;
		}
		if(platform != null)
			authorize(platform);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Log.d("DBG", "action = " + action);
		// 8: 获取用户信息完成
		if (action == 8) {
			Message msg = new Message();
			msg.what = 1;
			String name = platform.getDb().getUserName();
			String headurl = platform.getDb().getUserIcon();
			Log.d("DBG", platform.getDb().getUserId());
			BusinessData.setUserName(name);
			BusinessData.setNickName(name);
			BusinessData.setHeadUrl(headurl);
			BusinessData.setLogon(true);
			BusinessData.setShareId(platform.getDb().getUserId()); // 第三方登录id
			// Sending through handler runs the next step on the thread that created handler, the
			// UI thread here, whichever thread this callback runs on.
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		
	}
	
	private void authorize(Platform plat) {
		// Clears any account data the platform kept from before, so each attempt authorizes again.
		// showUser(null) then requests the user's profile, and its completion is reported to
		// onComplete.
		plat.removeAccount(true);
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

}
