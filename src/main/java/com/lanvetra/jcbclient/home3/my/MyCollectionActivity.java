/*
 * Shows the user's collections in three swipeable tabs. onCreate builds one CollectionItemFragment
 * per entry of texts, passing the entry's index as the "type" argument. It then links a
 * ScrollIndicatorView to the ViewPager through IndicatorViewPager. The inner MyAdapter reads
 * fragments and texts by the same position, so both must keep the same length and order: tab i
 * labels fragment i.
 */
package com.lanvetra.jcbclient.home3.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：教练、驾校、帖子三页，每页一个 CollectionItemFragment（type 0/1/2）
 */
public class MyCollectionActivity extends AbsFragmentActivity {

	ViewPager viewPager;
	ScrollIndicatorView indicator;
	IndicatorViewPager indicatorViewPager;
	List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The order here fixes each fragment's type: index 0, 1 and 2 in the loop below.
	 */
	String[] texts = { "教练", "驾校", "帖子" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager = (ViewPager) findViewById(R.id.moretab_viewPager);
		indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		// A colored slide bar of size 5 marks the selected tab.
		indicator.setScrollBar(new ColorBar(this, Color.rgb(123, 210, 145), 5));
		indicator.setOnTransitionListener(new OnTransitionTextListener()
				.setColorId(this, R.color.main_green, R.color.gray_text));
		// Three pages on each side of the current one covers all three tabs, so no fragment is
		// destroyed while swiping.
		viewPager.setOffscreenPageLimit(3);
		for (int i = 0; i < texts.length; i++) {
			CollectionItemFragment f = new CollectionItemFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", i);
			f.setArguments(bundle);
			fragments.add(f);
		}
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		// The fragments list must be filled before the adapter is set, since getCount reads its
		// size.
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
	}

	class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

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
				// The cast below requires the tab_top layout's root to be a TextView.
				convertView = mInflater.inflate(R.layout.tab_top, container, false);
			}
			TextView textView = (TextView) convertView;
			textView.setText(texts[position]);
			textView.setPadding(20, 0, 20, 0);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Returns the instance built in onCreate rather than creating a new one.
			return fragments.get(position);
		}
	}
}
