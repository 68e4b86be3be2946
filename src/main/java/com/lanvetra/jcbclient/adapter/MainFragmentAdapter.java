/*
 * Feeds a tabbed pager from a MainFragmentInfo that holds three parallel lists: fragments, tab
 * labels and tab icon resources. The page count comes from the fragment list alone. Each tab view
 * reads the label and icon at the same index and falls back to a default when those lists are
 * shorter. setIndexInfo inserts into all three lists at once, which keeps them aligned.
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
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换页面的数据适配
 */
public class MainFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private MainFragmentInfo info;

    public MainFragmentAdapter(FragmentManager fragmentManager, MainFragmentInfo info) {
        super(fragmentManager);
        this.info = info;
    }

    @Override
    public int getCount() {
        // A null info or a null fragment list yields zero pages.
        return info != null && info.fragments != null ? info.fragments.size() : 0;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        TextView textView;
        // Reuses the tab view when one is offered; otherwise inflates the tab layout, whose root
        // must be a TextView because of the cast.
        if (convertView == null) {
            textView = (TextView) LayoutInflater.from(container.getContext()).inflate(R.layout.tab_main, container, false);
        } else {
            textView = (TextView) convertView;
        }
        String tabName = "";
        if (info != null && info.tabNames != null && info.tabNames.size() > position) {
            tabName = info.tabNames.get(position);
        }
        textView.setText(tabName);
        int tabIcon = 0;
        if (info != null && info.tabIcons != null && info.tabIcons.size() > position) {
            tabIcon = info.tabIcons.get(position);
        }
        // The icon is drawn above the label. An icon of 0 leaves the top drawable empty.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcon, 0, 0);
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment = null;
        // An index past the end of the fragment list returns null rather than throwing.
        if (info != null && info.fragments != null && info.fragments.size() > position) {
            fragment = info.fragments.get(position);
        }
        return fragment;
    }

    @Override
    public Fragment getCurrentFragment() {
        return super.getCurrentFragment();
    }

    @Override
    public Indicator.IndicatorAdapter getIndicatorAdapter() {
        return super.getIndicatorAdapter();
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return super.getPagerAdapter();
    }

    public static class MainFragmentInfo {
        private List<Fragment> fragments;
        private List<String> tabNames;
        private List<Integer> tabIcons;

        public MainFragmentInfo() {

        }

        public MainFragmentInfo(List<Fragment> fragments, List<String> tabNames, List<Integer> tabIcons) {
            this.fragments = fragments;
            this.tabNames = tabNames;
            this.tabIcons = tabIcons;
        }

        /**
         * Lists are created on first use. The index must lie between 0 and the current size, or
         * List.add throws. Any entry already at that index shifts up, so calling setIndexInfo(0,
         * ...) on two entries places the new tab first.
         */
        public void setIndexInfo(int index, Fragment fragment, String tabName, int tabIcon) {
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            if (tabNames == null) {
                tabNames = new ArrayList<>();
            }
            if (tabIcons == null) {
                tabIcons = new ArrayList<>();
            }
            fragments.add(index, fragment);
            tabNames.add(index, tabName);
            tabIcons.add(index, tabIcon);
        }
    }
}
