/*
 * Wires DiscountPackageDetialActivity to its layout: bind looks up each required view by resource
 * id, casts it into the matching activity field, and attaches click listeners that forward to the
 * activity's buy, rl_school_detial and back methods. unbind clears only the fields and leaves the
 * listeners on the views.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class DiscountPackageDetialActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.main.DiscountPackageDetialActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup passes a description naming the field or method, so a view missing from source
   * fails with a message that says which binding needed it. tv_buy is looked up once and serves as
   * both a field and a click target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tv_limit'");
    target.tv_limit = finder.castView(view, R.id.tv_limit, "field 'tv_limit'");
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'tv_buy' and method 'buy'");
    target.tv_buy = finder.castView(view, R.id.tv_buy, "field 'tv_buy'");
    // DebouncingOnClickListener passes the click to doClick only when no other click is still
    // being handled, which keeps a double tap from opening the sign-up screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buy(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_sign_up_count, "field 'tv_sign_up_count'");
    target.tv_sign_up_count = finder.castView(view, R.id.tv_sign_up_count, "field 'tv_sign_up_count'");
    view = finder.findRequiredView(source, R.id.tv_instruction, "field 'tv_instruction'");
    target.tv_instruction = finder.castView(view, R.id.tv_instruction, "field 'tv_instruction'");
    view = finder.findRequiredView(source, R.id.tv_time_limit, "field 'tv_time_limit'");
    target.tv_time_limit = finder.castView(view, R.id.tv_time_limit, "field 'tv_time_limit'");
    view = finder.findRequiredView(source, R.id.tv_detial, "field 'tv_detial'");
    target.tv_detial = finder.castView(view, R.id.tv_detial, "field 'tv_detial'");
    // rl_school_detial and iv_back are bound only for clicks, so no field is set for them and
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.rl_school_detial, "method 'rl_school_detial'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rl_school_detial(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  /**
   * Nulling the fields drops the activity's references to its views; the views keep their
   * listeners.
   */
  @Override public void unbind(T target) {
    target.tv_price = null;
    target.tv_limit = null;
    target.tv_buy = null;
    target.tv_name = null;
    target.iv_img = null;
    target.tv_sign_up_count = null;
    target.tv_instruction = null;
    target.tv_time_limit = null;
    target.tv_detial = null;
  }
}
