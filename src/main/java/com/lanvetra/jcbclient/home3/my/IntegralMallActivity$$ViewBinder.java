/*
 * Connects an IntegralMallActivity to its inflated layout. bind looks up five views by id and
 * stores them in the activity's fields. It then attaches click listeners to iv_right and iv_back,
 * which forward to showPopupWindow and back. unbind clears those five fields so the activity stops
 * holding the views, but it leaves the click listeners on the views.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class IntegralMallActivity$$ViewBinder<T extends IntegralMallActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so each of these
    // ids must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.gv_recommend, "field 'gv_recommend'");
    target.gv_recommend = finder.castView(view, R.id.gv_recommend, "field 'gv_recommend'");
    view = finder.findRequiredView(source, R.id.gv2, "field 'gv2'");
    target.gv2 = finder.castView(view, R.id.gv2, "field 'gv2'");
    view = finder.findRequiredView(source, R.id.gv1, "field 'gv1'");
    target.gv1 = finder.castView(view, R.id.gv1, "field 'gv1'");
    view = finder.findRequiredView(source, R.id.iv_right, "method 'showPopupWindow'");
    // The debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap opens the popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopupWindow(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.indicator = null;
    target.mViewPager = null;
    target.gv_recommend = null;
    target.gv2 = null;
    target.gv1 = null;
  }
}
