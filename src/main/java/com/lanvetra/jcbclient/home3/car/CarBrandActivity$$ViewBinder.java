/*
 * Connects CarBrandActivity's list, title, image and brand name fields to their views in the
 * layout. Debounced clicks on the back button and the brand-introduction row are routed to iv_back
 * and rl_brand_introduce. Each lookup is required, so a layout missing any of these ids fails
 * during bind. unbind clears only the four fields; the two clickable views are not stored on the
 * target.
 */
package com.lanvetra.jcbclient.home3.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class CarBrandActivity$$ViewBinder<T extends CarBrandActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_car_type, "field 'lv_car_type'");
    target.lv_car_type = finder.castView(view, R.id.lv_car_type, "field 'lv_car_type'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_brand_name, "field 'tv_brand_name'");
    target.tv_brand_name = finder.castView(view, R.id.tv_brand_name, "field 'tv_brand_name'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.iv_back();
      }
    });
    // The same local variable is reused for each lookup; the previous listener is already
    // attached, so overwriting the variable loses nothing.
    view = finder.findRequiredView(source, R.id.rl_brand_introduce, "method 'rl_brand_introduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.rl_brand_introduce();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lv_car_type = null;
    target.tv_title = null;
    target.iv_img = null;
    target.tv_brand_name = null;
  }
}
