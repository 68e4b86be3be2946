/*
 * Connects the sign-up screen's layout to its Java fields and click handlers. bind looks up each
 * required view by resource id in source, casts it to the field's declared type and stores it on
 * target. It also attaches debounced click listeners that call target's handler methods. unbind
 * clears the same fields so target no longer holds those views. bind must run after the layout is
 * set, because every lookup is required and fails when its id is absent.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class ActivitySignUp$$ViewBinder<T extends com.lanvetra.jcbclient.home3.main.ActivitySignUp> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for each looked-up view in turn. The description string passed
    // to each lookup names the field or method, and it appears in the error raised when that view
    // is missing from source.
    View view;
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
    target.tv_total_price = finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    // This row is both stored and clickable. Its field type is plain View, so it is assigned
    // without a cast, and the same view then receives the listener.
    view = finder.findRequiredView(source, R.id.rl_installment, "field 'rl_installment' and method 'rl_installment'");
    target.rl_installment = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has just handled,
    // so a quick double tap runs rl_installment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.rl_installment();
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.tv_select_price, "field 'tv_select_price'");
    target.tv_select_price = finder.castView(view, R.id.tv_select_price, "field 'tv_select_price'");
    view = finder.findRequiredView(source, R.id.tv_class_type, "field 'tv_class_type'");
    target.tv_class_type = finder.castView(view, R.id.tv_class_type, "field 'tv_class_type'");
    view = finder.findRequiredView(source, R.id.tv_full_pice, "field 'tv_full_pice'");
    target.tv_full_pice = finder.castView(view, R.id.tv_full_pice, "field 'tv_full_pice'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.iv_full_pice, "field 'iv_full_pice'");
    target.iv_full_pice = finder.castView(view, R.id.iv_full_pice, "field 'iv_full_pice'");
    view = finder.findRequiredView(source, R.id.tv_coupon_price, "field 'tv_coupon_price'");
    target.tv_coupon_price = finder.castView(view, R.id.tv_coupon_price, "field 'tv_coupon_price'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'tv_school_name'");
    target.tv_school_name = finder.castView(view, R.id.tv_school_name, "field 'tv_school_name'");
    view = finder.findRequiredView(source, R.id.tv_installment, "field 'tv_installment'");
    target.tv_installment = finder.castView(view, R.id.tv_installment, "field 'tv_installment'");
    view = finder.findRequiredView(source, R.id.tv_coupon_count, "field 'tv_coupon_count'");
    target.tv_coupon_count = finder.castView(view, R.id.tv_coupon_count, "field 'tv_coupon_count'");
    view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type'");
    target.tv_car_type = finder.castView(view, R.id.tv_car_type, "field 'tv_car_type'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tv_pay_type'");
    target.tv_pay_type = finder.castView(view, R.id.tv_pay_type, "field 'tv_pay_type'");
    view = finder.findRequiredView(source, R.id.iv_installment, "field 'iv_installment'");
    target.iv_installment = finder.castView(view, R.id.iv_installment, "field 'iv_installment'");
    // The coupon row, back icon, full-payment row and sign-up button are looked up only to attach
    // listeners. No field is stored for these four, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.rl_coupon_select, "method 'rl_coupon_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.rl_coupon_select();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_full_pice, "method 'rl_full_pice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.rl_full_pice();
      }
    });
    // The sign-up button's listener calls pay, which validates the form and submits the order.
    view = finder.findRequiredView(source, R.id.tv_sign_up, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.pay();
      }
    });
  }

  /**
   * Nulls exactly the 17 fields assigned in bind and nothing else. The listeners attached in bind
   * stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.tv_total_price = null;
    target.et_content = null;
    target.et_phone = null;
    target.rl_installment = null;
    target.et_name = null;
    target.tv_select_price = null;
    target.tv_class_type = null;
    target.tv_full_pice = null;
    target.tv_price = null;
    target.iv_full_pice = null;
    target.tv_coupon_price = null;
    target.tv_school_name = null;
    target.tv_installment = null;
    target.tv_coupon_count = null;
    target.tv_car_type = null;
    target.tv_pay_type = null;
    target.iv_installment = null;
  }
}
