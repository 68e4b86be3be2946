/*
 * Registration form for one school. onCreateView shows a progress dialog and requests the price
 * list for id, so setId must be called before the view is created. priceHandler stores the list in
 * sp, fills the popup with title plus price, and selects the first type; select updates sel, the
 * shown type and pay. commit checks login, phone binding, a loaded list and a non-empty name and
 * phone before submitting. The handler then stores the returned order number and offers payment,
 * which fills BusinessData.MyOrderData before opening the pay-confirm screen.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;
import com.lanvetra.jcbclient.uiutils.ShowActivity;

/**
 * 报名（ShowActivity content 6）：取驾校 id 的班型价格，填姓名电话后提交，成功后可去支付。
 * 宿主 extra from=1 时按活动价，否则按原价。
 */
public class BaomingFragment extends MyBaseFragment {
	/**
	 * School id sent to both server calls; it stays 0 unless setId runs before onCreateView.
	 */
	private int id = 0;
	private EditText etName, etPhone, etRemark;
	private TextView tvType, tvPrice;
	private PopupWindow pw;
	private ListView lv;
	/**
	 * Null until the price request succeeds; the type popup and commit both check it.
	 */
	private Business.SchoolPrice sp;
	/**
	 * Index into sp.lst of the chosen type; its "id" entry goes to the server on commit.
	 */
	private int sel = 0;
	/**
	 * Price of the chosen type as parsed in select; it is sent as the fee and later copied into
	 * the order data.
	 */
	private float pay = 0;
	private String name, phone;
	private AbsFragmentActivity activity;

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		content = inflater.inflate(R.layout.fragment_baoming, container, false);
		activity = (AbsFragmentActivity) getActivity();
		etName = (EditText) content.findViewById(R.id.etName);
		etPhone = (EditText) content.findViewById(R.id.etPhone);
		etRemark = (EditText) content.findViewById(R.id.etRemark);
		tvType = (TextView) content.findViewById(R.id.tvType);
		tvPrice = (TextView) content.findViewById(R.id.tvPrice);

		View wv = inflater.inflate(R.layout.window_type, null);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The popup is a third of the screen wide and a quarter tall. It is focusable, and the
		// empty background drawable plus outside-touchable let a tap outside dismiss it.
		pw = new PopupWindow(wv, dm.widthPixels / 3, dm.heightPixels / 4, true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		lv = (ListView) wv.findViewById(R.id.lvList);
		lv.setCacheColorHint(0);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				select(position);
				pw.dismiss();
			}
		});
		tvType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens only after prices have arrived and when the popup is not already showing.
				if (sp != null && !pw.isShowing())
					pw.showAsDropDown(tvType);
			}
		});
		((Button) content.findViewById(R.id.btnCommit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});

		activity.showProgressDialog("请稍等…");
		Business.getSchoolPrice(priceHandler, id);
		return content;
	}

	/** 班型的价格：from=1（活动入口）取活动价 */
	private String price(int i) {
		// Uses "activityprice" only when the host intent carries from=1 and the value is
		// non-empty; otherwise it falls back to "price". For example, from=1 with an empty
		// activityprice gives the regular price.
		String p = null;
		if (activity.getIntent().getIntExtra("from", 0) == 1)
			p = sp.lst.get(i).get("activityprice");
		return TextUtils.isEmpty(p) ? sp.lst.get(i).get("price") : p;
	}

	private void select(int i) {
		sel = i;
		tvType.setText(sp.lst.get(i).get("title"));
		// The chosen price string is parsed as a float, so "2980" becomes 2980.0 and is shown as
		// "￥2980.0".
		pay = Float.valueOf(price(i));
		tvPrice.setText("￥" + pay);
	}

	private void commit() {
		if (!BusinessData.hasLogon()) {
			OkCancelDialog dlg = new OkCancelDialog(activity, new Runnable() {
				@Override
				public void run() {
					startActivity(new Intent(activity, LoginActivity.class));
				}
			}, null);
			dlg.setMsg("您还没有登录哦");
			dlg.setButtonText("现在去登录", "算了");
			dlg.showDialog();
		} else if (BusinessData.getLoginType() != 0 && TextUtils.isEmpty(BusinessData.getPhoneNum())) {
			OkCancelDialog dlg = new OkCancelDialog(activity, new Runnable() {
				@Override
				public void run() {
					startActivity(new Intent(activity, BindPhoneActivity.class));
				}
			}, null);
			dlg.setMsg("绑定手机号码才能报名哦");
			dlg.setButtonText("去绑定", "算了");
			dlg.showDialog();
		} else if (sp == null || sp.lst.isEmpty()) {
			activity.showToast("请选择报考车型");
		} else {
			name = etName.getText().toString();
			phone = etPhone.getText().toString();
			if (name.equals("")) {
				activity.showToast("姓名不能为空！");
			} else if (phone.equals("")) {
				activity.showToast("手机号码不能为空！");
			} else {
				// Set before submitting, so the payment flow treats this order as paid in full.
				BusinessData.MyOrderData.isPayAll = true;
				activity.showProgressDialog("正在提交…");
				// The type id is parsed from the selected entry's "id", and the last argument is
				// always 1.
				Business.baoming(handler, name, id, phone, Integer.parseInt(sp.lst.get(sel).get("id")),
						etRemark.getText().toString(), BusinessData.getUserId(), String.valueOf(pay), 1);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler priceHandler = new Handler() {
		public void handleMessage(Message msg) {
			// On any other code the list stays empty and sp stays null, so the type popup never
			// opens. The progress dialog is removed either way.
			if (msg.what == 1) {
				sp = (Business.SchoolPrice) msg.obj;
				String[] arr = new String[sp.lst.size()];
				for (int i = 0; i < arr.length; i++) {
					arr[i] = sp.lst.get(i).get("title") + " " + price(i);
				}
				lv.setAdapter(new ArrayAdapter<String>(activity, R.layout.list_item_text, arr));
				// Selecting the first entry sets a default type and price, so commit works without
				// opening the popup.
				if (arr.length > 0)
					select(0);
			}
			activity.removeProgressDialog();
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			activity.removeProgressDialog();
			// Any other code only removes the progress dialog.
			switch (msg.what) {
			case 1: // 报名成功，obj 为订单号
				BusinessData.MyOrderData.num = (String) msg.obj;
				pay();
				break;
			case 2:
				activity.showToast("提交失败！");
				break;
			}
		}
	};

	private void pay() {
		OkCancelDialog dlg = new OkCancelDialog(activity, new Runnable() {
			@Override
			public void run() {
				// Order data is filled only when the user chooses to pay; the school name comes
				// from the host intent's "schoolName" extra.
				BusinessData.MyOrderData.price = pay;
				BusinessData.MyOrderData.pay = pay;
				BusinessData.MyOrderData.type = tvType.getText().toString();
				BusinessData.MyOrderData.name = name;
				BusinessData.MyOrderData.phone = phone;
				BusinessData.MyOrderData.school = activity.getIntent().getStringExtra("schoolName");
				Intent intent = new Intent(activity, ShowActivity.class);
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
