/*
 * Binds SelectCoach3Activity to its inflated layout. bind stores the two state views, the pull
 * list and the search box in the activity's fields, casting the list and the search box to their
 * types. It routes clicks on the back icon through a debounced listener to back. unbind nulls the
 * four fields.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;

public class SelectCoach3Activity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.my.SelectCoach3Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ll_no_empty, "field 'll_no_empty'");
    target.ll_no_empty = view;
    view = (View) finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
    target.ll_empty = view;
    view = (View) finder.findRequiredView(source, R.id.lv, "field 'lv'");
    // castView checks that the found view really is an AbPullListView, so a layout with another
    // view type under this id fails here with the field name rather than later.
    target.lv = (AbPullListView) finder.castView(view, R.id.lv, "field 'lv'");
    view = (View) finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = (EditText) finder.castView(view, R.id.et_search, "field 'et_search'");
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
    // Only fields are cleared; the back listener stays attached to its view.
    target.ll_no_empty = null;
    target.ll_empty = null;
    target.lv = null;
    target.et_search = null;
  }
}
