/*
 * Booking screen with one page per day. onCreate sets up the tab indicator and pager, then
 * requests a coach's schedule (the intent's coach or the user's own). When there is neither, it
 * requests the school's bookable slots instead. The handler receives a list of
 * BusinessData.Schedule, builds one ScheduleAddFrangment per day with this activity, and installs
 * a fresh MyAdapter. The fragments read coachId, appoint_type and times from this activity.
 */
package com.lanvetra.jcbclient.school;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 添加预约：一天一页 ScheduleAddFrangment。指定教练（extra coachid 或自己的教练）时取该教练的课表，
 * 否则取本驾校的可约时段，选好时段后再选教练。
 */
public class ScheduleActivity2 extends AbsFragmentActivity {
	/** -1 表示没有指定教练 */
	public int coachId = -1;
	/**
	 * Read from the "appoint_type" extra, defaulting to 0.
	 */
	public int appoint_type;
	/** 各日已选时段，由 ScheduleAddFrangment 维护 */
	public JSONArray times = new JSONArray();

	/**
	 * Replaced by each successful response; the tab labels read dates from it by position.
	 */
	private ArrayList<BusinessData.Schedule> data = new ArrayList<BusinessData.Schedule>();
	/**
	 * Kept index-aligned with data; MyAdapter serves its pages and count from this list.
	 */
	private ArrayList<ScheduleAddFrangment> fragments = new ArrayList<ScheduleAddFrangment>();
	private IndicatorViewPager indicatorViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_activity2);
		coachId = getIntent().getIntExtra("coachid", -1);
		appoint_type = getIntent().getIntExtra("appoint_type", 0);
		String coach = getIntent().getStringExtra("coach");
		((TextView) findViewById(R.id.tvTitle)).setText(coach != null ? coach + "日程" : "添加预约");
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.moretab_viewPager);
		ScrollIndicatorView indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		indicator.setScrollBar(new ColorBar(this, Color.rgb(123, 210, 145), 5));
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, R.color.main_green, R.color.gray_text));
		// Keeps up to four pages on each side alive, so day fragments are not rebuilt while
		// swiping.
		viewPager.setOffscreenPageLimit(4);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		showProgressDialog();
		// The intent's coach id comes first, then the user's own coach; 0 means no coach, so the
		// school's slot list is fetched instead.
		int jlid = coachId != -1 ? coachId : BusinessData.getMyCoachId();
		if (jlid != 0) {
			Business.getCoachSchedule(handler, BusinessData.getUserId(), jlid);
		} else {
			Business.get_yuyuelist(handler, BusinessData.getMySchoolId());
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				data = (ArrayList<BusinessData.Schedule>) msg.obj;
				// Cleared before rebuilding, so a second response does not add duplicate pages.
				fragments.clear();
				for (int i = 0; i < data.size(); i++) {
					fragments.add(new ScheduleAddFrangment(data.get(i), ScheduleActivity2.this));
				}
				// A new adapter is set each time, and POSITION_NONE below makes the pager drop and
				// recreate the old pages.
				indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
			}
			removeProgressDialog();
		}
	};

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			String date = data.get(position).date;
			// 超过 10 个字符时日期与星期分两行，第一天显示“今天”
			if (date.length() > 10) {
				// For example, a 15-character date is split after character 10, putting the first
				// 10 characters on line one and the remaining 5 on line two. Page 0 replaces the
				// first part with a padded "今天".
				date = (position == 0 ? "    今天    " : date.substring(0, 10)) + "\n" + date.substring(10);
			}
			textView.setText(date);
			textView.setPadding(20, 0, 20, 0);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Always reports items as changed, so every page is rebuilt when the data changes.
			return PagerAdapter.POSITION_NONE;
		}
	}
}
