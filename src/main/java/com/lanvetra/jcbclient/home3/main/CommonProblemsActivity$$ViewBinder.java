/*
 * Binds CommonProblemsActivity's views. bind looks up each view by id and stores it in the
 * matching target field. It also puts a debounced click listener on the back button that calls
 * target.back(). unbind clears the three view fields but leaves the listener on the button.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class CommonProblemsActivity$$ViewBinder<T extends CommonProblemsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_about, "field 'lv_about'");
    target.lv_about = finder.castView(view, R.id.lv_about, "field 'lv_about'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.lv_guide, "field 'lv_guide'");
    target.lv_guide = finder.castView(view, R.id.lv_guide, "field 'lv_guide'");
    // The back button only gets a click handler and has no field, so unbind has nothing of its own
    // to reset for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.lv_about = null;
    target.radioGroup = null;
    target.lv_guide = null;
  }
}
