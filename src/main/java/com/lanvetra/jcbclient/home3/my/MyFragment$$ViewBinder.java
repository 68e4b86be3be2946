/*
 * Connects MyFragment's eleven annotated view fields to the views inside its inflated layout for
 * ButterKnife, and releases them again. bind looks up each id in the source and either stores the
 * result as a plain View or first casts it to the field's declared type. unbind sets the same
 * eleven fields back to null. ButterKnife.bind(this, content) in MyFragment.onCreateView is what
 * drives bind.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.CircleImageView;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: if the layout lacks an id, findRequiredView fails with an error
    // quoting the field text, so removing one of these ids from the layout breaks onCreateView.
    view = finder.findRequiredView(source, R.id.rl_integral, "field 'rl_integral'");
    target.rl_integral = view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    // castView converts the found view to the field's declared type, here CircleImageView, and
    // reports the field text on a mismatch; fields declared as plain View, such as rl_integral,
    // are stored without a cast.
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_coupons, "field 'tv_coupons'");
    target.tv_coupons = finder.castView(view, R.id.tv_coupons, "field 'tv_coupons'");
    view = finder.findRequiredView(source, R.id.v_statusbar, "field 'vStatusBar'");
    target.vStatusBar = view;
    view = finder.findRequiredView(source, R.id.iv_notive_partner, "field 'iv_notive_partner'");
    target.iv_notive_partner = finder.castView(view, R.id.iv_notive_partner, "field 'iv_notive_partner'");
    view = finder.findRequiredView(source, R.id.rl_wallet, "field 'rl_wallet'");
    target.rl_wallet = view;
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'tv_integral'");
    target.tv_integral = finder.castView(view, R.id.tv_integral, "field 'tv_integral'");
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.iv_notive_consumption, "field 'iv_notive_consumption'");
    target.iv_notive_consumption = finder.castView(view, R.id.iv_notive_consumption, "field 'iv_notive_consumption'");
    view = finder.findRequiredView(source, R.id.rl_coupons, "field 'rl_coupons'");
    target.rl_coupons = view;
    view = finder.findRequiredView(source, R.id.iv_notice_appointment, "field 'iv_notice_appointment'");
    target.iv_notice_appointment = finder.castView(view, R.id.iv_notice_appointment, "field 'iv_notice_appointment'");
  }

  @Override public void unbind(T target) {
    // Each field set in bind is cleared here, so a field added to bind needs a matching line.
    target.rl_integral = null;
    target.iv_head = null;
    target.tv_coupons = null;
    target.vStatusBar = null;
    target.iv_notive_partner = null;
    target.rl_wallet = null;
    target.tv_integral = null;
    target.tv_balance = null;
    target.iv_notive_consumption = null;
    target.rl_coupons = null;
    target.iv_notice_appointment = null;
  }
}
