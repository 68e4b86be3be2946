/*
 * Shows the signed-in user's booked lessons as a pull-to-refresh list, one row per entry returned
 * by Business.getMySchedule. Each time the screen resumes, loadData shows a progress dialog and
 * requests the schedule. The shared handler then receives the result, stores it in lst and rebinds
 * the ListItemAdapter. Each row works out its own action from its status, payment state and date:
 * cancel, pay a deposit, sign in, or rate the coach. Deposit rows start a TimeCount countdown that
 * is tracked in timeCounts, so recycled rows and onDestroy can cancel it.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.AbsActivity;
import com.lanvetra.jcbclient.BaseArrayListAdapter;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.pulltorefresh.XListView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySubscribeActivity extends AbsActivity implements XListView.IXListViewListener {
	private XListView lv; // 列表
	private ListItemAdapter listItemAdapter = null;
	/**
	 * Backing data for the adapter, replaced as a whole on each handler message 1; each map
	 * carries keys such as date, list, jlname, jlid, status, paystatus, orderbh and shtime.
	 */
	private ArrayList<HashMap<String, Object>> lst; // 总数据，
	private TextView textView1;
	private ImageView imageView1;
	private LinearLayout ll_notice;
	/**
	 * Holds only the most recently started countdown; timeCounts is what tracks every live timer.
	 */
	private TimeCount timeCount;
	private final ArrayList<TimeCount> timeCounts = new ArrayList<TimeCount>();
	
	LayoutInflater mLayoutInflater;
	View dialogView;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// what 1 delivers a new list, 2 reports a network failure, 3 confirms a cancellation and
		// reloads, and 4 shows a server message; the progress dialog is dismissed after every
		// message, known or not.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				lst = (ArrayList<HashMap<String, Object>>) msg.obj;
				setData();
				break;
			case 2:
				Toast.makeText(MySubscribeActivity.this.getApplicationContext(), "岔气了...网络不给力...",
						Toast.LENGTH_SHORT).show();

				break;
			case 3:
				Toast.makeText(getApplicationContext(), "取消预约成功", Toast.LENGTH_SHORT).show();
				loadData();
				break;
			case 4:
				String info = (String) msg.obj;
				Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
				break;
			}
			removeProgressDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wdyy);
		mLayoutInflater = LayoutInflater.from(getApplicationContext());
		((TextView) findViewById(R.id.tvTitle)).setText("我的预约");
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initWidget();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from payment, sign-in or rating screens shows
		// fresh statuses.
		loadData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Running CountDownTimers keep ticking after the activity is gone, so all of them are
		// cancelled here.
		for (TimeCount tc : timeCounts) {
			tc.cancel();
		}
		timeCounts.clear();
		super.onDestroy();
	}

	private void initWidget() {
		ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		textView1 = (TextView) findViewById(R.id.textView1);
		lv = (XListView) findViewById(R.id.lvList);
		lv.setCacheColorHint(0); // 设置背景色不使用缓存
		lv.setPullLoadEnable(true); // 加载更多
		lv.setXListViewListener(this); // 设置监听

		// Overrides the call above, leaving load-more off because the schedule arrives as one
		// complete list.
		lv.setPullLoadEnable(false); // 初始化加载更多不可见

		// A coach id of 0 means no coach is bound, so the two booking options are shown instead of
		// the plain add button.
		if (BusinessData.getMyCoachId() == 0) {
			findViewById(R.id.rl_add).setVisibility(View.GONE);
			findViewById(R.id.ll_appoint_by).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_add).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_appoint_by).setVisibility(View.GONE);
		}
	}

	private void loadData() {
		showProgressDialog();
		Business.getMySchedule(handler, BusinessData.getUserId());
	}

	private void setData() {
		if (lst != null && lst.size() > 0) {
			ll_notice.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
		} else {
			imageView1.setImageResource(R.drawable.bg2_icon_3x);
			textView1.setText("您还没有预约，请添加");
			ll_notice.setVisibility(View.VISIBLE);
			lv.setVisibility(View.INVISIBLE);
		}

		// The adapter reads lst.size() in its constructor, so it is created only after lst has
		// been assigned; later loads only notify it.
		if (listItemAdapter == null) {
			listItemAdapter = new ListItemAdapter();
			lv.setAdapter(listItemAdapter);
		}
		listItemAdapter.notifyDataSetChanged();
	}

	public void WDYYActivityOnClick(View v) {

		// appoint_type tells the next screen which booking path was taken: 1 for by coach, 2 for
		// by time; rl_add opens the schedule without it.
		switch (v.getId()) {
		case R.id.rl_appoint_by_coach:
			Intent intent1 = new Intent(MySubscribeActivity.this, SelectCoachActivity.class);
			intent1.putExtra("appoint_type", 1);
			startActivity(intent1);
			break;
		case R.id.rl_appoint_by_times:
			Intent intent2 = new Intent(MySubscribeActivity.this, ScheduleActivity2.class);
			intent2.putExtra("appoint_type", 2);
			startActivity(intent2);
			break;
		case R.id.rl_add:
			startActivity(new Intent(this.getApplicationContext(), ScheduleActivity2.class));
			break;

		}
	}

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	public SimpleDateFormat formatc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * dataSize is kept in step with lst on construction and on every notifyDataSetChanged, which
	 * is how the base adapter knows the row count.
	 */
	class ListItemAdapter extends BaseArrayListAdapter {

		public ListItemAdapter() {
			dataSize = lst.size();
		}

		@SuppressLint({ "ResourceAsColor", "InflateParams" })
		@Override
		public ViewHolder getViewHolder(View convertView, ViewGroup parent,
				int position) {

			ViewHolder holder = ViewHolder.get(getApplicationContext(), convertView, parent,
					R.layout.wodeyuyue_list_item);

			// A recycled row may still carry the countdown of the entry it showed before; it is
			// cancelled and untagged so it stops writing into a row that now shows another entry.
			Object oldTimer = holder.findViewById(R.id.tv_time_count).getTag();
			if (oldTimer instanceof TimeCount) {
				((TimeCount) oldTimer).cancel();
				timeCounts.remove(oldTimer);
				holder.findViewById(R.id.tv_time_count).setTag(null);
			}

			final TextView tv_date = (TextView) holder.findViewById(R.id.tv_date);
			final TextView tv_week = (TextView) holder.findViewById(R.id.tv_week);
			TextView tv_status = (TextView) holder.findViewById(R.id.tv_status);
			TextView tv_total_time = (TextView) holder.findViewById(R.id.tv_total_time);
			TextView tv_total_price = (TextView) holder.findViewById(R.id.tv_total_price);
			TextView tv_coach_name = (TextView) holder.findViewById(R.id.tv_coach_name);
			CircleImageView iv_head = (CircleImageView) holder.findViewById(R.id.iv_head);
			final Button btn_cancel = (Button) holder.findViewById(R.id.btn_cancel);
			final Button btn_sign_in = (Button) holder.findViewById(R.id.btn_sign_in);

			holder.findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					createDialog();
				}
			});

			// Each entry groups several bookable time slots under one date and coach; the loop
			// below builds one sub-row per slot.
			final JSONArray items = (JSONArray) lst.get(position).get("list");
			final LinearLayout ll_times = (LinearLayout) holder.findViewById(R.id.ll_times);
			final String date = (String) lst.get(position).get("date");
			final String jlphoto = (String) lst.get(position).get("jlphoto");
			String jlname = (String) lst.get(position).get("jlname");
			final String jlid = (String) lst.get(position).get("jlid");
			if (jlphoto != null && jlphoto.length() > 0) {
				Picasso.with(MySubscribeActivity.this).load(jlphoto).resize(120, 120)
						.error(R.drawable.img_load_error).placeholder(R.drawable.head_menu_null).centerCrop()
						.into(iv_head);
			}

			tv_coach_name.setText(jlname);
			View ll;
			TextView tv_time;
			TextView tv_price;
			float price = 0;
			final ArrayList<String> ids = new ArrayList<String>();
			ll_times.removeAllViews();

			String time = "";
			try {
				// Sums slot prices and collects yyid values for cancellation. If a slot fails to
				// parse, the remaining slots are skipped and only the ones already added are shown
				// and counted.
				for (int i = 0; i < items.length(); i++) {
					ll = mLayoutInflater.inflate(R.layout.wodeyuyue_list_item_item, null);
					tv_time = (TextView) ll.findViewById(R.id.tv_time);
					tv_price = (TextView) ll.findViewById(R.id.tv_price);
					JSONObject object = items.getJSONObject(i);
					ids.add(object.getString("yyid"));
					tv_time.setText(object.getString("time"));
					tv_price.setText("￥" + object.getString("price"));

					price += Float.valueOf(object.getString("price"));
					ll_times.addView(ll);
					// The last slot's hour is combined with the date to form a full timestamp that
					// formatc can parse for the rating check.
					if (i == items.length() - 1)
						time = date.substring(0, 10) + getTime(object.getString("time")); // 取最后一项预约的上课时间
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			final float total_price = price;
			// ArrayList.toString yields a bracketed list, e.g. ids 12 and 13 become "[12, 13]",
			// which is sent to cancelSchedule; success comes back as handler message 3.
			final String data = ids.toString();
			final String status = (String) lst.get(position).get("status");
			final String paystatus = (String) lst.get(position).get("paystatus");
			final String orderbh = (String) lst.get(position).get("orderbh");

			tv_date.setText(date.substring(0, 10));
			// The date string holds yyyy-MM-dd in its first ten characters, then a separator, and
			// the weekday text from index 11.
			String week = date.substring(11, date.length());
			// Weekend rows get a yellow badge; the background is never reset, so a recycled
			// weekday row can keep it.
			if (week.contains("六") || week.contains("日") || week.contains("天")) {
				holder.findViewById(R.id.rl_week).setBackgroundResource(R.drawable.radius_all_yellow);
			}
			tv_week.setText(week);
			tv_status.setText(status);
			tv_total_time.setText(items.length() + "");
			tv_total_price.setText("￥" + price);

			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showProgressDialog("正在取消…");
					Business.cancelSchedule(handler, data);
				}
			});

			if (status.trim().contains("审核通过")) {
				if (paystatus.contains("已付款")) {
					holder.findViewById(R.id.ll_pay_notice).setVisibility(View.GONE);
					// payType 1 offers rating once the lesson time has passed; otherwise sign-in
					// is enabled only on the lesson date itself.
					if (BusinessData.payType == 1) {
						btn_sign_in.setText("评价");
						try {
							// If the built time fails to parse, the button keeps "评价" text but
							// gets no new listener or background.
							if (formatc.parse(time).before(new Date())) {
								// 显示可以评价
								btn_sign_in.setClickable(true);
								btn_sign_in.setBackgroundResource(R.drawable.radius_btn_all_green);
								btn_sign_in.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(MySubscribeActivity.this, CoachAddCommentActivity.class);
										intent.putExtra("jlid", jlid);
										intent.putExtra("orderbh", orderbh);
										startActivity(intent);
									}
								});
							} else {
								// 显示不可以评价
								btn_sign_in.setClickable(false);
								btn_sign_in.setBackgroundResource(R.drawable.radius_btn_all_gray);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						btn_sign_in.setText("签到学车");
						if (format.format(new Date()).equals(date.substring(0, 10))) {
							// 今日可以签到
							btn_sign_in.setBackgroundResource(R.drawable.radius_btn_all_green);
							btn_sign_in.setClickable(true);
							btn_sign_in.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(MySubscribeActivity.this,
											SignInActivity.class);
									intent.putExtra("orderbh", orderbh);
									startActivity(intent);
								}
							});
						} else {
							// 时间未到不可以签到
							btn_sign_in.setClickable(false);
							btn_sign_in.setBackgroundResource(R.drawable.radius_btn_all_gray);
						}
					}
				} else {
					// 付款
					btn_sign_in.setBackgroundResource(R.drawable.radius_btn_all_green);
					btn_sign_in.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							
							// The order number and total are also stored in
							// BusinessData.MyOrderData, so the payment screen can read them
							// besides the intent extras.
							BusinessData.MyOrderData.num = orderbh;
							BusinessData.MyOrderData.pay = total_price;
							
							Intent intent = new Intent(MySubscribeActivity.this, PayWayActivity.class);
							intent.putExtra("OutTradeNo", orderbh);
							intent.putExtra("pay_name", "预约押金");
							startActivityForResult(intent, 111);
						}
					});
					btn_sign_in.setText("付预约押金");
					String shtime = (String) lst.get(position).get("shtime");
					showCountDown(shtime, holder);
				}
			} else {
				btn_sign_in.setText(status);
				btn_sign_in.setClickable(false);
				btn_sign_in.setBackgroundResource(R.drawable.radius_btn_all_gray);
			}

			return holder;
		}

		@Override
		public void notifyDataSetChanged() {
			dataSize = lst.size();
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Takes the three characters ending one before the last, drops any hyphen and appends
	 * ":00:00"; for example "9-10时" has length 5, so substring(1, 4) is "-10", giving " 10:00:00".
	 */
	public String getTime(String time) {
		int length = time.length();
		return " " + time.substring(length - 4, length - 1).replace("-", "") + ":00:00";
	}

	/**
	 * 显示倒计时
	 * 
	 * @param shtime
	 *            审核时间
	 * @param holder
	 */
	private void showCountDown(String shtime, BaseArrayListAdapter.ViewHolder holder) {
		try {

			// The deposit window is 45 minutes from shtime. Example: shtime 10:00:00 and now
			// 10:30:00 leave 900000 ms; the timer gets 901000 so the first tick shows the full
			// remaining time.
			long shTime = formatc.parse(shtime).getTime();
			if (shTime > 0) {
				long ct = shTime + 45 * 60 * 1000;

				long countDown = ct - System.currentTimeMillis();

				// Nothing is shown when one second or less remains, or when shtime fails to parse,
				// since the exception is swallowed.
				if (countDown > 1000) {
					holder.findViewById(R.id.ll_pay_notice).setVisibility(View.VISIBLE);
					TextView tv_time_count = (TextView) holder.findViewById(R.id.tv_time_count);
					timeCount = new TimeCount(countDown + 1000, 1000, tv_time_count);
					// The tag lets getViewHolder find and cancel this timer when the row is
					// recycled.
					tv_time_count.setTag(timeCount);
					timeCounts.add(timeCount);
					timeCount.start();
				}
			}
		} catch (Exception e) {

		}
	}

	class TimeCount extends CountDownTimer {
		public boolean isStrat = false;
		private TextView tv;
		/**
		 * Counted down once per tick instead of read from millisUntilFinished, so the display
		 * assumes one onTick call per second.
		 */
		private long time; // 总时间，秒为单位

		/**
		 * This constructor leaves tv null and time 0, so ticks update nothing on screen.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public TimeCount(long millisInFuture, long countDownInterval, TextView tv) {
			super(millisInFuture, countDownInterval);
			this.tv = tv;
			time = millisInFuture / 1000;
		}

		@Override
		public void onFinish() {
			// 计时完毕时触发
			isStrat = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 计时过程显示
			int s = (int) (time / 60);
			// Example: time 901 gives s 15 and x 1, displayed as "15分  1秒"; values under 10 are
			// padded with two spaces.
			int x = (int) (time - (s * 60));
			time--;
			String desc = "";
			if (s < 10) {
				desc += "  " + s + "分";
			} else {
				desc += s + "分";
			}
			if (x < 10) {
				desc += "  " + x + "秒";
			} else {
				desc += x + "秒";
			}
			if (tv != null)
				tv.setText(desc);
			isStrat = true;
		}
	}

	private void createDialog() {
		// The dialog view is built once and reused; its phone text is taken at first creation,
		// while the OK button reads the phone again on each press.
		if (dialogView == null) {
			dialogView = mLayoutInflater.inflate(R.layout.dialog_call, null);
			TextView tv_phone = (TextView) dialogView.findViewById(R.id.tv_phone);
			tv_phone.setText(BusinessData.getMyCoachPhone());

			dialogView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					removeDialog();
				}
			});

			dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					call(BusinessData.getMyCoachPhone());
				}
			});
		}
		showDialog(2, dialogView);
	}

	private void call(String phone) {
		// 用intent启动拨打电话
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		loadData();
		// The refresh header is hidden right away, before the reload finishes; the progress dialog
		// covers the wait instead.
		lv.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Load-more is disabled in initWidget, so this only resets the footer if it is ever
		// triggered.
		lv.stopLoadMore();
	}
}
