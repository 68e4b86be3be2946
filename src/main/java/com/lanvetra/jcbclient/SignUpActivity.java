/*
 * Runs the school sign-up form. onCreate requests the school's price options, and priceHandler
 * fills a popup list and preselects the first option. Picking from the popup updates the type
 * label, the price and the selected index together. Commit checks in turn: login, a bound phone
 * for non-zero login types, name, phone and loaded prices; it then calls Business.baoming, with a
 * 5-second timeout toast guarded by loadFinished. On success, handler stores the order number and
 * offers payment, which copies the order into BusinessData.MyOrderData and opens ShowActivity.
 */
package com.lanvetra.jcbclient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.school.BindPhoneActivity;
import com.lanvetra.jcbclient.uiutils.LoadingDialog;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

public class SignUpActivity extends AbsActivity {

	private EditText etName, etPhone, etRemark;
	private PopupWindow pw;
	private TextView tvType, tvPrice;
	private String name, phone;
	/**
	 * One display string per option, formed as title, a space, then activityprice, e.g. "C1 3800".
	 */
	private String[] arrType;
	/**
	 * Price of the chosen option; stays 0 until prices load.
	 */
	private float pay = 0;
	/**
	 * Index into sp.lst of the chosen option; 0 matches the preselected first option, and its "id"
	 * is what gets submitted.
	 */
	private int sel = 0;
	private ListView lv = null;
	/**
	 * Null until priceHandler receives a non-null SchoolPrice; while null, commit stops with a
	 * failure toast.
	 */
	private Business.SchoolPrice sp;

	/**
	 * School id from the Intent, or 0 when absent; used both for the price lookup and for the
	 * sign-up request.
	 */
	private int id = 0;

