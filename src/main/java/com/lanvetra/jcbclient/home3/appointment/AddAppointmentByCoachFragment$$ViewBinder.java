/*
 * Binds AddAppointmentByCoachFragment's empty-state view, search box, pull list and non-empty
 * container to the views found in source. The two containers are stored as plain View with no
 * cast, while the search box and list are cast to their field types.
 */
package com.lanvetra.jcbclient.home3.appointment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;

// Generated code from Butter Knife. Do not modify!
public class AddAppointmentByCoachFragment$$ViewBinder<T extends AddAppointmentByCoachFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'll_empty'");
    target.ll_empty = view;
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.lvList, "field 'lv'");
    target.lv = finder.castView(view, R.id.lvList, "field 'lv'");
    view = finder.findRequiredView(source, R.id.ll_no_empty, "field 'll_no_empty'");
    target.ll_no_empty = view;
  }

  /**
   * Nulls all four fields so the fragment holds no views after unbind.
   */
  @Override public void unbind(T target) {
    target.ll_empty = null;
    target.etSearch = null;
    target.lv = null;
    target.ll_no_empty = null;
  }
}
