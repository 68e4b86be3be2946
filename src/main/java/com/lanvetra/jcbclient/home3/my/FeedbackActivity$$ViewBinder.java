/*
 * Connects FeedbackActivity's four view fields and its two click handlers to the inflated layout.
 * Each view is found by id with findRequiredView, so a missing id fails when bind runs, and is
 * cast to the field's type. Taps on the commit and back buttons reach commit() and back() through
 * DebouncingOnClickListener, which drops rapid repeat taps.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.et_mail, "field 'et_mail'");
    target.et_mail = finder.castView(view, R.id.et_mail, "field 'et_mail'");
    view = finder.findRequiredView(source, R.id.gv_tip, "field 'gv_tip'");
    target.gv_tip = finder.castView(view, R.id.gv_tip, "field 'gv_tip'");
    // The label string names the target method, so a missing btn_commit reports which binding
    // failed; the local view is reused for each lookup.
    view = finder.findRequiredView(source, R.id.btn_commit, "method 'commit'");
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
   * Only the four fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.et_content = null;
    target.tv_count = null;
    target.et_mail = null;
    target.gv_tip = null;
  }
}
