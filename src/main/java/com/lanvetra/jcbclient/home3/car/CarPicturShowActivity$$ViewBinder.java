/*
 * Connects the picture-viewer activity's title text, paging view and tab indicator fields to their
 * views in the layout, and routes back-button clicks to the activity's iv_back method. bind must
 * run before any of these fields are read, and unbind clears them afterwards.
 */
package com.lanvetra.jcbclient.home3.car;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

public class CarPicturShowActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.car.CarPicturShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.moretab_viewPager, "field 'viewPager'");
    target.viewPager = (SViewPager) finder.castView(view, R.id.moretab_viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'indicator'");
    target.indicator = (ScrollIndicatorView) finder.castView(view, R.id.moretab_indicator, "field 'indicator'");
    // The back button has no field. Only a debounced click listener is attached to it, which
    // ignores repeat taps arriving in quick succession.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three view fields are cleared here. The click listener stays on the back button.
    target.tv_title = null;
    target.viewPager = null;
    target.indicator = null;
  }
}
