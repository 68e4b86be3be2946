/*
 * Copies the activity's views into its annotated fields and clears them again. bind looks up each
 * of ten ids in source through the finder. It casts eight of them to the field's declared widget
 * type and stores the two layout rows as plain View. unbind sets the same ten fields back to null
 * so the activity stops referencing the view tree.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;

public class FindSchoolActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.main.FindSchoolActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so an id missing from the inflated layout makes binding
   * fail at that point instead of leaving a null field; the quoted field name is what the error
   * reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'iv_search'");
    target.iv_search = finder.castView(view, R.id.iv_search, "field 'iv_search'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.rl_select_order, "field 'rl_select_order'");
    target.rl_select_order = view;
    view = finder.findRequiredView(source, R.id.iv_area, "field 'iv_area'");
    target.iv_area = finder.castView(view, R.id.iv_area, "field 'iv_area'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.lv_school, "field 'lv_school'");
    target.lv_school = finder.castView(view, R.id.lv_school, "field 'lv_school'");
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tv_order'");
    target.tv_order = finder.castView(view, R.id.tv_order, "field 'tv_order'");
    view = finder.findRequiredView(source, R.id.iv_order, "field 'iv_order'");
    target.iv_order = finder.castView(view, R.id.iv_order, "field 'iv_order'");
    view = finder.findRequiredView(source, R.id.rl_select_area, "field 'rl_select_area'");
    target.rl_select_area = view;
  }

  /**
   * Must cover the same fields as bind; any field left out here keeps its view referenced after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_search = null;
    target.radioGroup = null;
    target.iv_back = null;
    target.rl_select_order = null;
    target.iv_area = null;
    target.tv_area = null;
    target.lv_school = null;
    target.tv_order = null;
    target.iv_order = null;
    target.rl_select_area = null;
  }
}
