/*
 * Binds OrderConsumeActivity's pager and tab indicator and wires its back button for ButterKnife.
 * bind fails if any of the three ids is missing. The back listener calls target.back(), and unbind
 * clears only the two fields, because the listener is not stored in a field.
 */
package com.lanvetra.jcbclient.home3.my;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class OrderConsumeActivity$$ViewBinder<T extends OrderConsumeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moretab_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.moretab_viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.moretab_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    // DebouncingOnClickListener ignores further taps until the first one has been handled, so a
    // quick double tap calls back() once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.indicator = null;
  }
}
