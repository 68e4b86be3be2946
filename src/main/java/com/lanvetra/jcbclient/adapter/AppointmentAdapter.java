/*
 * Renders each Appointment as a card showing the coach photo, the date split into a day part and a
 * week part, the status, one line per booked slot with its price, and the total price. The status
 * and paystatus texts decide what the sign-in button offers: a review, a check-in, a deposit
 * payment or a disabled label. They also decide what the cancel button does. Countdowns and
 * cancellation are not handled here: they go to the IAppointmentAdapter given to the constructor.
 * It receives the order number, the durations and the target TextView, or the joined slot ids.
 */
package com.lanvetra.jcbclient.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.entity.Appointment;
import com.lanvetra.jcbclient.entity.AppointmentTimesItem;
import com.lanvetra.jcbclient.entity.Order;
import com.lanvetra.jcbclient.home3.PayOrderActivity;
import com.lanvetra.jcbclient.school.CoachAddCommentActivity;
import com.lanvetra.jcbclient.school.SignInActivity;
import com.lanvetra.jcbclient.uiutils.CallTool;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppointmentAdapter extends BaseListAdapter<Appointment> {
	/**
	 * formatc parses the full shtime timestamp. format produces today's yyyy-MM-dd so it can be
	 * compared with the appointment's date.
	 */
	public SimpleDateFormat formatc=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
	public SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");	
	LayoutInflater mLayoutInflater;
	IAppointmentAdapter iAdapter;

	/**
	 * Implemented by the list's owner. startTimeCount receives a total time and a tick interval in
	 * milliseconds, plus the TextView that shows the count.
	 */
	public static interface IAppointmentAdapter {
		void cancelAppointment(String data);
		void startTimeCount(String orderbh, long l, long m, TextView textView);
	}
	
	public AppointmentAdapter(List<Appointment> list,
			LayoutInflater mLayoutInflater,IAppointmentAdapter iAdapter) {
		super(list);
		this.mLayoutInflater = mLayoutInflater;
		this.iAdapter=iAdapter;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, final ViewGroup parent, int position) {
		ViewHolder holder = ViewHolder.get(parent.getContext(), convertView, parent, R.layout.list_item_appointment);
		CircleImageView iv_head = (CircleImageView) holder.findViewById(R.id.iv_head);
		TextView tv_date = (TextView) holder.findViewById(R.id.tv_date);
		TextView tv_week = (TextView) holder.findViewById(R.id.tv_week);
		TextView tv_status = (TextView) holder.findViewById(R.id.tv_status);
		TextView tv_coach_name = (TextView) holder.findViewById(R.id.tv_coach_name);
		TextView tv_total_time = (TextView) holder.findViewById(R.id.tv_total_time);
		TextView tv_total_price = (TextView) holder.findViewById(R.id.tv_total_price);
		Button btn_call = (Button) holder.findViewById(R.id.btn_call);
		Button btn_sign_in = (Button) holder.findViewById(R.id.btn_sign_in);
		Button btn_cancel = (Button) holder.findViewById(R.id.btn_cancel);
		TextView tv_time_count = (TextView) holder.findViewById(R.id.tv_time_count);
		View ll_pay_notice = holder.findViewById(R.id.ll_pay_notice);

		LinearLayout ll_times = (LinearLayout) holder.findViewById(R.id.ll_times);
		final Appointment appointment = list.get(position);

		if (!TextUtils.isEmpty(appointment.jlphoto)) {
			Picasso.with(parent.getContext()).load(appointment.jlphoto).resize(200, 200).error(R.drawable.default_img_head).placeholder(R.drawable.default_img_head).into(iv_head);
		} else {
			Picasso.with(parent.getContext()).cancelRequest(iv_head);
			iv_head.setImageResource(R.drawable.default_img_head);
		}
		// date must have at least 10 characters. The first 10 go to tv_date and everything from
		// index 11 on goes to tv_week, so the character at index 10 is skipped as a separator. A
		// shorter date throws StringIndexOutOfBoundsException.
		tv_date.setText(""+appointment.date.substring(0, 10));
		tv_week.setText(""+appointment.date.substring(11, appointment.date.length()));
		tv_status.setText(""+appointment.status);
		tv_coach_name.setText(""+appointment.jlname);
		tv_total_time.setText(""+appointment.list.size());
		
		float totalPrice = 0.0f;
		// The slot lines are rebuilt from scratch on every bind; otherwise a recycled card would
		// keep the previous appointment's lines.
		ll_times.removeAllViews();
		final ArrayList<String> ids = new ArrayList<>();
		for (int i = 0; i < appointment.list.size(); i++) {
			View ll = mLayoutInflater.inflate(R.layout.list_item_appointment_item, null);
			TextView tv_time = (TextView) ll.findViewById(R.id.tv_time);
			TextView tv_price = (TextView) ll.findViewById(R.id.tv_price);
			
			AppointmentTimesItem item = appointment.list.get(i);
			tv_time.setText(item.time);
			tv_price.setText("￥"+item.price);
			// The total is a float sum, so slots priced 50 and 100 show as "￥150.0".
			totalPrice+=item.price;
			ids.add(item.yyid);
			
			ll_times.addView(ll);
		}
		
		final float price = totalPrice;
		// ArrayList.toString joins the ids inside brackets with ", ", so the yyids "12" and "13"
		// become "[12, 13]". This is the string later passed to cancelAppointment.
		final String data = ids.toString();

		tv_total_price.setText("￥"+totalPrice);
		
		btn_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new CallTool(parent.getContext(), appointment.jlphone, true);
			}
		});
		
		// 根据不同状态显示不同的信息
		if (appointment.status.trim().contains("审核通过")) {
			// Under an approved status, a paystatus containing 已付款 hides the payment notice. The
			// sign-in button then offers a review or a check-in, depending on the user's payType.
			if (appointment.paystatus.contains("已付款")) {
				ll_pay_notice.setVisibility(View.GONE);
				if(JCBApplication.user.payType==1){
				// 评价
					btn_sign_in.setText("评价");
					try {
						// The review button is enabled only once shtime is in the past. If shtime
						// fails to parse, the stack trace is printed and the button keeps whatever
						// clickability and background it had before.
						if(formatc.parse(appointment.shtime).before(new Date())){
							btn_sign_in.setClickable(true);
							btn_sign_in.setBackgroundResource(R.drawable.radius_btn_all_green);
							btn_sign_in.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent=new Intent(parent.getContext(), CoachAddCommentActivity.class);
									intent.putExtra("jlid", ""+appointment.jlid);
									intent.putExtra("orderbh", appointment.orderbh);
									parent.getContext().startActivity(intent);
								}
							});
						}else{
							btn_sign_in.setClickable(false);
							btn_sign_in.setBackgroundResource(R.drawable.radius_btn_all_gray);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}// 签到上课
				}else{
					btn_sign_in.setText("签到学车");
					// Check-in is enabled only when today's date, formatted as yyyy-MM-dd, equals
					// the first 10 characters of date.
					if(format.format(new Date()).equals(appointment.date.substring(0, 10))){
						btn_sign_in.setBackgroundResource(R.drawable.radius_btn_all_green);
						btn_sign_in.setClickable(true);
						btn_sign_in.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(parent.getContext(), SignInActivity.class);
								intent.putExtra("orderbh", appointment.orderbh);
								parent.getContext().startActivity(intent);
							}
						});
					}else{
						btn_sign_in.setClickable(false);
						btn_sign_in.setBackgroundResource(R.drawable.radius_btn_all_gray);
					}		
				}
			} else {
				// When not yet paid, the button opens PayOrderActivity with an Order of type 1
				// whose amount is the summed slot price.
				btn_sign_in.setBackgroundResource(R.drawable.radius_btn_all_green);
				btn_sign_in.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Order order = new Order();
						order.name = "付预约押金";
						order.orderbh = appointment.orderbh;
						order.paymoney = price;
						order.ordertype = 1;
						Intent intent = new Intent(parent.getContext(), PayOrderActivity.class);
						intent.putExtra("order", order);
						parent.getContext().startActivity(intent);
					}
				});
				btn_sign_in.setText("付预约押金");
				
				// A missing or unparsable shtime leaves strat at 0, which skips the countdown
				// entirely.
				long strat = 0l;
				try {
					strat = formatc.parse(appointment.shtime).getTime();
				} catch (Exception e) {}
				if(strat>0l) {
					// The countdown ends 2,700,000 ms (45 minutes) after shtime. For example, if
					// shtime was 10 minutes ago: 2,700,000 − 600,000 = 2,100,000 ms left, and the
					// callback receives a total of 2,101,000 ms with 1,000 ms ticks. When one
					// second or less is left, no notice is shown.
					long countDown=2700000l+strat-System.currentTimeMillis();
					if(countDown> 1000l) {
						holder.findViewById(R.id.ll_pay_notice).setVisibility(View.VISIBLE);
						iAdapter.startTimeCount(appointment.orderbh,1000l+ countDown, 1000l, tv_time_count);
					}
				}
				
				// 取消预约
				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// In this state, cancelling only shows a long toast telling the user to
						// contact the coach; no callback is made.
						Toast.makeText(parent.getContext(), "教练已审核通过，如需取消请与教练联系", Toast.LENGTH_LONG).show();
					}
				});
			}
		} else {
			// Any status without 审核通过 hides the notice and shows the status text itself on a
			// disabled gray button.
			ll_pay_notice.setVisibility(View.GONE);
			btn_sign_in.setText(appointment.status);
			btn_sign_in.setClickable(false);
			btn_sign_in.setBackgroundResource(R.drawable.radius_btn_all_gray);
		}
		
		// This condition is the exact opposite of the approved-but-unpaid case. Together with the
		// toast listener above, btn_cancel therefore gets exactly one handler on every bind.
		if (!appointment.status.trim().contains("审核通过") || appointment.paystatus.contains("已付款")) {
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no callback set, the click does nothing.
					if(iAdapter!=null){
						iAdapter.cancelAppointment(data);
					}
				}
			});
		}
		return holder;
	}
}
