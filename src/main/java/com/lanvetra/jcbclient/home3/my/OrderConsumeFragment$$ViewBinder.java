/*
 * Binds OrderConsumeFragment's lv list for ButterKnife, so the list exists before init sets its
 * adapter; bind fails if R.id.lv is missing, and unbind clears the field.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;

import butterknife.ButterKnife;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;

public class OrderConsumeFragment$$ViewBinder<T extends OrderConsumeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.lv = null;
  }
}
