/*
 * Binds AddAppointmentActivity's view pager, title text and tab indicator fields to their layout
 * views, and wires the back icon to call back(). findRequiredView throws when an id is missing,
 * and castView converts the view to the field's declared type.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

// Generated code from Butter Knife. Do not modify!
public class AddAppointmentActivity$$ViewBinder<T extends AddAppointmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moretab_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.moretab_viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.moretab_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so back() does not run twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Clears only the three fields; the click listener stays on the back view.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tv_title = null;
    target.indicator = null;
  }
}
