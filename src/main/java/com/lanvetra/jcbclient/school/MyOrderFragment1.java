/*
 * Shows three order pages (all, awaiting payment, paid) in a ViewPager under a scrolling tab
 * indicator, with one date filter shared by all three. Each page is a ShowMyOrderFrangment made
 * with type "0", "1" or "2", this fragment and the host ShowActivity. loadFragmentsDate clears
 * every page and reloads it with date, an empty string when no date is chosen. It runs on every
 * resume, after a date is picked and after the date is cleared. Picking a date writes it as
 * yyyy-MM-dd, shows the weekday and swaps the down arrow for a cancel button, and cancelling
 * reverses those steps.
 */
package com.lanvetra.jcbclient.school;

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

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.uiutils.ShowActivity;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MyOrderFragment1 extends MyBaseFragment {
	private ImageView iv_dowm;
	private ScrollIndicatorView indicator;
	public MyAdapter mAdapter;
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	public String date ="";  
	public int indexFragment = 0;
	private TextView tv_week,tv_date; 
	private RelativeLayout layoutDate;
	private LinearLayout ll_date;
	private TextView tv_cancel_date;
	/**
	 * Built only once (see the isEmpty check in onCreateView), so a recreated view reuses the same
	 * three page instances that getFragmentForPage returns.
	 */
	private ArrayList<ShowMyOrderFrangment> fragments = new ArrayList<ShowMyOrderFrangment>();
    @SuppressLint("SimpleDateFormat")
	private SimpleDateFormat df   = new SimpleDateFormat("yyyy-MM-dd"); 
    private ShowActivity activity ;
    
    public MyOrderFragment1(){
    }
    
    /**
     * Without this constructor, onCreateView casts getActivity() to ShowActivity, so the host must
     * be a ShowActivity.
     */
    public MyOrderFragment1(ShowActivity activity){
    	this.activity = activity;
    }
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_my_order1, container,false);
        if (activity == null) {
        	activity = (ShowActivity) getActivity();
        }
		if (fragments.isEmpty()) {
			fragments.add(0, new ShowMyOrderFrangment("0",activity,this));
			fragments.add(1, new ShowMyOrderFrangment("1",activity,this));
			fragments.add(2, new ShowMyOrderFrangment("2",activity,this));
		}
        ll_date = (LinearLayout) content.findViewById(R.id.ll_date); 
        // The date picker shares this calendar. Each pick moves it, so the next dialog opens on
        // the last chosen day.
        final Calendar calendar = Calendar.getInstance();
        layoutDate = (RelativeLayout) content.findViewById(R.id.layoutDate);
        tv_date = (TextView) content.findViewById(R.id.tv_date);  
        tv_week = (TextView) content.findViewById(R.id.tv_week);  
        // A recreated view starts with no date filter. tv_week is filled with today's weekday but
        // stays hidden until a date is picked.
        date=""; 
        tv_date.setText("选择日期查询");
        tv_week.setVisibility(View.GONE);
        tv_week.setText(getWeekDay(calendar));
        iv_dowm = (ImageView) content.findViewById(R.id.iv_dowm);
        tv_cancel_date = (TextView) content.findViewById(R.id.tv_cancel_date); 
        tv_cancel_date.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View arg0) {
				iv_dowm.setVisibility(View.VISIBLE);
				tv_cancel_date.setVisibility(View.GONE);
				tv_date.setText("选择日期查询");
				tv_week.setVisibility(View.GONE);
				date = "";
				loadFragmentsDate(date);
			}
		});
        layoutDate.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View arg0) {   
				createDatePickerDialog(calendar);         
            }
		});
		ViewPager viewPager = (ViewPager) content.findViewById(R.id.moretab_viewPager);
		indicator = (ScrollIndicatorView) content.findViewById(R.id.moretab_indicator);
        indicator.setScrollBar(new ColorBar(activity, Color.rgb(123, 210, 145), 5));
		int selectColorId = R.color.main_green;
		int unSelectColorId = R.color.gray_text;
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(activity, selectColorId, unSelectColorId));
		// With only three pages, a limit of 3 keeps every page alive, so loadFragmentsDate can
		// reload pages that are off screen too.
		viewPager.setOffscreenPageLimit(3);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		inflate = LayoutInflater.from(activity.getApplicationContext());
		mAdapter = new MyAdapter(activity.getSupportFragmentManager());
		indicatorViewPager.setAdapter(mAdapter);
        return content;
    }
	
	/**
	 * 加载各大列表
	 */
	private void loadFragmentsDate(String date){ 
		for (int i=0; i<fragments.size();i++) {
			fragments.get(i).dataClear();
			fragments.get(i).loadData(date);
		}  
	}
	
	/**
	 * 弹出日期对话框，选择查询日期
	 * */
	@SuppressWarnings("deprecation")
	private void createDatePickerDialog(final Calendar calendar){
		DatePickerDialog   datePickerDialog = new DatePickerDialog (getActivity(), 
								new DatePickerDialog.OnDateSetListener() { 
                                    public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {   
                                    	// The month from the picker is 0-based, and single digits
                                    	// get a leading zero. Example: monthOfYear 0 and
                                    	// dayOfMonth 5 give "-01-05", which matches df's pattern.
                                    	tv_date.setText(year + "-" + (monthOfYear+1<10?"0"+(monthOfYear+ 1):(monthOfYear+1)) + "-" +
                                    			(dayOfMonth<10?"0"+dayOfMonth:dayOfMonth));
                                    	date = tv_date.getText().toString();
                                    	if(tv_week.getVisibility()!=View.VISIBLE){ 
                                    		tv_week.setVisibility(View.VISIBLE);
	                                 	}
                                    	iv_dowm.setVisibility(View.GONE);
                                    	tv_cancel_date.setVisibility(View.VISIBLE);
                                    	// If parsing fails, calendar keeps its previous day, and
                                    	// tv_week shows that day's weekday.
                                    	try {
											calendar.setTime(df.parse(date)); 
										} catch (ParseException e1) {
										 	e1.printStackTrace();
										}
                                    	tv_week.setText(getWeekDay(calendar));
                                    	loadFragmentsDate(date);
                                    }
							}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}
	
	/**
	 * 获得周几
	 * */
	private String getWeekDay(Calendar c){
		String week = "星期一";
		if(c==null) return week;
		if(2 == c.get(Calendar.DAY_OF_WEEK)){
    		tv_week.setBackgroundResource(R.drawable.radius_btn_all_blue);
    		week = "星期一";
		}else if(3 == c.get(Calendar.DAY_OF_WEEK)){
			tv_week.setBackgroundResource(R.drawable.radius_btn_all_blue);
			week = "星期二";
    	}else if(4 == c.get(Calendar.DAY_OF_WEEK)){
    		tv_week.setBackgroundResource(R.drawable.radius_btn_all_blue);
    		week = "星期三";
    	}else if(5 == c.get(Calendar.DAY_OF_WEEK)){
    		tv_week.setBackgroundResource(R.drawable.radius_btn_all_blue);
    		week = "星期四";
    	}else if(6 == c.get(Calendar.DAY_OF_WEEK)){
    		tv_week.setBackgroundResource(R.drawable.radius_btn_all_blue);
    		week = "星期五";
    	}else if(7 == c.get(Calendar.DAY_OF_WEEK)){
    		tv_week.setBackgroundResource(R.drawable.radius_all_yellow);
    		week = "星期六";
    	}else if(1 == c.get(Calendar.DAY_OF_WEEK)){
    		tv_week.setBackgroundResource(R.drawable.radius_all_yellow);
    		week = "星期日";
    	}
		return week;
	}
	
	@Override
    public void onResume() { 
        // Reloads all pages before super.onResume with the current date, so returning to the
        // screen refreshes them under the same filter.
        loadFragmentsDate(date);
	    super.onResume();
    }


    @Override
    public void onPause() { 
	    super.onPause();
    }
	
   class MyDatePickerDialog extends DatePickerDialog{
    		public MyDatePickerDialog(Context context,
    				OnDateSetListener callBack, int year, int monthOfYear,
    				int dayOfMonth) {
    			// Passes every argument to DatePickerDialog and adds nothing of its own.
    			super(context,  callBack, year, monthOfYear, dayOfMonth);
    		}
 	}

    /**
     * Has a fixed three tabs, whose positions match the indexes in fragments. getItemPosition
     * returns POSITION_NONE, so the ViewPager treats every page as changed when the adapter is
     * notified and rebuilds it.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{
	public MyAdapter(FragmentManager fragmentManager){
		super(fragmentManager);
	}

	@Override
	public int getCount() { 
		return 3;
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			// Reuses a tab view that was already inflated and only changes its text and its
			// 20-pixel horizontal padding.
			convertView = inflate.inflate(R.layout.tab_top, container, false);
		}
		TextView textView = (TextView) convertView;
		String str="";
		switch (position) {
		case 0:  
			str="全部";
			break;
		case 1:
			str="待付款";
			break;
		case 2:	str="已付款";
			break;
		}
		textView.setText(str); 
		textView.setPadding(20, 0, 20, 0);
		return convertView;
	}

	@Override
	public Fragment getFragmentForPage(int position) { 
		return fragments.get(position);
	}
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}
}

}
