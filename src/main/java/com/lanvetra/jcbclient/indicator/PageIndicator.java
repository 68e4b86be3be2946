/*
 * Contract for an indicator tied to a ViewPager: it hears page changes, selects a page, and
 * redraws when the data changes.
 */
package com.lanvetra.jcbclient.indicator;

import android.support.v4.view.ViewPager;


public interface PageIndicator extends ViewPager.OnPageChangeListener
{
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
