/*
 * Binds CarInfoActivity's seven view fields from the layout under source and attaches click
 * handlers for the back and floor-price controls. Each field is found by id and type-checked by
 * castView before assignment. The two clickable views are looked up only to hang listeners on, so
 * they get no field. unbind nulls the seven fields again.
 */
package com.lanvetra.jcbclient.home3.car;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class CarInfoActivity$$ViewBinder<T extends CarInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.tv_range_price, "field 'tv_range_price'");
    target.tv_range_price = finder.castView(view, R.id.tv_range_price, "field 'tv_range_price'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'iv_picture'");
    target.iv_picture = finder.castView(view, R.id.iv_picture, "field 'iv_picture'");
    view = finder.findRequiredView(source, R.id.lv_car, "field 'lv_car'");
    target.lv_car = finder.castView(view, R.id.lv_car, "field 'lv_car'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap yields a single
    // iv_back call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_back();
      }
    });
    // tv_consult_floor_price goes through the same debouncing, so fast repeat taps start one
    // activity, not several.
    view = finder.findRequiredView(source, R.id.tv_consult_floor_price, "method 'tv_consult_floor_price'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_consult_floor_price();
      }
    });
  }

  /**
   * Only the field references are cleared here; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_count = null;
    target.tv_range_price = null;
    target.tv_type = null;
    target.iv_picture = null;
    target.lv_car = null;
    target.rg = null;
  }
}
