/*
 * Shows a coach's bookable days as swipeable tabs. onCreate reads coach and coachId from the
 * intent, joins a ScrollIndicatorView and a ViewPager through IndicatorViewPager, then loadData
 * requests the schedule list. On result 1, handler stores the list and setData builds one
 * ScheduleAddPartnerFrangment per day, passing this activity to each, then installs MyAdapter.
 * MyAdapter reads data and fragments, so it must not be set before setData has filled them.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.JCBApplication;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.biz.Business;
import com.lanvetra.jcbclient.biz.BusinessData;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/*****************************
 * @beief 预约科目
 *
 *****************************/
public class CoachPartnerScheduleActivity extends AbsFragmentActivity{
	
	private ArrayList<BusinessData.Schedule> data = null;
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	private ScrollIndicatorView indicator;
	private ArrayList<ScheduleAddPartnerFrangment> fragments;
	private String coach;
	private TextView tvTitle;
	/**
	 * -1 when the starting intent has no coachId extra.
	 */
	public int coachId = -1;
	public JSONArray times = new JSONArray();
	View view = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_partner_schedule);
		
		JCBApplication app = JCBApplication.getInstance();
		app.addActivity(this);
		
		findViewById(R.id.ivBack);
		
		coach = getIntent().getStringExtra("coach");
		TextView tv = (TextView)findViewById(R.id.tvTitle);
		tv.setText(coach != null ? coach + "日程" : "教练日程");
		
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
		
		coachId = getIntent().getIntExtra("coachId", -1);
		
	
		ViewPager viewPager = (ViewPager)findViewById(R.id.moretab_viewPager);

		indicator = (ScrollIndicatorView)findViewById(R.id.moretab_indicator);
		// Fixes the tab underline color and gives it a height of 5.
		indicator.setScrollBar(new ColorBar(this, Color.rgb(123,210,145), 5));
		int selectColorId = R.color.main_green;
		int unSelectColorId = R.color.gray_text;
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColorId, unSelectColorId));
		// Keeps up to four pages on each side of the current one alive, so their fragments are not
		// torn down while swiping.
		viewPager.setOffscreenPageLimit(4);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		inflate = LayoutInflater.from(getApplicationContext());
	
		loadData();
	}
	
	private void loadData() {
		// Only results -1, 1 and 2 remove this dialog.
		showProgressDialog();
		Business.getPartnerYuyueList(handler, coachId);

	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {				
			case -1:
				{
					String info = (String)msg.obj;
					if (info != null) {
						showToast(info);
					}
				}
				removeProgressDialog();
				break;
	
			// setData removes the progress dialog once the pages are built.
			case 1:
				data = (ArrayList<BusinessData.Schedule>) msg.obj;
				setData();
				break;
			case 6:
				{
					ArrayList<HashMap<String, Object>> lst = (ArrayList<HashMap<String, Object>>)msg.obj;
					int size = 0;
					if (lst != null) {
						size = lst.size();
					}
				}
				break;
	
			case 2:
				Toast.makeText(getApplicationContext(), "岔气了...网络不给力...", Toast.LENGTH_SHORT).show();
				removeProgressDialog();
				break;
			default:
				break;
			}
		}
	};
	private void setData() {
		// Rebuilt on each result, in list order, so tab i and page i both come from data.get(i).
		fragments = new ArrayList<ScheduleAddPartnerFrangment>();
		for (int i = 0; i < data.size();i++){
			fragments.add(new ScheduleAddPartnerFrangment(data.get(i), this));
		}
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		removeProgressDialog();

	}
	
	
	
	@Override
	protected void onResume() {  
	    super.onResume();  
	  
	}  
	
	@Override
	public void onPause() {  
	    super.onPause();  
	}
	
	
	
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		
		@Override
		public int getCount() {
			// data is non-null once this adapter is set, and its size matches fragments.size().
			return data.size();
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container, false);
				
				
			}
			TextView textView = (TextView) convertView;
			textView.setText(mDate(data.get(position), position));
			textView.setPadding(20, 0, 20, 0);
			return convertView;
		}

		private String mDate(BusinessData.Schedule schedule, int position) {
			// The first tab always reads as today. The others show the date and the weekday on two
			// lines.
			return position == 0 ? "    今天    \n"+ data.get(position).xingqi :data.get(position).date +"\n"+ data.get(position).xingqi;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			return fragments.get(position);
		}
		

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every page as changed when the data changes,
			// so pages are recreated.
			return PagerAdapter.POSITION_NONE;
		}
	}

    
}
