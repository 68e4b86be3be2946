/*
 * Binds FansListActivity's two pull-to-refresh lists and its radio group from source by resource
 * id, casting each into the target field. It also attaches a debounced click listener on iv_back
 * that calls back(). unbind nulls the three fields but leaves the listener on the view.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;

public class FansListActivity$$ViewBinder<T extends FansListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the layout, since findRequiredView fails the bind otherwise.
    view = finder.findRequiredView(source, R.id.lv_fans, "field 'lv_fans'");
    target.lv_fans = finder.castView(view, R.id.lv_fans, "field 'lv_fans'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.lv_myfans, "field 'lv_myfans'");
    target.lv_myfans = finder.castView(view, R.id.lv_myfans, "field 'lv_myfans'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.lv_fans = null;
    target.radioGroup = null;
    target.lv_myfans = null;
  }
}
