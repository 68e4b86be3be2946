/*
 * Shows an appointment-order screen with three tabbed ShowMyOrderFrangment pages and one date
 * filter that all of them share. init builds the three fragments and wires the date header and the
 * indicator/ViewPager pair. onResume and every date change call loadFragmentsDate, which clears
 * each fragment and reloads it with the current date string. The date field is empty when no
 * filter is set and holds a yyyy-MM-dd string once the picker is used; the cancel label resets it
 * to empty. getWeekDay both returns a weekday label and restyles tv_week, so it must run only
 * after tv_week is bound.
 */
package com.lanvetra.jcbclient.home3.my;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.school.ShowMyOrderFrangment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

//预约订单
public class AppointmentOrderActivity extends AbsFragmentActivity {
	private ScrollIndicatorView indicator;
	private LayoutInflater inflate;
	private IndicatorViewPager indicatorViewPager;
	public MyAdapter mAdapter;
	private LinearLayout ll_date;
	private RelativeLayout layoutDate;
	private TextView tv_date;
	private TextView tv_cancel_date;
	private ImageView iv_dowm;
	private TextView tv_week;
	/**
	 * Order is fixed: indexes 0, 1 and 2 match the tab positions that MyAdapter labels and serves
	 * through getFragmentForPage.
	 */
	private ArrayList<ShowMyOrderFrangment> fragments = new ArrayList<ShowMyOrderFrangment>();
	/**
	 * Parses the picker's text back into a Calendar, so this pattern must match the string built
	 * in onDateSet.
	 */
	@SuppressLint("SimpleDateFormat") private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Empty means no date filter; the value is passed as-is to each fragment's loadData.
	 */
	public String date = "";
	public int indexFragment = 0;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
		setContentView(R.layout.activity_appiontment_order);
		init();
	}

	@Override protected void onResume() {
		super.onResume();
		// Reloads every fragment on each resume, including the first one after onCreate, using the
		// current date (empty at first).
		loadFragmentsDate(date);
	}

	@Override public void onPause() {
		super.onPause();
	}

	private void init() {
		fragments.add(0, new ShowMyOrderFrangment("0", this));
		fragments.add(1, new ShowMyOrderFrangment("1", this));
		fragments.add(2, new ShowMyOrderFrangment("2", this));
		// Shared with the picker: onDateSet moves it to the chosen day, so the dialog reopens on
		// the last picked date.
		final Calendar calendar = Calendar.getInstance();
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		layoutDate = (RelativeLayout) findViewById(R.id.layoutDate);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_week = (TextView) findViewById(R.id.tv_week);
		date = "";
		tv_date.setText("选择日期查询");
		tv_week.setVisibility(View.GONE);
		// Runs while tv_week is hidden, so its background already fits today's weekday before any
		// date is picked.
		tv_week.setText(getWeekDay(calendar));
		iv_dowm = (ImageView) findViewById(R.id.iv_dowm);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		tv_cancel_date = (TextView) findViewById(R.id.tv_cancel_date);
		tv_cancel_date.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Restores the unfiltered header: arrow shown, cancel and week labels hidden, then
				// every page reloads with an empty date.
				iv_dowm.setVisibility(View.VISIBLE);
				tv_cancel_date.setVisibility(View.GONE);
				tv_date.setText("选择日期查询");
				tv_week.setVisibility(View.GONE);
				date = "";
				loadFragmentsDate("");
			}
		});

		layoutDate.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				createDatePickerDialog(calendar);
			}
		});

		ViewPager viewPager = (ViewPager) findViewById(R.id.moretab_viewPager);
		indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		indicator.setScrollBar(new ColorBar(this, Color.rgb(123, 210, 145), 5));
		int selectColorId = R.color.main_green;
		int unSelectColorId = R.color.gray_text;
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColorId, unSelectColorId));
		// A limit of 3 keeps all three pages alive, matching getCount.
		viewPager.setOffscreenPageLimit(3);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		inflate = LayoutInflater.from(getApplicationContext());
		mAdapter = new MyAdapter(getSupportFragmentManager());
		indicatorViewPager.setAdapter(mAdapter);
	}

	private void loadFragmentsDate(String date) {
		// Clears before loading so each page's list is replaced rather than appended to.
		for (int i = 0; i < fragments.size(); i++) {
			fragments.get(i).dataClear();
			fragments.get(i).loadData(date);
		}
	}

	private void createDatePickerDialog(final Calendar calendar) {
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override public void onDateSet(DatePicker view, int year, int month, int day) {
				// The picker's month is zero-based, so 1 is added; month and day are zero-padded,
				// e.g. month index 2 and day 5 give "-03-05", the form df parses.
				tv_date.setText(year + "-" + ((month + 1) < 10 ? "0" + (month + 1) : (month + 1)) + "-" + (day < 10 ? "0" + day : day));
				date = tv_date.getText().toString();
				if (tv_week.getVisibility() != View.VISIBLE) {
					tv_week.setVisibility(View.VISIBLE);
				}
				iv_dowm.setVisibility(View.GONE);
				tv_cancel_date.setVisibility(View.VISIBLE);
				try {
					// Parsing the just-built text moves calendar to the chosen day so getWeekDay
					// reads its weekday; on a parse failure the calendar keeps its previous day.
					calendar.setTime(df.parse(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tv_week.setText(getWeekDay(calendar));
				loadFragmentsDate(date);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	class MyDatePickerDialog extends DatePickerDialog {
		public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK (1 is Sunday through 7 Saturday) to a Chinese weekday label and,
	 * as a side effect, gives tv_week a blue background on Monday to Friday and yellow on Saturday
	 * and Sunday. A null calendar yields the Monday label and leaves the background unchanged.
	 */
	private String getWeekDay(Calendar c) {
		String week = "星期一";
		if (null == c) {
			week = "星期一";
		} else if (2 == c.get(Calendar.DAY_OF_WEEK)) {
			week = "星期一";
			tv_week.setBackgroundResource(R.drawable.radius_btn_all_blue);
		} else if (3 == c.get(Calendar.DAY_OF_WEEK)) {
			week = "星期二";
			tv_week.setBackgroundResource(R.drawable.radius_btn_all_blue);
		} else if (4 == c.get(Calendar.DAY_OF_WEEK)) {
			week = "星期三";
			tv_week.setBackgroundResource(R.drawable.radius_btn_all_blue);
		} else if (5 == c.get(Calendar.DAY_OF_WEEK)) {
			week = "星期四";
			tv_week.setBackgroundResource(R.drawable.radius_btn_all_blue);
		} else if (6 == c.get(Calendar.DAY_OF_WEEK)) {
			week = "星期五";
			tv_week.setBackgroundResource(R.drawable.radius_btn_all_blue);
		} else if (7 == c.get(Calendar.DAY_OF_WEEK)) {
			week = "星期六";
			tv_week.setBackgroundResource(R.drawable.radius_all_yellow);
		} else if (1 == c.get(Calendar.DAY_OF_WEEK)) {
			week = "星期日";
			tv_week.setBackgroundResource(R.drawable.radius_all_yellow);
		}
		return week;
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override public int getCount() {
			// Must equal fragments.size(), because getFragmentForPage indexes the list directly.
			return 3;
		}

		@Override public View getViewForTab(int position, View convertView, ViewGroup container) {
			// Reuses the recycled tab view when one is given; tab_top's root must be a TextView
			// for the cast below.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			String text = "";
			// Labels are all orders, awaiting payment and paid, in the same order as the
			// fragments' "0", "1", "2" arguments.
			switch (position) {
			case 0:
				text = "全部";
				break;
			case 1:
				text = "待付款";
				break;
			case 2:
				text = "已付款";
				break;
			default:
				break;
			}
			textView.setText(text);
			textView.setPadding(20, 0, 20, 0);
			return convertView;
		}

		@Override public Fragment getFragmentForPage(int position) {
			return fragments.get(position);
		}

		@Override public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
			// so pages are rebuilt.
			return PagerAdapter.POSITION_NONE;
		}

	}

}
