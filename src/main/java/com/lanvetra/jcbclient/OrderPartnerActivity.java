/*
 * Shows a booking summary for a coach's partner schedule and submits it. The launching Intent
 * supplies a JSON string of time slots, a date, a week label and a coachId. initView lists the
 * slots with their prices and sums them into a total. The commit button sends the raw JSON and
 * coachId through Business.addPartnerSchedule when logged in, and otherwise offers a login dialog.
 * The handler takes the reply: on status "y" it opens OrderCommitActivity and finishes, shows any
 * info toast, and then removes the progress dialog.
 */
package com.lanvetra.jcbclient;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.home3.LoginActivity;
import com.lanvetra.jcbclient.uiutils.JSONTool;
import com.lanvetra.jcbclient.uiutils.OkCancelDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPartnerActivity extends AbsActivity {

	private TextView tv_date, tv_week, tv_price;
	private TextView tv_commit_order;
	private ListView lv_times;
	/**
	 * Only ever added to inside initView, so the total is right only because initView runs once
	 * per instance.
	 */
	private float tatalPrice = 0.0f;

	private String data, date, week;
	/**
	 * Slot objects taken from the "data" key of the extra; when this is null, no adapter is set
	 * and the total stays 0.
	 */
	private JSONArray ja;

	private int coachId, userId;

	/**
	 * The progress dialog shown before addPartnerSchedule is removed at the end of every message,
	 * whatever its what value.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				if (msg.obj instanceof JSONObject) {
					JSONObject jo = (JSONObject) msg.obj;
					String status = JSONTool.getString(jo, "status");
					String info = JSONTool.getString(jo, "info");

					if (!TextUtils.isEmpty(status) && status.equals("y")) // 提交成功
					{
						startActivity(new Intent(OrderPartnerActivity.this,
								OrderCommitActivity.class));
						finish();
					}
					if (!TextUtils.isEmpty(info)) {
						showToast(info);
					}
				}
				break;
			}
			removeProgressDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_partner);

		JCBApplication app = JCBApplication.getInstance();
		app.addActivity(this);

		// Kept as the raw string because the commit sends it unchanged, not the parsed array.
		data = getIntent().getStringExtra("data"); // json字符串
		date = getIntent().getStringExtra("date");
		week = getIntent().getStringExtra("week");
		coachId = getIntent().getIntExtra("coachId", 0);

		ja = JSONTool.JSONObjectGetJSONArray(
				JSONTool.StringToJSONObject(getIntent().getStringExtra("data")),
				"data");

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a login made in LoginActivity is picked up on return.
		userId = BusinessData.getUserId();
	}

	private void initView() {
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_week = (TextView) findViewById(R.id.tv_week);
		tv_price = (TextView) findViewById(R.id.tv_price);
		lv_times = (ListView) findViewById(R.id.lv_times);
		tv_commit_order = (TextView) findViewById(R.id.tv_commit_order);

		if (!TextUtils.isEmpty(date))
			tv_date.setText(date);
		if (!TextUtils.isEmpty(week))
			tv_week.setText(week);

		if (ja != null) {
			lv_times.setAdapter(new ListItemAdapter());
			// Each "price" string is parsed as a float and summed, e.g. "50" and "60.5" give
			// 110.5.
			for (int i = 0; i < ja.length(); i++)
				tatalPrice += Float.valueOf(JSONTool.getString(JSONTool.getJsonObject(ja, i), "price"));
		}

		// The sum of the slots' prices, "0.0元 " with no slots.
		tv_price.setText(new StringBuilder(String.valueOf(tatalPrice)).append(
				"元 ").toString());

		tv_commit_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Login is checked on each tap rather than once in onCreate, so logging in from
				// the dialog and coming back lets the commit proceed.
				if (BusinessData.hasLogon()) {
					showProgressDialog();
					Business.addPartnerSchedule(handler, data, coachId);
				} else {
					showLoginDialog();
				}
			}
		});
	}

	private void showLoginDialog() {
		OkCancelDialog dlg = new OkCancelDialog(this, new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(OrderPartnerActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		}, null);
		dlg.setMsg("您还没有登录哦\n请登录获取更多功能");
		dlg.setButtonText("现在去登录", "算了");
		dlg.showDialog();
	}

	class ListItemAdapter extends BaseArrayListAdapter {
		public ListItemAdapter() {
			// The row count follows ja, and notifyDataSetChanged re-reads it before the super call.
			dataSize = ja.length();
		}

		@Override
		public void notifyDataSetChanged() {
			dataSize = ja.length();
			super.notifyDataSetChanged();
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public ViewHolder getViewHolder(View convertView, ViewGroup parent,
				int position) {
			ViewHolder holder = ViewHolder.get(getApplicationContext(),
					convertView, parent, R.layout.item_order_partner);

			JSONObject jo = JSONTool.getJsonObject(ja, position);

			TextView time_tv = (TextView) holder.findViewById(R.id.tv_time);
			final String time = JSONTool.getString(jo, "time");
			final String price = JSONTool.getString(jo, "price");
			// Only times longer than 5 characters are set, with each "-" doubled, e.g.
			// "08:00-09:00" becomes "08:00--09:00".
			if (time != null) {
				if (time.length() > 5)
					time_tv.setText(time.replace("-", "--"));
			}

			TextView price_tv = (TextView) holder.findViewById(R.id.tv_price);
			// The price is followed by the yuan sign, e.g. "50" shows as "50￥"; a missing price
			// shows as "null￥".
			price_tv.setText(new StringBuilder(String.valueOf(price)).append("￥")
					.toString());

			CheckBox cb_select = (CheckBox) holder.findViewById(R.id.cb_select);
			// The checkbox is hidden because the rows here are read-only.
			cb_select.setVisibility(View.GONE);

			return holder;
		}
	}

}
