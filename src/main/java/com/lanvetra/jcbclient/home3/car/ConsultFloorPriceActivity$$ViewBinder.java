/*
 * Connects ConsultFloorPriceActivity's form views to its fields and routes clicks on the back and
 * submit buttons to its iv_back and tv_commit methods. bind runs once on the activity's view tree.
 * unbind nulls the five field references but leaves the two click listeners attached.
 */
package com.lanvetra.jcbclient.home3.car;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class ConsultFloorPriceActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.car.ConsultFloorPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.tv_brand_name, "field 'tv_brand_name'");
    target.tv_brand_name = finder.castView(view, R.id.tv_brand_name, "field 'tv_brand_name'");
    // The description names the method, so a missing id reports 'iv_back' in the error. The view
    // itself is not stored in any field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    // DebouncingOnClickListener ignores further clicks until a runnable it posts on the view
    // re-enables it. This stops a quick double tap on submit from calling the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.iv_back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_commit, "method 'tv_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.tv_commit();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared here; the listeners on the back and submit views still hold
    // target.
    target.et_name = null;
    target.iv_img = null;
    target.et_phone = null;
    target.tv_city = null;
    target.tv_brand_name = null;
  }
}
