/*
 * Binds ConsultActivity's views and click handlers. bind finds five views by id and casts each
 * into the target's text or edit field. It then attaches debounced click listeners that pass taps
 * on the area row, city row, commit button and back button to the matching target methods. unbind
 * sets only the five view fields back to null.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class ConsultActivity$$ViewBinder<T extends ConsultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each listener captures the final target, so a tap always calls the method on the instance that
   * was bound.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.rl_select_area, "method 'select_area'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select_area();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_city, "method 'select_city'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select_city();
      }
    });
    // The commit listener only forwards the tap. Checking the input and sending the request happen
    // in target.commit().
    view = finder.findRequiredView(source, R.id.tv_commit, "method 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.commit();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * The four click rows have no fields, so nothing is reset for them here, and their listeners
   * stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_area = null;
    target.et_phone = null;
    target.tv_city = null;
    target.et_name = null;
    target.et_content = null;
  }
}
