/*
 * Adapter for an IndicatorViewPager that pairs each fragment in fragments with a text tab taken
 * from titles at the same index. Tab views are inflated from tab_top and reused when the indicator
 * passes one back.
 */
package com.lanvetra.jcbclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

/**
 * 顶部文字标签 + Fragment 页的指示器适配器，titles[i] 是第 i 页的标签。
 */
public class MyFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
	private List<Fragment> fragments;
	private LayoutInflater inflater;
	private String[] titles;

	public MyFragmentAdapter(List<Fragment> fragments, LayoutInflater inflater, String[] titles, FragmentManager fm) {
		super(fm);
		this.fragments = fragments;
		this.inflater = inflater;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		// The tab count follows fragments, so titles needs at least as many entries.
		return fragments.size();
	}

	@Override
	public Fragment getFragmentForPage(int position) {
		return fragments.get(position);
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tab_top, container, false);
		}
		// The root of tab_top must be a TextView for this cast to work.
		TextView textView = (TextView) convertView;
		textView.setText(titles[position]);
		textView.setPadding(20, 0, 20, 0);
		return convertView;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so
		// pages are rebuilt from the current list.
		return PagerAdapter.POSITION_NONE;
	}
}
