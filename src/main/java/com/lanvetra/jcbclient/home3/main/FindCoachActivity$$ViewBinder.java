/*
 * Connects the find-coach screen to its layout. It finds four required views by id in source and
 * stores them in target, cast to their field types; unbind nulls the same four fields. No click
 * listeners are attached here, because the activity registers its own in init.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvetra.jcbclient.R;

public class FindCoachActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.main.FindCoachActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_find_by_time, "field 'tv_find_by_time'");
    target.tv_find_by_time = finder.castView(view, R.id.tv_find_by_time, "field 'tv_find_by_time'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
    target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'");
  }

  /**
   * Clearing these references leaves in place the listeners the activity set on the views.
   */
  @Override public void unbind(T target) {
    target.radioGroup = null;
    target.iv_back = null;
    target.tv_find_by_time = null;
    target.iv_search = null;
  }
}
