/*
 * Copies each annotated view of a MainFragment out of an inflated layout into its fields, and
 * later clears them. bind looks up every view by resource id and fails with the quoted field
 * description when a required view is missing. Through castView it also fails when a view is not
 * of the field's declared type. unbind sets the same fields back to null. MainFragment calls
 * ButterKnife.bind(this, content) right after inflating its layout, which is what leads into bind
 * here.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvetra.jcbclient.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup, and each field takes its value before the next
    // lookup overwrites it.
    View view;
    // zoomView and rl_adv are declared as plain View, so the found view is assigned directly with
    // no castView step; every other field is cast to its declared widget type.
    view = finder.findRequiredView(source, R.id.lay_header, "field 'zoomView'");
    target.zoomView = view;
    view = finder.findRequiredView(source, R.id.iv_sign_up, "field 'iv_sign_up'");
    target.iv_sign_up = finder.castView(view, R.id.iv_sign_up, "field 'iv_sign_up'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.iv_find_coach, "field 'iv_find_coach'");
    target.iv_find_coach = finder.castView(view, R.id.iv_find_coach, "field 'iv_find_coach'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.actionbar, "field 'actionBar'");
    view = finder.findRequiredView(source, R.id.iv_study, "field 'iv_study'");
    target.iv_study = finder.castView(view, R.id.iv_study, "field 'iv_study'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
    view = finder.findRequiredView(source, R.id.iv_free_study, "field 'iv_free_study'");
    target.iv_free_study = finder.castView(view, R.id.iv_free_study, "field 'iv_free_study'");
    view = finder.findRequiredView(source, R.id.rl_adv, "field 'rl_adv'");
    target.rl_adv = view;
    view = finder.findRequiredView(source, R.id.iv_adv, "field 'iv_adv'");
    target.iv_adv = finder.castView(view, R.id.iv_adv, "field 'iv_adv'");
    view = finder.findRequiredView(source, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
    target.translucentScrollView = finder.castView(view, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
    view = finder.findRequiredView(source, R.id.iv_find_school, "field 'iv_find_school'");
    target.iv_find_school = finder.castView(view, R.id.iv_find_school, "field 'iv_find_school'");
    view = finder.findRequiredView(source, R.id.iv_treasure_box, "field 'iv_treasure_box'");
    target.iv_treasure_box = finder.castView(view, R.id.iv_treasure_box, "field 'iv_treasure_box'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.iv_question, "field 'iv_question'");
    target.iv_question = finder.castView(view, R.id.iv_question, "field 'iv_question'");
  }

  /**
   * Clears every field that bind set, one for one, so the fragment keeps no reference to views of
   * a layout that is gone; a field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.zoomView = null;
    target.iv_sign_up = null;
    target.mViewPager = null;
    target.iv_find_coach = null;
    target.actionBar = null;
    target.iv_study = null;
    target.iv_close = null;
    target.iv_free_study = null;
    target.rl_adv = null;
    target.iv_adv = null;
    target.translucentScrollView = null;
    target.iv_find_school = null;
    target.iv_treasure_box = null;
    target.indicator = null;
    target.iv_question = null;
  }
}
