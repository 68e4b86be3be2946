/*
 * Hosts four study tabs in a ViewPager with a scrolling indicator above it. init fills fragments
 * in tab order, and MyAdapter hands out a fragment and a label from TabTexts for each position, so
 * both arrays must stay the same length and order. Tabs one and four both use Subject1Fragment,
 * told apart by setSbj(1) and setSbj(4).
 */
package com.lanvetra.jcbclient.home3.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvetra.jcbclient.AbsFragmentActivity;
import com.lanvetra.jcbclient.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

public class StudyActivity extends AbsFragmentActivity {
    private ScrollIndicatorView indicator;
    private IndicatorViewPager indicatorViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private Subject1Fragment sbj1;
    private Subject2Fragment sbj2;
    private Subject3Fragment sbj3;
    /**
     * A second Subject1Fragment, configured for subject four.
     */
    private Subject1Fragment sbj4;

    /**
     * Tab labels by position; index i labels fragments.get(i).
     */
    private String[] TabTexts = {"科目一", "科目二", "科目三", "科目四"};
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_study);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void init() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("理论学习");

        final ViewPager viewPager = (ViewPager) findViewById(R.id.moretab_viewPager);
        indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
        // Underline bar in a fixed green, with 5 passed as its size.
        indicator.setScrollBar(new ColorBar(this, Color.rgb(123, 210, 145), 5));

        int selectColorId = R.color.main_green;
        int unSelectColorId = R.color.gray_text;
        // Tab text fades between main_green when selected and gray_text when not.
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColorId, unSelectColorId));

        // With four pages, a limit of 4 on each side keeps every page alive once created, so
        // swiping never rebuilds a fragment.
        viewPager.setOffscreenPageLimit(4);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        sbj1 = new Subject1Fragment();
        sbj1.setSbj(1);
        sbj2 = new Subject2Fragment();
        sbj3 = new Subject3Fragment();
        sbj4 = new Subject1Fragment();
        sbj4.setSbj(4);
        // Explicit indices 0 to 3 match the order of TabTexts.
        fragments.add(0, sbj1);
        fragments.add(1, sbj2);
        fragments.add(2, sbj3);
        fragments.add(3, sbj4);

        // Set only after fragments is filled, because getCount reads its size.
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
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
            if (convertView == null) {
                // The root of tab_top is cast to TextView below, so it must be a TextView.
                convertView = mInflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(TabTexts[position]);
            // Values are in pixels: 20 on the left and right, none above or below.
            textView.setPadding(20, 0, 20, 0);
            return convertView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as gone when the data changes, so
            // pages are recreated rather than kept.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
