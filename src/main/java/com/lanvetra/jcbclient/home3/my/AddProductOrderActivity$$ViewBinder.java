/*
 * Butter Knife view binder for AddProductOrderActivity. bind looks up each required view in
 * source, casts it and stores it in the target's field. It also attaches
 * DebouncingOnClickListeners that forward clicks on five views to the target's exchange,
 * selectArea, selectProvince, selectCity and back methods. unbind clears the six view fields
 * again.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class AddProductOrderActivity$$ViewBinder<T extends AddProductOrderActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The description strings name the field or method, so the error raised when a required view
     * is missing from the layout says which binding failed.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes a lookup and then a cast to the field's declared type; a view of the
        // wrong class fails at the cast instead of later in the activity.
        view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
        target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
        target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
        view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
        target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
        view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
        target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
        view = finder.findRequiredView(source, R.id.tv_province, "field 'tv_province'");
        target.tv_province = finder.castView(view, R.id.tv_province, "field 'tv_province'");
        view = finder.findRequiredView(source, R.id.tv_exchange, "method 'exchange'");
        // The debouncing listener ignores repeated rapid clicks, which keeps a double tap on the
        // exchange button from sending the order twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.exchange();
          }
        });
        view = finder.findRequiredView(source, R.id.rl_area, "method 'selectArea'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.selectArea();
          }
        });
        view = finder.findRequiredView(source, R.id.rl_province, "method 'selectProvince'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.selectProvince();
          }
        });
        view = finder.findRequiredView(source, R.id.rl_city, "method 'selectCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.selectCity();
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
   * Only the view fields are set to null; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.et_phone = null;
    target.tv_city = null;
    target.et_name = null;
    target.et_address = null;
    target.tv_area = null;
    target.tv_province = null;
  }
}
