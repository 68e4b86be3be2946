/*
 * Builds the exam home tab as a ViewPager of five child fragments under a scrolling text-tab
 * indicator, with a green underline bar and green/gray text colours. The pages are a
 * recommendation page, two Sbj1Fragment instances configured for subjects 1 and 4, and one page
 * each for subjects 2 and 3. MyAdapter serves pages and tab labels from the fragments list and
 * TabTexts by the same position.
 */
package com.lanvetra.jcbclient.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.MyBaseFragment;
import com.lanvetra.jcbclient.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

public class ExamFragment extends MyBaseFragment {
	private LayoutInflater inflate;
	private ScrollIndicatorView indicator;
	private RecommendFragment recommendFragment;
	private Sbj1Fragment sbj1;
	private Sbj2Fragment sbj2;
	private Sbj3Fragment sbj3;
	private Sbj1Fragment sbj4;
	private IndicatorViewPager indicatorViewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private String[] TabTexts = new String[] { "推荐", "科目一", "科目二", "科目三", "科目四" };
	private HomeActivity homeActivity;

	public ExamFragment() {
	}

	/**
	 * The HomeActivity passed here goes to RecommendFragment; when it is null, onCreateView falls
	 * back to getActivity().
	 */
	public ExamFragment(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_exam, container, false);
		ViewPager viewPager = (ViewPager) content.findViewById(R.id.moretab_viewPager);
		indicator = (ScrollIndicatorView) content.findViewById(R.id.moretab_indicator);
		indicator.setScrollBar(new ColorBar(getActivity(), Color.rgb(123, 210, 145), 5));
		int selectColorId = R.color.main_green;
		int unSelectColorId = R.color.gray_text;
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(getActivity(), selectColorId, unSelectColorId));
		// A limit of 4 keeps all five pages alive at once.
		viewPager.setOffscreenPageLimit(4);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		inflate = LayoutInflater.from(getActivity());
		if (homeActivity == null) {
			homeActivity = (HomeActivity) getActivity();
		}
		recommendFragment = new RecommendFragment(homeActivity);
		sbj1 = new Sbj1Fragment();
		sbj1.setSbj(1);
		sbj2 = new Sbj2Fragment();
		sbj3 = new Sbj3Fragment();
		sbj4 = new Sbj1Fragment();
		sbj4.setSbj(4);

		// The list is cleared before refilling, so a repeated onCreateView does not append a
		// second set of pages.
		fragments.clear();
		fragments.add(recommendFragment);
		fragments.add(sbj1);
		fragments.add(sbj2);
		fragments.add(sbj3);
		fragments.add(sbj4);
		indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
		return content;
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
		public Fragment getFragmentForPage(int position) {
			return fragments.get(position);
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// Recycles an existing tab view when the indicator provides one and inflates tab_top
			// only otherwise; the view is cast straight to TextView.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			// TabTexts order must match the order of the fragments list, since both are indexed by
			// the same position.
			textView.setText(TabTexts[position]);
			textView.setPadding(20, 0, 20, 0);
			return convertView;
		}

		@Override
		public int getItemPosition(Object object) {// 这是ViewPager适配器的特点,有两个值 POSITION_NONE，POSITION_UNCHANGED，默认就是POSITION_UNCHANGED,,改变就需要重写
			return PagerAdapter.POSITION_NONE;
		}

	}

}
