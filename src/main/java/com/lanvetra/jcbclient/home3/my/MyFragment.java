/*
 * Builds the "my" tab of HomeActivity3, which shows the signed-in user's points, coupon count and
 * avatar and turns each row into a shortcut to another screen. onCreateView binds the layout,
 * keeps the host activity and the service, and then init routes every clickable row to onClick.
 * Each resume refreshes the header from the static JCBApplication.user and fetches the about URL
 * again. onClick sends most rows through isLogin, so a signed-out user lands on LoginActivity
 * instead.
 */
package com.lanvetra.jcbclient.home3.my;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Result;
import com.lanvetra.jcbclient.entity.User;
import com.lanvetra.jcbclient.home.AdvActivity;
import com.lanvetra.jcbclient.home3.HomeActivity3;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.home3.circle.MyCircleActivity;
import com.lanvetra.jcbclient.menu.MyPartnerOrderActivity;
import com.lanvetra.jcbclient.service.MyService;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的
 * 
 */
public class MyFragment extends MyBaseFragment implements View.OnClickListener {

	@Bind(R.id.rl_integral)
	View rl_integral;
	@Bind(R.id.iv_head)
	CircleImageView iv_head;
	@Bind(R.id.tv_coupons)
	TextView tv_coupons;
	@Bind(R.id.v_statusbar)
	View vStatusBar;
	@Bind(R.id.iv_notive_partner)
	ImageView iv_notive_partner;
	@Bind(R.id.rl_wallet)
	View rl_wallet;
	@Bind(R.id.tv_integral)
	TextView tv_integral;
	@Bind(R.id.tv_balance)
	TextView tv_balance;
	@Bind(R.id.iv_notive_consumption)
	ImageView iv_notive_consumption;
	@Bind(R.id.rl_coupons)
	View rl_coupons;
	@Bind(R.id.iv_notice_appointment)
	ImageView iv_notice_appointment;

	/**
	 * Cast once in onCreateView, so hosting this fragment in any other activity throws
	 * ClassCastException; it serves as the context for most Intents and for the dialog.
	 */
	private HomeActivity3 homeActivity3;

	MyService service;
	/**
	 * Only a non-empty answer from getAbout replaces this value, so tapping about before the first
	 * successful fetch passes an empty url, and a failed refetch keeps the last good one.
	 */
	String url = "";