	private LoadingDialog loadingDlg = null;
	/**
	 * Set false before each submission and true by handler on any reply; the 5-second runnable
	 * reads it to decide whether to show the timeout toast.
	 */
	private boolean loadFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);

		findBaseView();
		tvTitle.setText("报名");
		id = getIntent().getIntExtra("id", 0);

		initView();

		showProgressDialog("请稍等…");
		Business.getSchoolPrice(priceHandler, id);
	}

	private void initView() {
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etRemark = (EditText) findViewById(R.id.etRemark);
		tvType = (TextView) findViewById(R.id.tvType);
		tvPrice = (TextView) findViewById(R.id.tvPrice);

		View wv = mInflater.inflate(R.layout.window_type, null);
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Popup sized to a third of the screen width and a quarter of its height, e.g. 1080x1920
		// gives 360x480; it is focusable so it takes touches.
		pw = new PopupWindow(wv, dm.widthPixels / 3, dm.heightPixels / 4, true);
		// The background drawable is set together with outside-touchable so that touching outside
		// the popup can dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		lv = (ListView) wv.findViewById(R.id.lvList);
		lv.setCacheColorHint(0);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sel = position;
				tvType.setText(sp.lst.get(position).get("title"));
				pay = Float.valueOf(sp.lst.get(position).get("activityprice"));
				tvPrice.setText("￥" + pay);
				pw.dismiss();
			}
		});

		tvType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!pw.isShowing())
					pw.showAsDropDown(tvType);
			}
		});

		loadingDlg = new LoadingDialog();
		loadingDlg.createDialog(SignUpActivity.this);
		findViewById(R.id.btnCommit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!BusinessData.hasLogon()) {
							OkCancelDialog dlg = new OkCancelDialog(
									SignUpActivity.this, new Runnable() {
										@Override
										public void run() {
											Intent intent = new Intent(
													SignUpActivity.this,
													LoginActivity.class);
											startActivity(intent);
										}
									}, null);
							dlg.setMsg("您还没有登录哦");
							dlg.setButtonText("现在去登录", "算了");
							dlg.showDialog();
						} else if (BusinessData.getLoginType() != 0
								&& TextUtils
										.isEmpty(BusinessData.getPhoneNum())) {
							OkCancelDialog dlg = new OkCancelDialog(
									SignUpActivity.this, new Runnable() {
										@Override
										public void run() {
											Intent intent = new Intent(
													SignUpActivity.this,
													BindPhoneActivity.class);
											startActivity(intent);
										}
									}, null);
							dlg.setMsg("绑定手机号码才能报名哦");
							dlg.setButtonText("去绑定", "算了");
							dlg.showDialog();
						} else {
							name = etName.getText().toString();
							if (name.equals("")) {
								Toast.makeText(SignUpActivity.this, "姓名不能为空！",
										Toast.LENGTH_SHORT).show();
								return;
							}

							phone = etPhone.getText().toString();
							if (phone.equals("")) {
								Toast.makeText(SignUpActivity.this, "手机号码不能为空！",
										Toast.LENGTH_SHORT).show();
								return;
							}

							if (sp == null) {
								Toast.makeText(SignUpActivity.this, "提交失败！",
										Toast.LENGTH_SHORT).show();
								return;
							}

							loadFinished = false;
							String remark = etRemark.getText().toString();
							BusinessData.MyOrderData.isPayAll = true;
							// The option id is parsed from a string to an int, and pay is sent as
							// a string, e.g. 3800.0 becomes "3800.0".
							Business.baoming(handler, name, id, phone, Integer.parseInt(sp.lst.get(sel).get("id")),
									remark, BusinessData.getUserId(),
									String.valueOf(pay), 1);
							loadingDlg.showDialog();
							// If no reply arrives within 5000 ms, the loading dialog is hidden and
							// a toast is shown; a late reply is still handled.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (!loadFinished) {
										loadingDlg.hideDialog();
										Toast.makeText(SignUpActivity.this,
												"岔气了...网络不给力...",
												Toast.LENGTH_SHORT).show();
									}
								}
							}, 5 * 1000);
						}
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 提交报名
				// Reply 1 carries the order number as a String; pay() depends on it already being
				// in MyOrderData.num before the user confirms.
				BusinessData.MyOrderData.num = (String) msg.obj;
				pay();
				break;
			case 2: // 报名失败
				Toast.makeText(SignUpActivity.this, "提交失败！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Marked done before the dialog is hidden 500 ms later, so a pending timeout runnable
			// shows no toast.
			loadFinished = true;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadingDlg.hideDialog();
				}
			}, 500);
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler priceHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 获取价格列表
				sp = (Business.SchoolPrice) msg.obj;
				if (sp != null) {
					arrType = new String[sp.lst.size()];
					for (int i = 0; i < arrType.length; i++) {
						arrType[i] = new StringBuilder(String.valueOf(sp.lst
								.get(i).get("title"))).append(" ")
								.append(sp.lst.get(i).get("activityprice")).toString();
					}

					// Expects at least one option, since the first entry is preselected as type
					// and price.
					tvPrice.setText("￥"
							+ sp.lst.get(0).get("activityprice"));
					tvType.setText(sp.lst.get(0).get("title"));
					pay = Float
							.valueOf(sp.lst.get(0).get("activityprice"));
					ArrayAdapter<String> aa = new ArrayAdapter<String>(
							SignUpActivity.this, R.layout.list_item_text,
							arrType);
					lv.setAdapter(aa);
				}
				break;
			}
			removeProgressDialog();
		};
	};

	private void pay() {
		OkCancelDialog dlg = new OkCancelDialog(SignUpActivity.this,
				new Runnable() {
					@Override
					public void run() {
						// Both price and pay get the chosen amount, and the type is copied from
						// the label the user sees.
						BusinessData.MyOrderData.price = SignUpActivity.this.pay;
						BusinessData.MyOrderData.type = tvType.getText()
								.toString();
						// num应在handler中处理
						BusinessData.MyOrderData.pay = SignUpActivity.this.pay;
						BusinessData.MyOrderData.name = name;
						BusinessData.MyOrderData.phone = phone;
						// The school name is read from the launching Intent only when the user
						// confirms payment.
						BusinessData.MyOrderData.school = getIntent()
								.getStringExtra("schoolName");
						Intent intent = new Intent(SignUpActivity.this,
								ShowActivity.class);
						intent.putExtra("title", "我的订单");
						intent.putExtra("content", ShowActivity.SHOW_CONTENT_PAY_CONFIRM);
						startActivity(intent);
					}
				}, null);
		dlg.setMsg("提交成功！您现在可以在线支付了！");
		dlg.setButtonText("去支付", "算了");
		dlg.showDialog();
	}
}
