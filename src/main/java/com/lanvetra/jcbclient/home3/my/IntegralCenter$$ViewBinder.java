/*
 * Connects IntegralCenter's thirteen view fields and its three click handlers to the inflated
 * layout. Each view is found by id with findRequiredView, so a missing id fails when bind runs,
 * and is cast to the field's declared type. Taps on tv_shopping, iv_back and rl_shopping go
 * through DebouncingOnClickListener, which drops rapid repeat taps, to shopping(), back() and
 * rl_shopping() on the target.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class IntegralCenter$$ViewBinder<T extends IntegralCenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_finish_new, "field 'lv_finish_new'");
    target.lv_finish_new = finder.castView(view, R.id.lv_finish_new, "field 'lv_finish_new'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tv_integral'");
    target.tv_integral = finder.castView(view, R.id.tv_integral, "field 'tv_integral'");
    view = finder.findRequiredView(source, R.id.tv_finish_day, "field 'tv_finish_day'");
    target.tv_finish_day = finder.castView(view, R.id.tv_finish_day, "field 'tv_finish_day'");
    // ll_unfinish is declared as a plain View, so it is assigned without a cast; ll_finish below
    // works the same way.
    view = finder.findRequiredView(source, R.id.ll_unfinish, "field 'll_unfinish'");
    target.ll_unfinish = view;
    view = finder.findRequiredView(source, R.id.lv_record, "field 'lv_record'");
    target.lv_record = finder.castView(view, R.id.lv_record, "field 'lv_record'");
    // The RadioGroup bound here is the one whose checked button selects the visible panel in
    // IntegralCenter.init().
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.lv_unfinish_new, "field 'lv_unfinish_new'");
    target.lv_unfinish_new = finder.castView(view, R.id.lv_unfinish_new, "field 'lv_unfinish_new'");
    view = finder.findRequiredView(source, R.id.tv_finish_new, "field 'tv_finish_new'");
    target.tv_finish_new = finder.castView(view, R.id.tv_finish_new, "field 'tv_finish_new'");
    view = finder.findRequiredView(source, R.id.ll_finish, "field 'll_finish'");
    target.ll_finish = view;
    view = finder.findRequiredView(source, R.id.lv_finish_day, "field 'lv_finish_day'");
    target.lv_finish_day = finder.castView(view, R.id.lv_finish_day, "field 'lv_finish_day'");
    view = finder.findRequiredView(source, R.id.lv_unfinish_day, "field 'lv_unfinish_day'");
    target.lv_unfinish_day = finder.castView(view, R.id.lv_unfinish_day, "field 'lv_unfinish_day'");
    view = finder.findRequiredView(source, R.id.tv_unfinish_day, "field 'tv_unfinish_day'");
    target.tv_unfinish_day = finder.castView(view, R.id.tv_unfinish_day, "field 'tv_unfinish_day'");
    view = finder.findRequiredView(source, R.id.tv_unfinish_new, "field 'tv_unfinish_new'");
    target.tv_unfinish_new = finder.castView(view, R.id.tv_unfinish_new, "field 'tv_unfinish_new'");
    // The label string names the target method, so a missing id reports which handler could not be
    // bound.
    view = finder.findRequiredView(source, R.id.tv_shopping, "method 'shopping'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shopping();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // The two shopping views are bound to separate methods, but in IntegralCenter both methods
    // open the same mall screen.
    view = finder.findRequiredView(source, R.id.rl_shopping, "method 'rl_shopping'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rl_shopping();
      }
    });
  }

  /**
   * Clears all thirteen fields set in bind; the three click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.lv_finish_new = null;
    target.tv_integral = null;
    target.tv_finish_day = null;
    target.ll_unfinish = null;
    target.lv_record = null;
    target.rg = null;
    target.lv_unfinish_new = null;
    target.tv_finish_new = null;
    target.ll_finish = null;
    target.lv_finish_day = null;
    target.lv_unfinish_day = null;
    target.tv_unfinish_day = null;
    target.tv_unfinish_new = null;
  }
}
