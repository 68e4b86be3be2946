/*
 * Login screen for a phone number and password. A button click checks both fields, shows a
 * progress dialog and calls login(), which runs the UserService request on a new thread and
 * handles the result on the main thread. On success, the returned User is stored in JCBApplication
 * and SharedPreferences and copied into BusinessData by setBusinessData(); the activity then
 * finishes. A follow-up profile request from getUserInfo() may still be running after that. The
 * two Handler fields react to message codes (1, 3, 4) that this file never sends itself.
 */
package com.lanvetra.jcbclient.home3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.User;
import com.lanvetra.jcbclient.entity.UserInfo;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.service.UserService;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends AbsActivity {
	private EditText etUser;
	private EditText etPwd;
	
	/**
	 * Set only when the login button is clicked. Both success paths store them, so they must be
	 * filled before a result arrives.
	 */
	private String phone;
	private String pwd;

	/**
	 * Created once in onCreate; login() dereferences it, so login must not run before onCreate.
	 */
	UserService service;

	/**
	 * Created during activity construction, so its messages are handled on the main thread. Every
	 * message first dismisses the progress dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			removeProgressDialog();
			// Code 1 starts a third-party login and gives it loginHandler. Code 3 saves the
			// credentials and the "hasLogin" flag. Code 4 only shows a toast.
			switch (msg.what) {
			case 1:
				// 第三方登录
				
				Business.userLogin3P(loginHandler, BusinessData.getShareId(), BusinessData.getLoginType());
				// 结束自己
				finish();
				break;
			case 3:
				// 登录成功
				Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_LONG)
						.show();

				// 存储登录信息
				BusinessData.setPhoneNum(phone);
				BusinessData.setPassword(pwd);
				SharedPreferencesUtils.setParam(getApplicationContext(),
						"phone", phone);
				SharedPreferencesUtils.setParam(getApplicationContext(), "pwd",
						pwd);
				SharedPreferencesUtils.setParam(getApplicationContext(),
						"hasLogin", true);

				// 更新登录信息
				BusinessData.setLogon(true);
				// 结束自己
				finish();
				break;
			case 4:
				// 登录失败
				Toast.makeText(getApplicationContext(), "登录失败！", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};
	//登录handler
		@SuppressLint("HandlerLeak")
		private Handler loginHandler = new Handler() {
			// Codes 3 and 4 go through the same statements: both copy the typed phone and password
			// into BusinessData and finish the activity. Other codes are ignored.
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				//登录成功
				case 3:
					
				//登录失败
				case 4:
					
					// 显示toast
					Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_LONG).show();

					// 存储登录信息
					BusinessData.setPhoneNum(phone);
					BusinessData.setPassword(pwd);

					// 结束自己
					finish();
					break;
				default:
					break;
				}
			};
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		service = JCBApplication.getInstance().createCoreApi(UserService.class);
		// 返回
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 注册
		TextView tv = (TextView) findViewById(R.id.tvReg);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						RegisterActivity.class);
				startActivity(intent);
			}

		});

		// 手机号
		etUser = (EditText) findViewById(R.id.etUser);

		// 密码
		etPwd = (EditText) findViewById(R.id.etPwd);

		// 登录
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = etUser.getText().toString();
				pwd = etPwd.getText().toString();

				// Only empty strings are rejected, so a field holding just spaces still reaches
				// the server. Login type 0 marks a phone/password login, as opposed to the
				// third-party path.
				if (!phone.equals("") && !pwd.equals("")) {
					// 登录方式
					BusinessData.setLoginType(0);

					showProgressDialog("登录中…");
					login(phone,pwd,JCBApplication.channelId);
				} else {
					Toast.makeText(getApplicationContext(), "手机号和密码不能为空！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 忘记密码
		findViewById(R.id.tvForget).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// "Forgot password" opens the same RegisterActivity and tells it apart
						// only by the "title" extra.
						Intent intent = new Intent(getApplicationContext(),
								RegisterActivity.class);
						intent.putExtra("title", "找回密码");
						startActivity(intent);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();


	}
	
	/**
	 * Reads JCBApplication.user.userid, so it must run only after a successful login has set the
	 * user. An error only dismisses the dialog. A null result or null data leaves the cached
	 * profile unchanged.
	 */
	void getUserInfo() {
		MyService service = JCBApplication.getInstance().createCoreApi(MyService.class);
		service.getUserInfo(JCBApplication.user.userid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<UserInfo>>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						removeProgressDialog();
					}

					@Override
					public void onNext(Result<UserInfo> result) {
						if (result == null || result.data == null) {
							return;
						}
						JCBApplication.userInfo = result.data;
						SharedPreferencesUtils.setObject(LoginActivity.this, result.data);
					}

				});
	}

	/**
	 * The request runs on a fresh thread, and every callback runs on the main thread. The dialog
	 * is removed in onNext, onError and onCompleted, so it closes whichever path ends the call.
	 */
	void login(String phone, String password, String channelid) {
		service.login(phone, password, channelid).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Observer<Result<User>>() {

			@Override
			public void onCompleted() {
				removeProgressDialog();
			}

			@Override
			public void onError(Throwable e) {
				removeProgressDialog();
				showToast("登录失败");
			}

			@Override
			public void onNext(Result<User> result) {
				// A null result returns early and shows nothing; the dialog is still closed later
				// by onCompleted.
				if (result == null) {
					return;
				}
				// Success needs status exactly "y" and a non-null user. The user is set first
				// because getUserInfo reads its id. loginSuccess then finishes the activity while
				// the profile request is still pending.
				if (result.status != null && result.status.equals("y") && result.data != null) {
					JCBApplication.user = result.data;
					getUserInfo();
					loginSuccess();
				}
				// Any non-empty server message is shown, whether the login succeeded or failed.
				removeProgressDialog();
				if (!TextUtils.isEmpty(result.info)) {
					showToast(result.info);
				}
			}

		});
		

	}
	
	/**
	 * Does nothing unless login() has stored a user. Saves the User object and the credentials,
	 * then finishes the screen.
	 */
	void loginSuccess(){
		if (JCBApplication.user == null) {
			return;
		}
		
		User data = JCBApplication.user;
		
		SharedPreferencesUtils.setObject(this, data);
		SharedPreferencesUtils.setParam(getApplicationContext(), "phone", phone);
		SharedPreferencesUtils.setParam(getApplicationContext(), "pwd", pwd);
		SharedPreferencesUtils.setParam(getApplicationContext(), "hasLogin", true);
		setBusinessData(data);
		finish();
	}

	/** 登录用户写入旧界面读取的 BusinessData（自动登录也用） */
	static void setBusinessData(User data) {
		// Copies the User into BusinessData fields field by field. The nickname is taken from
		// username. Pass is true only when bishipass is 1, and the school counts as enabled only
		// when schoolstatus is 0.
		BusinessData.setLogon(true);
		
		BusinessData.setUserName(data.username);
		BusinessData.setRealName(data.realname);
		BusinessData.setNickName(data.username);
		// 头像
		if (data.photo != null && data.photo.contains(" ")) {
		}

		BusinessData.setHeadUrl(data.photo);
		// 性别
		BusinessData.setSex(data.sex);
		// 生日
		BusinessData.setBirthday(data.birthday);
		// 电话
		BusinessData.setPhoneNum(data.phone);
		// 用户id
		BusinessData.setUserId(data.userid);

		// 我的现状
		BusinessData.setMyStatus(data.nowkm);
		// 下一科目
		BusinessData.setNextSbj(data.yykm);
		// 支付方式
		BusinessData.payType = data.payType;
		// 是否通过
		BusinessData.setPass(data.bishipass == 1);

		// 我的教练
		BusinessData.setMyCoachId(data.jlid);
		// Empty or null coach and school names are replaced by the placeholder "——". For example,
		// a null jlname stores "——", not null.
		String mJiaolian = data.jlname;
		if (TextUtils.isEmpty(mJiaolian)) {
			mJiaolian = "——";
		}
		BusinessData.setMyCoach(mJiaolian);
		// 教练电话
		BusinessData.setMyCoachPhone(data.jlphone);
		// 我的学校
		BusinessData.setMySchoolId(data.schoolid);
		String mXuexiao = data.schoolname;
		if (TextUtils.isEmpty(mXuexiao)) {
			mXuexiao = "——";
		}
		BusinessData.setMySchool(mXuexiao);
		// 学校电话
		BusinessData.setMySchoolPhone(data.schoolphone);
		// 学校地址
		BusinessData.setMySchoolAddr(data.schooladdress);
		// 剩余小时数
		BusinessData.setRemainTime(data.shengyu);
		// 已用小时数
		String mYiyong = data.yiyong;
		BusinessData.setBindStatus(data.bindstatus);
		// 绑定学校
		BusinessData.setBoundSchool(data.bindschool);
		// 绑定电话
		BusinessData.setBoundPhone(data.bindphone);
		// 绑定地址
		BusinessData.setBoundAddr(data.bindaddr);
		// 学校状态
		BusinessData.setSchoolEnabled(data.schoolstatus == 0);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
