/*
 * Wires DiscountPackageSignUpActivity to its layout. bind finds each required view by resource id,
 * assigns seventeen of them to the activity's fields, and sets click listeners on four views that
 * call the activity's back, rl_coupon_select, tv_sign_up and rl_full_pice methods. Those four
 * methods take no arguments, so the listeners drop the clicked view rather than pass it on. unbind
 * nulls the seventeen fields and leaves the listeners on the views. bind has to run after the
 * activity's content view is set, because every lookup is a required one and fails when its id is
 * not in the layout.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class DiscountPackageSignUpActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.main.DiscountPackageSignUpActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView call carries a description naming the field or method it serves, so a
   * missing id produces an error that points at the binding that needed it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found view to the declared type of the field it is assigned to, such
    // as TextView, EditText or ImageView.
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tv_pay_type'");
    target.tv_pay_type = finder.castView(view, R.id.tv_pay_type, "field 'tv_pay_type'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.iv_installment, "field 'iv_installment'");
    target.iv_installment = finder.castView(view, R.id.iv_installment, "field 'iv_installment'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tv_total_price'");
    target.tv_total_price = finder.castView(view, R.id.tv_total_price, "field 'tv_total_price'");
    view = finder.findRequiredView(source, R.id.tv_installment, "field 'tv_installment'");
    target.tv_installment = finder.castView(view, R.id.tv_installment, "field 'tv_installment'");
    view = finder.findRequiredView(source, R.id.tv_coupon_price, "field 'tv_coupon_price'");
    target.tv_coupon_price = finder.castView(view, R.id.tv_coupon_price, "field 'tv_coupon_price'");
    view = finder.findRequiredView(source, R.id.tv_class_type, "field 'tv_class_type'");
    target.tv_class_type = finder.castView(view, R.id.tv_class_type, "field 'tv_class_type'");
    view = finder.findRequiredView(source, R.id.tv_coupon_count, "field 'tv_coupon_count'");
    target.tv_coupon_count = finder.castView(view, R.id.tv_coupon_count, "field 'tv_coupon_count'");
    view = finder.findRequiredView(source, R.id.tv_full_pice, "field 'tv_full_pice'");
    target.tv_full_pice = finder.castView(view, R.id.tv_full_pice, "field 'tv_full_pice'");
    view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tv_car_type'");
    target.tv_car_type = finder.castView(view, R.id.tv_car_type, "field 'tv_car_type'");
    view = finder.findRequiredView(source, R.id.iv_full_pice, "field 'iv_full_pice'");
    target.iv_full_pice = finder.castView(view, R.id.iv_full_pice, "field 'iv_full_pice'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'tv_school_name'");
    target.tv_school_name = finder.castView(view, R.id.tv_school_name, "field 'tv_school_name'");
    view = finder.findRequiredView(source, R.id.tv_select_price, "field 'tv_select_price'");
    target.tv_select_price = finder.castView(view, R.id.tv_select_price, "field 'tv_select_price'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    // rl_installment is declared as a plain View in the activity, so the found view is assigned to
    // it directly and no cast is needed.
    view = finder.findRequiredView(source, R.id.rl_installment, "field 'rl_installment'");
    target.rl_installment = view;
    // The remaining four lookups exist only for clicks; none of these views is stored in a field,
    // which is why unbind has no entries for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    // DebouncingOnClickListener calls doClick only when no other click is still being handled, so
    // a quick double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_coupon_select, "method 'rl_coupon_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rl_coupon_select();
      }
    });
    // tv_sign_up is the submit control; debouncing keeps a double tap from sending the order
    // request twice.
    view = finder.findRequiredView(source, R.id.tv_sign_up, "method 'tv_sign_up'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_sign_up();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_full_pice, "method 'rl_full_pice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rl_full_pice();
      }
    });
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order, dropping the activity's
   * references to its views.
   */
  @Override public void unbind(T target) {
    target.tv_pay_type = null;
    target.tv_price = null;
    target.et_name = null;
    target.et_content = null;
    target.iv_installment = null;
    target.tv_total_price = null;
    target.tv_installment = null;
    target.tv_coupon_price = null;
    target.tv_class_type = null;
    target.tv_coupon_count = null;
    target.tv_full_pice = null;
    target.tv_car_type = null;
    target.iv_full_pice = null;
    target.tv_school_name = null;
    target.tv_select_price = null;
    target.et_phone = null;
    target.rl_installment = null;
  }
}
