/*
 * Lets the signed-in user bind to a driving school, and optionally a coach, by name and ID number,
 * then signs in again to refresh cached profile data. School and coach are picked in child
 * activities started with request codes 1 and 2. onActivityResult writes schoolId, coachId and
 * isnobind, which btn_bind checks before asking for confirmation. A confirmed bind whose reply has
 * res 3 runs login with stored credentials; loginSuccess copies the returned User into
 * BusinessData and preferences and opens MyDrivingTestActivity.
 */
package com.lanvetra.jcbclient.home3.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.User;
import com.lanvetra.jcbclient.service.SchoolService;
import com.lanvetra.jcbclient.service.UserService;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindSchoolActivity extends AbsActivity {
	@Bind(R.id.iv_head) CircleImageView iv_head;
	@Bind(R.id.et_name) EditText et_name;
	@Bind(R.id.et_id) EditText et_id;
	@Bind(R.id.tv_school) TextView tv_school;
	@Bind(R.id.tv_notice) TextView tv_notice;
	@Bind(R.id.ll_coach) View ll_coach;
	@Bind(R.id.iv_bind) ImageView iv_bind;
	@Bind(R.id.rl_select_coach) View rl_select_coach;
	@Bind(R.id.tv_coach) TextView tv_coach;
	/**
	 * -1 means nothing picked yet; a new school result resets coachId to -1, so a coach picked
	 * under an earlier school is never sent with a different one.
	 */
	int schoolId = -1;
	int coachId = -1;
	/**
	 * Set only from the school result; btn_bind accepts a coachId of -1 only when this equals 1.
	 */
	int isnobind; // 是否无需绑定： 1无需绑定，0需绑定

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_school);
		// Binding must follow setContentView, because the views are looked up in the inflated
		// layout; init then uses ll_coach, so it has to run after this.
		ButterKnife.bind(this);
		service = JCBApplication.getInstance().createCoreApi(SchoolService.class);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void showMyDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		// 设置确定按钮
		builder.setPositiveButton("确认", null);
		// 创建对话框
		AlertDialog ad = builder.create();
		// 显示对话框
		ad.show();
	}

	private void init() {
		// The coach section stays hidden until onActivityResult receives a school and shows it.
		ll_coach.setVisibility(View.GONE);
	}

	SchoolService service;

	@OnClick(R.id.iv_back)
	void back() {
		finish();
	}

	@OnClick(R.id.iv_bind)
	void iv_bind() {
		// GONE, which a school result with isnobind 1 sets, also counts as not visible, so the
		// first tap opens the row; closing uses INVISIBLE, which keeps the row's space in the
		// layout.
		if (rl_select_coach.getVisibility() == View.VISIBLE) {
			iv_bind.setImageResource(R.drawable.common_item_btn_nor);
			rl_select_coach.setVisibility(View.INVISIBLE);
		} else {
			iv_bind.setImageResource(R.drawable.common_item_btn_sel);
			rl_select_coach.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.rl_select_school)
	void select_school() {
		Intent intent = new Intent(this, SelectSchool3Activity.class);
		// Request code 1 is matched in onActivityResult, which reads the schoolid, isnobind and
		// school extras.
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.rl_select_coach)
	void select_coach() {
		// Coaches are listed per school, so the school id is passed as an extra; with no school
		// picked the user gets a hint instead.
		if (schoolId != -1) {
			Intent intent = new Intent(this, SelectCoach3Activity.class);
			intent.putExtra("schoolId", schoolId);
			startActivityForResult(intent, 2);
		} else {
			showToast("请先选择驾校");
		}
	}

	@OnClick(R.id.btn_bind)
	void btn_bind() {
		// The school text only feeds the confirmation message; bind sends schoolId, not this text.
		final String school = tv_school.getText().toString();
		final String id = et_id.getText().toString();
		final String name = et_name.getText().toString();
		// Checks run in the order name, ID, school, coach and stop at the first failure, so one
		// message shows; for example, an empty name with no school shows only the name hint.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getApplicationContext(), "亲~还没输入姓名哦~",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(id)) {
			Toast.makeText(getApplicationContext(), "亲~还没输入身份证号哦~",
					Toast.LENGTH_SHORT).show();
		} else if (schoolId < 0) {
			Toast.makeText(getApplicationContext(), "亲~先选择驾校哦~",
					Toast.LENGTH_SHORT).show();
		} else if ((coachId < 0 && isnobind != 1)) {
			showToast("请选择教练");
		} else {
			// The request is sent only from the confirm action, and the progress dialog is shown
			// first so that bind's callbacks have one to remove.
			OkCancelDialog dlg = new OkCancelDialog(this, new Runnable() {
				@Override
				public void run() {
					showProgressDialog("正在绑定…");
					bind(name, id);
				}
			}, null);
			dlg.setMsg("您确定要选择" + school + "吗？\n绑定操作只能执行一次哦。");
			dlg.showDialog();
		}
	}

	void bind(final String name, final String idcard) {
		// coachId is sent as is, which is -1 when isnobind is 1 and no coach was picked.
		service
				.bindSchool(JCBApplication.user.userid, schoolId, name, idcard,
						coachId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<BindMsg>>() {
					@Override
					public void onCompleted() {
						// onCompleted and onError both close the progress dialog, so it is removed
						// whether the call ends normally or with an error.
						removeProgressDialog();
					}

					@Override
					public void onError(Throwable e) {
						removeProgressDialog();
					}

					@Override
					public void onNext(Result<BindMsg> result) {
						if (null != result && null != result.data) {
							BindMsg msg = result.data;
							// res 1 means a bad ID, 2 a bad school and 3 success; any other res
							// value shows nothing.
							if (msg.res == 1) { // 身份证错误
								showMyDialog("绑定失败，请正确填写您的身份证号码");
							} else if (msg.res == 2) { // 驾校id错误
								showMyDialog("绑定失败，请正确填选择驾校");
							} else if (msg.res == 3) { // 成功
								showToast("绑定成功");
								// Signing in again lets loginSuccess refresh the cached data from
								// the user record the server returns after binding.
								login();
							}
						} else {
							showToast("绑定失败");
						}
					}
				});
	}

	/**
	 * 根据本地保存的手机号、密码重新登陆
	 */
	void login() {
		showProgressDialog("重新登录中…");
		UserService userService = JCBApplication.getInstance().createCoreApi(
				UserService.class);
		Context context = getApplicationContext();
		// Credentials are read from the preferences saved under the keys phone and pwd.
		String phone = (String) SharedPreferencesUtils.getParam(context,
				"phone", "");
		String password = (String) SharedPreferencesUtils.getParam(context,
				"pwd", "");
		userService
				.login(phone, password, JCBApplication.channelId)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<User>>() {
					@Override
					public void onCompleted() {
						removeProgressDialog();
					}

					@Override
					public void onError(Throwable e) {
						removeProgressDialog();
						showToast("重新登录失败");
					}

					@Override
					public void onNext(Result<User> result) {
						if (null != result) {
							if (null != result.data) {
								// Only status "y" replaces the global user and runs loginSuccess;
								// any other status leaves JCBApplication.user as it was.
								if (null != result.status
										&& result.status.equals("y")) {
									JCBApplication.user = result.data;
									loginSuccess();
								}
								removeProgressDialog();
								if (!TextUtils.isEmpty(result.info)) {
								}
							}
						}
					}
				});
	}

	void loginSuccess() {
		// Copies the User fields into BusinessData; the nickname is also taken from username.
		if (null != JCBApplication.user) {
			User user = JCBApplication.user;
			// 将 用户相关信息 存入 本地缓存
			SharedPreferencesUtils.setObject(this, user);

			// 设置用户状态为登录中
			BusinessData.setLogon(true);

			BusinessData.setUserName(user.username);
			BusinessData.setRealName(user.realname);
			BusinessData.setNickName(user.username);
			if (user.photo != null && user.photo.contains(" ")) {
			}
			BusinessData.setHeadUrl(user.photo);
			BusinessData.setSex(user.sex);
			BusinessData.setBirthday(user.birthday);
			BusinessData.setPhoneNum(user.phone);
			BusinessData.setUserId(user.userid);
			BusinessData.setMyStatus(user.nowkm);
			BusinessData.setNextSbj(user.yykm);
			BusinessData.payType = user.payType;
			int pass = user.bishipass;
			BusinessData.setPass(pass == 1);

			// 教练信息
			BusinessData.setMyCoachId(user.jlid);
			String coach = user.jlname;
			// An empty coach or school name is stored as a dash placeholder so the display is
			// never blank.
			if (TextUtils.isEmpty(coach)) {
				coach = "——";
			}
			BusinessData.setMyCoach(coach);
			BusinessData.setMyCoachPhone(user.jlphone);
			// 驾校信息
			BusinessData.setMySchoolId(user.schoolid);
			String school = user.schoolname;
			if (TextUtils.isEmpty(school)) {
				school = "——";
			}
			BusinessData.setMySchool(school);
			BusinessData.setMySchoolPhone(user.schoolphone);
			BusinessData.setMySchoolAddr(user.schooladdress);

			String myBegin = user.yiyong;
			// 学车剩余时间
			int myTime = user.shengyu;
			BusinessData.setRemainTime(myTime);

			// 绑定驾校
			BusinessData.setBindStatus(user.bindstatus);
			BusinessData.setBoundSchool(user.bindschool);
			BusinessData.setBoundPhone(user.bindphone);
			BusinessData.setBoundAddr(user.bindaddr);
			int schoolStatus = user.schoolstatus;
			// schoolstatus 0 marks the school enabled; any other value disables it.
			BusinessData.setSchoolEnabled(schoolStatus == 0);

			// 跳转到我的驾考页
			startActivity(new Intent(this, MyDrivingTestActivity.class));
			// Finishing removes this screen, so going back from MyDrivingTestActivity does not
			// return to the bind form.
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picking a school clears the chosen coach, its text and head image, since a coach belongs to one
		// school. With isnobind 0 the coach row is forced open; otherwise the row is hidden and
		// iv_bind lets the user open it.
		if (requestCode == 1 && null != data) {
			// Missing extras read as 0, so schoolId becomes 0 here; btn_bind rejects only negative
			// ids.
			schoolId = data.getIntExtra("schoolid", 0);
			isnobind = data.getIntExtra("isnobind", 0);
			if (isnobind == 0) {
				rl_select_coach.setVisibility(View.VISIBLE);
				tv_notice.setVisibility(View.GONE);
				iv_bind.setVisibility(View.GONE);
			} else {
				rl_select_coach.setVisibility(View.GONE);
				tv_notice.setVisibility(View.VISIBLE);
				iv_bind.setVisibility(View.VISIBLE);
			}
			Log.d("DBG", "bind id = " + schoolId);
			tv_school.setText(data.getStringExtra("school"));
			tv_coach.setText("");
			coachId = -1;
			ll_coach.setVisibility(View.VISIBLE);
			iv_head.setImageResource(R.drawable.default_img_head);
		}
		if (requestCode == 2 && null != data) {
			// A coach result also rewrites the school text; a non-empty logo is loaded into
			// iv_head at 200 by 200, with the default head shown while loading and on failure.
			coachId = data.getIntExtra("coachid", 0);
			tv_school.setText(data.getStringExtra("school"));
			tv_coach.setText(data.getStringExtra("coach"));
			String logo = data.getStringExtra("logo");
			if (!TextUtils.isEmpty(logo)) {
				Picasso.with(BindSchoolActivity.this).load(logo).resize(200, 200)
						.error(R.drawable.default_img_head)
						.placeholder(R.drawable.default_img_head).into(iv_head);
			}
		}
	}

	/**
	 * Reply body for bindSchool; onNext decides the outcome from res, and resremark is not read in
	 * this class.
	 */
	public class BindMsg {

		public int res;
		public String resremark;
	}
}