	private Dialog underConstructionDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		content = inflater.inflate(R.layout.fragment_my, container, false);
		ButterKnife.bind(this, content);
		homeActivity3 = (HomeActivity3) getMyActivity();
		service = JCBApplication.getInstance().createCoreApi(MyService.class);
		init();
		return content;
	}

	@Override
	public void onResume() {
		// A null JCBApplication.user means signed out; in that case only the avatar is reset, and
		// the point and coupon texts keep whatever they showed before.
		if (JCBApplication.user != null) {
			setData(JCBApplication.user);
		} else {
			iv_head.setImageResource(R.drawable.default_img_head);
		}
		getAbout();
		super.onResume();
	}

	void getAbout() {
		// The request runs on a new thread and onNext runs on the main thread, which is also where
		// onClick reads url.
		service.getAbout().subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Result<String>>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Result<String> result) {
						if (result != null && !TextUtils.isEmpty(result.data)) {
							url = result.data;
						}
					}
				});
	}

	public void setData(User user) {
		// Appending "" gives setText text; if score or cpncount is an int, a bare int would be
		// read as a string resource id.
		tv_integral.setText(user.score + "");
		tv_coupons.setText(user.cpncount + "");
		// The photo is loaded only when a path exists; Picasso scales it to 400 by 400 and shows
		// the default head while loading or on error, and the "UserHead" tag groups these
		// requests.
		if (!TextUtils.isEmpty(user.photo))
			Picasso.with(getMyActivity()).load(JCBApplication.user.photo)
					.resize(400, 400).error(R.drawable.default_img_head)
					.placeholder(R.drawable.default_img_head).tag("UserHead")
					.into(iv_head);
	}

	private void init() {
		iv_head.setOnClickListener(this);
		// Rows without a bound field are found in content directly; each id registered here, plus
		// the dialog's iv_close, needs a case in onClick, or the tap falls to default and does
		// nothing.
		content.findViewById(R.id.iv_sign_in).setOnClickListener(this);
		content.findViewById(R.id.iv_setting).setOnClickListener(this);
		rl_integral.setOnClickListener(this);
		rl_coupons.setOnClickListener(this);
		setStatusBarHeight(getStatusBarHeight());
		content.findViewById(R.id.rl_order_appointment).setOnClickListener(
				this);
		content.findViewById(R.id.rl_order_partner).setOnClickListener(this);
		content.findViewById(R.id.rl_order_consumption).setOnClickListener(
				this);
		content.findViewById(R.id.rl_my_school).setOnClickListener(this);
		content.findViewById(R.id.rl_my_circle).setOnClickListener(this);
		content.findViewById(R.id.rl_integral_shop).setOnClickListener(this);
		content.findViewById(R.id.rl_my_collection).setOnClickListener(this);
		content.findViewById(R.id.rl_complaint).setOnClickListener(this);
		content.findViewById(R.id.rl_feedback).setOnClickListener(this);
		content.findViewById(R.id.rl_about).setOnClickListener(this);
	}

	private void showConstructionDialog() {
		if (underConstructionDialog == null) {
			underConstructionDialog = new Dialog(homeActivity3,
					R.style.dialog3);
			underConstructionDialog.setContentView(R.layout.dialog_under_construction);
			underConstructionDialog.findViewById(R.id.iv_close).setOnClickListener(this);
		}
		underConstructionDialog.show();
	}

	public void setStatusBarHeight(int VStatusBarHeight) {
		ViewGroup.LayoutParams params = vStatusBar
				.getLayoutParams();
		params.height = VStatusBarHeight;
		vStatusBar.setLayoutParams(params);
	}

	/**
	 * When a user is signed in this does nothing, so the sign-in button has an effect only for
	 * signed-out users.
	 */
	private void isLogin() {
		if (JCBApplication.user == null) {
			startActivity(new Intent(homeActivity3, LoginActivity.class));
		}
	}

	private void isLogin(Class<?> cls) {
		if (JCBApplication.user != null) {
			startActivity(new Intent(homeActivity3, cls));
		} else {
			startActivity(new Intent(homeActivity3, LoginActivity.class));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:// 个人资料
			isLogin(UserInfoAcitivity.class);
			break;
		case R.id.iv_close:
			// iv_close exists only in the dialog, so this case runs only after
			// showConstructionDialog has created it.
			underConstructionDialog.dismiss();
			break;
		case R.id.iv_sign_in:// 签到
			isLogin();
			break;
		case R.id.iv_setting:// 设置
			getMyActivity().startActivity(
					new Intent(getMyActivity(), SettingsActivity.class));
			break;
		case R.id.rl_integral:// 积分
			if (JCBApplication.user != null) {
				// Started from the activity rather than the fragment, so the result for request
				// code 2001 goes to HomeActivity3's onActivityResult.
				homeActivity3.startActivityForResult(new Intent(homeActivity3,
						IntegralCenter.class), 2001);
			} else {
				startActivity(new Intent(homeActivity3, LoginActivity.class));
			}
			break;
		case R.id.rl_coupons:// 代金卷
			isLogin(MyCouponsActivity.class);
			break;
		case R.id.rl_order_appointment:// 预约订单
			isLogin(AppointmentOrderActivity.class);
			break;
		case R.id.rl_order_partner:// 陪练订单
			isLogin(MyPartnerOrderActivity.class);
			break;
		case R.id.rl_order_consumption:// 消费订单
			isLogin(OrderConsumeActivity.class);
			break;
		case R.id.rl_my_school:// 我的学车
			// Signed-out users go to login. For everyone else only schoolid decides: 5 opens
			// MyDrivingTestActivity, while 0 or any negative value opens BindSchoolActivity.
			if (JCBApplication.user == null) {
				startActivity(new Intent(homeActivity3, LoginActivity.class));
			} else if (JCBApplication.user.schoolid > 0) {
				getMyActivity().startActivity(
						new Intent(getMyActivity(), MyDrivingTestActivity.class));
			} else {
				getMyActivity().startActivity(
						new Intent(getMyActivity(), BindSchoolActivity.class));
			}
			break;
		case R.id.rl_my_circle:// 我的圈子
			isLogin(MyCircleActivity.class);
			break;
		case R.id.rl_integral_shop:// 积分商城
			isLogin(IntegralMallActivity.class);
			break;
		case R.id.rl_my_collection:// 我的收藏
			isLogin(MyCollectionActivity.class);
			break;
		case R.id.rl_complaint:// 投诉
			isLogin(ComplaintsActivity.class);
			break;
		case R.id.rl_feedback:// 意见反馈
			getMyActivity().startActivity(
					new Intent(getMyActivity(), FeedbackActivity.class));
			break;
		case R.id.rl_about:// 关于
			// AdvActivity receives the fetched url together with a fixed title, type "text" and
			// zoom off, under these exact extra keys.
			getMyActivity().startActivity(
					new Intent(getMyActivity(), AdvActivity.class)
							.putExtra("title", "关于驾车宝").putExtra("url", url)
							.putExtra("type", "text").putExtra("zoom", false));
			break;
		default:
			break;
		}
	}
}
