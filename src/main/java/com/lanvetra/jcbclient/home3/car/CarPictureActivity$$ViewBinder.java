/*
 * Connects the picture-catalogue activity's style label, colour label, title, paging view and tab
 * indicator fields to their layout views. It also attaches click handlers for the back button and
 * the style and colour selectors. Each lookup uses findRequiredView followed by castView, so a
 * missing view or a view of another type stops binding with the quoted field or method
 * description.
 */
package com.lanvetra.jcbclient.home3.car;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.shizhefei.view.indicator.ScrollIndicatorView;

public class CarPictureActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.car.CarPictureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_style, "field 'tv_style'");
    target.tv_style = (TextView) finder.castView(view, R.id.tv_style, "field 'tv_style'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.moretab_viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.moretab_viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_color, "field 'tv_color'");
    target.tv_color = (TextView) finder.castView(view, R.id.tv_color, "field 'tv_color'");
    view = finder.findRequiredView(source, R.id.moretab_indicator, "field 'indicator'");
    target.indicator = (ScrollIndicatorView) finder.castView(view, R.id.moretab_indicator, "field 'indicator'");
    // The next three views get handlers only, no fields. Each uses a debounced listener that drops
    // repeat taps arriving in quick succession.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_back();
      }
    });
    // ll_type and ll_color receive the clicked view itself, which the activity uses as the anchor
    // for its drop-down.
    view = finder.findRequiredView(source, R.id.ll_type, "method 'll_type'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_type(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_color, "method 'll_color'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_color(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five view fields are cleared. The three click listeners stay attached to their
    // views.
    target.tv_style = null;
    target.tv_title = null;
    target.viewPager = null;
    target.tv_color = null;
    target.indicator = null;
  }
}
