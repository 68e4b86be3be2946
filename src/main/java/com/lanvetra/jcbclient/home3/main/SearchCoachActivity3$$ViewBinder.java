/*
 * Binds SearchCoachActivity3's search box and pull list by id, casting each one to its field type.
 * Debounced taps on tv_cancle are routed to cancle, and unbind clears both fields.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;

public class SearchCoachActivity3$$ViewBinder<T extends SearchCoachActivity3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.lv_coach, "field 'lv_coach'");
    target.lv_coach = finder.castView(view, R.id.lv_coach, "field 'lv_coach'");
    view = finder.findRequiredView(source, R.id.tv_cancle, "method 'cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The tapped view is passed through to match cancle's View parameter.
        target.cancle(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etSearch = null;
    target.lv_coach = null;
  }
}
