/*
 * Binds ReplaceCoachRecordActivity to its inflated layout. bind looks up the empty-state view and
 * the pull list by id and stores them in the activity's fields. It then attaches debounced click
 * listeners that call apply and back. unbind clears the two fields again.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;

public class ReplaceCoachRecordActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.my.ReplaceCoachRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id instead of returning null, so the
    // activity can rely on both fields being set once bind returns.
    view = (View) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    target.rl_empty = view;
    view = (View) finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (AbPullListView) finder.castView(view, R.id.lv, "field 'lv'");
    view = (View) finder.findRequiredView(source, R.id.tv_apply, "method 'apply'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.apply();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped; the click listeners set in bind stay on their views.
    target.rl_empty = null;
    target.lv = null;
  }
}
