/*
 * Binds FreeActivity's view fields to the views in its inflated layout. bind looks up each id in
 * source through the Finder and stores the view on the target, cast to the field's type, and
 * unbind clears the same thirteen fields. Every lookup is required, so bind only succeeds once the
 * layout holding all these ids has been set.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvetra.jcbclient.R;

public class FreeActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.main.FreeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_html_text, "field 'tv_html_text'");
    target.tv_html_text = finder.castView(view, R.id.tv_html_text, "field 'tv_html_text'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tv_commit'");
    target.tv_commit = finder.castView(view, R.id.tv_commit, "field 'tv_commit'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // ll_select_area, and ll_select_type below, are declared as plain View, so the found view is
    // stored without a castView step.
    view = finder.findRequiredView(source, R.id.ll_select_area, "field 'll_select_area'");
    target.ll_select_area = view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.tv_sign_up_count, "field 'tv_sign_up_count'");
    target.tv_sign_up_count = finder.castView(view, R.id.tv_sign_up_count, "field 'tv_sign_up_count'");
    view = finder.findRequiredView(source, R.id.iv_head1, "field 'iv_head1'");
    target.iv_head1 = finder.castView(view, R.id.iv_head1, "field 'iv_head1'");
    view = finder.findRequiredView(source, R.id.ll_select_type, "field 'll_select_type'");
    target.ll_select_type = view;
    view = finder.findRequiredView(source, R.id.iv_head3, "field 'iv_head3'");
    target.iv_head3 = finder.castView(view, R.id.iv_head3, "field 'iv_head3'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.iv_head2, "field 'iv_head2'");
    target.iv_head2 = finder.castView(view, R.id.iv_head2, "field 'iv_head2'");
  }

  @Override
  public void unbind(T target) {
    target.tv_html_text = null;
    target.tv_commit = null;
    target.tv_type = null;
    target.tv_area = null;
    target.iv_back = null;
    target.ll_select_area = null;
    target.et_phone = null;
    target.tv_sign_up_count = null;
    target.iv_head1 = null;
    target.ll_select_type = null;
    target.iv_head3 = null;
    target.et_name = null;
    target.iv_head2 = null;
  }
}
