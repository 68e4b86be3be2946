/*
 * Tabbed order list. Four ShowPartnerOrderFrangment pages, built with codes -1, 1, 2 and 3, sit in
 * a ViewPager driven by a scrolling tab indicator whose titles come from MyAdapter. The fragments
 * list is shared by the adapter and by refreshData. On open, a notice dialog appears unless the
 * user has turned it off.
 */
package com.lanvetra.jcbclient.menu;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.uiutils.SharedPreferencesUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

public class MyPartnerOrderActivity extends AbsFragmentActivity {
	public int indexFragment = 0;
	private ScrollIndicatorView indicator;
	private IndicatorViewPager indicatorViewPager;
	public MyAdapter mAdapter;
	private ArrayList<ShowPartnerOrderFrangment> fragments = new ArrayList<>();
	Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of the saved state keeps FragmentActivity from restoring old
		// fragment instances, so the pages are always the ones built in init.
		super.onCreate(null);
		setContentView(R.layout.activity_my_partner_order);
		init();
	}

	private void init() {
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						MyPartnerOrderActivity.this.finish();
					}
				});


		fragments.add(new ShowPartnerOrderFrangment(-1, MyPartnerOrderActivity.this));
		fragments.add(new ShowPartnerOrderFrangment(1, MyPartnerOrderActivity.this));
		fragments.add(new ShowPartnerOrderFrangment(2, MyPartnerOrderActivity.this));
		fragments.add(new ShowPartnerOrderFrangment(3, MyPartnerOrderActivity.this));
		ViewPager viewPager = (ViewPager) findViewById(R.id.moretab_viewPager);
		indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		indicator.setScrollBar(new ColorBar(this, Color.rgb(123,210,145), 5));
		int selectColorId = R.color.main_green;
		int unSelectColorId = R.color.gray_text;
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColorId, unSelectColorId)
				);
		// With four pages, a limit of 3 keeps every page alive, so none is destroyed while
		// swiping.
		viewPager.setOffscreenPageLimit(3);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		mAdapter = new MyAdapter(getSupportFragmentManager());
		indicatorViewPager.setAdapter(mAdapter);

		// isNotice reads as true when it has never been set, so the dialog shows on the first
		// open.
		boolean isNotice = (boolean) SharedPreferencesUtils.getParam(MyPartnerOrderActivity.this, "isNotice", true);
		if(isNotice){
			showNoticeDialog();
		}
	}

	/**
	 * The dialog is built once and reused. btn_no stores isNotice as false so later opens skip it,
	 * while btn_ok only closes it.
	 */
	private void showNoticeDialog(){
		if(dialog == null){
			dialog = new Dialog(this, R.style.dialog1);
			dialog.setContentView(R.layout.dialog_notice_confirm_study);
			dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferencesUtils.setParam(getApplicationContext(), "isNotice", false);
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();

	}
	/**
	 * Calls onRefresh on each page in list order.
	 */
	public void refreshData(){
		for(int i = 0 ;i<fragments.size();i++){
			fragments.get(i).onRefresh();
		}
	}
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
			// A reused tab view is only refilled. The root of the tab_top layout must be a
			// TextView for the cast below to work.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			String text = "";
			// Positions 0 to 3 match the four pages; any other position gets an empty title.
			switch (position) {
			case 0:
				text = "全部";
				break;
			case 1:
				text = "待付款";
				break;
			case 2:
				text = "待学习";
				break;
			case 3:
				text = "待评价";
				break;
			default:
				break;
			}

			textView.setText(text);
			textView.setPadding(20,0,20,0);
			
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return FragmentPagerAdapter.POSITION_NONE;
		}
	}
}
