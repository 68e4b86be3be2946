/*
 * Order detail screen that reads an order number from the launching intent, asks the business
 * layer for that order, and fills its views when the reply arrives. The reply comes back on the
 * handler; a message with what 1 and a JSONObject payload is stored and passed to setData on the
 * main thread. setData copies fields into text views, rebuilds one row per booked time slot, and
 * gives weekend days a highlighted weekday label.
 */
package com.lanvetra.jcbclient.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.uiutils.JSONTool;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单张订单详情页面
 */
public class PLOrderDetailsActivity extends AbsActivity {
	private TextView tv_orderMumber;
	private TextView tv_phone;
	private TextView tv_paytime;
	private TextView tv_status;
	private TextView tv_date;
	private TextView tv_week;
	private TextView tv_total_time;
	private TextView tv_total_price;
	private TextView title;

	/**
	 * Order details from the latest reply; only the handler sets this, just before calling
	 * setData.
	 */
	private JSONObject jo;
	private String orderbh;
	private String jlname;
	private String jlphoto;
	private String jlid;
	int signStatus;

	private String yystatus = "";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only code 1 carrying a JSONObject is acted on; other codes or payload types leave
			// the screen unchanged.
			switch (msg.what) {
				case 1:
					if (msg.obj instanceof JSONObject) {
						jo = (JSONObject) msg.obj;
						setData();
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plorder_details);
		// Views are bound before the request goes out, so they are ready when setData runs.
		init();
		orderbh = getIntent().getStringExtra("orderbh");

		Business.orderinfoplorxy(handler, orderbh, "0");
	}

	private void init() {
		findViewById(R.id.ivBack).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.tvTitle);
		title.setText("我的订单");

		tv_orderMumber = (TextView) findViewById(R.id.tv_orderMumber);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_paytime = (TextView) findViewById(R.id.tv_paytime);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_total_time = (TextView) findViewById(R.id.tv_total_time);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
	}

	private void setData() {
		if (jo == null) {
			finish();
		}

		tv_orderMumber.setText(orderbh);
		tv_phone.setText(JSONTool.getString(jo, "phone"));

		LinearLayout ll_times = (LinearLayout) findViewById(R.id.ll_times);
		LayoutInflater mLayoutInflater = LayoutInflater.from(getApplicationContext());

		tv_paytime.setText(JSONTool.getString(jo, "paydate"));

		JSONArray items = JSONTool.JSONObjectGetJSONArray(jo, "yylist");
		// Clears earlier rows so a repeated reply does not duplicate the slot list.
		ll_times.removeAllViews();
		for (int i = 0; i < items.length(); i++) {
			View ll = mLayoutInflater.inflate(R.layout.wodeyuyue_list_item_item, null);

			TextView tv_time = (TextView) ll.findViewById(R.id.tv_time);
			TextView tv_price = (TextView) ll.findViewById(R.id.tv_price);

			JSONObject object = JSONTool.getJsonObject(items, i);
			tv_time.setText(JSONTool.getString(object, "time"));
			tv_price.setText("￥" + JSONTool.getString(object, "price"));

			ll_times.addView(ll);
		}

		String status = JSONTool.getString(jo, "paystatus");
		tv_status.setText(status);

		String date_ = JSONTool.getString(jo, "date");
		// The date field is read by fixed offsets: characters 0 to 9 go to tv_date, character 10
		// is skipped, and characters 11 to 13 are the weekday; a string shorter than 14 characters
		// throws StringIndexOutOfBoundsException.
		tv_date.setText(date_.substring(0, 10));

		String week = date_.substring(11, 14);

		// Matches the characters used for Saturday and Sunday, giving those days a yellow rounded
		// background.
		if (week.contains("六") || week.contains("日") || week.contains("天")) {
			findViewById(R.id.tv_week).setBackgroundResource(R.drawable.radius_all_yellow);
		}

		tv_week.setText(week);

		// Total time is the number of slot rows, not a sum of durations.
		tv_total_time.setText(items.length() + "");
		tv_total_price.setText(JSONTool.getString(jo, "bmf"));
	}

}
