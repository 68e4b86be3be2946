/*
 * Copies view references from an inflated layout into a CarFragment's fields and clears them
 * again. bind looks up each id under source, has castView check the view against the field's type,
 * and stores it. unbind nulls the same eight fields so the fragment no longer holds the views.
 */
package com.lanvetra.jcbclient.home3.car;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvetra.jcbclient.R;

public class CarFragment$$ViewBinder<T extends CarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so a layout missing any of these views breaks binding at once instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.lv_car_brand, "field 'lv_car_brand'");
    target.lv_car_brand = finder.castView(view, R.id.lv_car_brand, "field 'lv_car_brand'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.actionbar, "field 'actionBar'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    // zoomView is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.lay_header, "field 'zoomView'");
    target.zoomView = view;
    view = finder.findRequiredView(source, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
    target.translucentScrollView = finder.castView(view, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
    view = finder.findRequiredView(source, R.id.gv_top_car, "field 'gv_top_car'");
    target.gv_top_car = finder.castView(view, R.id.gv_top_car, "field 'gv_top_car'");
    view = finder.findRequiredView(source, R.id.gv_top_brand, "field 'gv_top_brand'");
    target.gv_top_brand = finder.castView(view, R.id.gv_top_brand, "field 'gv_top_brand'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.lv_car_brand = null;
    target.actionBar = null;
    target.indicator = null;
    target.zoomView = null;
    target.translucentScrollView = null;
    target.gv_top_car = null;
    target.gv_top_brand = null;
    target.mViewPager = null;
  }
}
