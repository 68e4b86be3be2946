/*
 * Wires ComplaintsActivity's complaint form to its layout. bind looks up each required view by
 * resource id in source and casts it into the matching target field. It also attaches debounced
 * click listeners that call back() and commit() on the target. unbind clears the eight view fields
 * so the target stops holding the views, but the click listeners set in bind stay on the views.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class ComplaintsActivity$$ViewBinder<T extends ComplaintsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks an id, findRequiredView fails the bind, so every one of these ids must
    // exist in the layout that source holds; the string names the field in that failure message.
    view = finder.findRequiredView(source, R.id.et_name1, "field 'et_name1'");
    target.et_name1 = finder.castView(view, R.id.et_name1, "field 'et_name1'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'et_id'");
    target.et_id = finder.castView(view, R.id.et_id, "field 'et_id'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    // The field rb1 is filled from rb_school and rb2 from rb_coach; commit reads rb1 to choose the
    // complaint type.
    view = finder.findRequiredView(source, R.id.rb_school, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb_school, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.rb_coach, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb_coach, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap on back or commit runs the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commit();
      }
    });
  }

  /**
   * Only the target's field references are reset here; source is not needed.
   */
  @Override public void unbind(T target) {
    target.et_name1 = null;
    target.et_id = null;
    target.rg = null;
    target.rb1 = null;
    target.et_name = null;
    target.rb2 = null;
    target.et_phone = null;
    target.et_content = null;
  }
}
