/*
 * Wires the circle screen's views into a CircleFragment: bind looks up each view by its resource
 * id in the given source and stores it in the matching field, and unbind sets the same fields back
 * to null. findRequiredView fails with the quoted field description when an id is absent, and
 * castView converts the found view to the field's type, so bind must run after the layout is
 * inflated and before any bound field is read.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.indicator.CirclePageIndicator;
import com.lanvetra.jcbclient.view.MyListView;
import com.lanvetra.jcbclient.view.TranslucentActionBar;
import com.lanvetra.jcbclient.view.TranslucentScrollView;

public class CircleFragment$$ViewBinder<T extends CircleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.<ViewPager>castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.lv_hot_topic, "field 'lv_hot_topic'");
    target.lv_hot_topic = finder.<MyListView>castView(view, R.id.lv_hot_topic, "field 'lv_hot_topic'");
    view = finder.findRequiredView(source, R.id.indicator2, "field 'indicator2'");
    target.indicator2 = finder.<CirclePageIndicator>castView(view, R.id.indicator2, "field 'indicator2'");
    view = finder.findRequiredView(source, R.id.pager2, "field 'mViewPager2'");
    target.mViewPager2 = finder.<ViewPager>castView(view, R.id.pager2, "field 'mViewPager2'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionBar'");
    target.actionBar = finder.<TranslucentActionBar>castView(view, R.id.actionbar, "field 'actionBar'");
    view = finder.findRequiredView(source, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
    target.translucentScrollView = finder.<TranslucentScrollView>castView(view, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
    // The header is kept as a plain View, so it is stored without a castView type conversion.
    view = finder.findRequiredView(source, R.id.lay_header, "field 'zoomView'");
    target.zoomView = view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.<CirclePageIndicator>castView(view, R.id.indicator, "field 'indicator'");
  }

  /**
   * Clears every field that bind set, so the fragment holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.lv_hot_topic = null;
    target.indicator2 = null;
    target.mViewPager2 = null;
    target.actionBar = null;
    target.translucentScrollView = null;
    target.zoomView = null;
    target.indicator = null;
  }
}
