/*
 * Wires the views of CarPictureShowFragment's layout into its fields and clears them again. bind
 * looks up each id in the source view through the finder, casts it to the field's type and stores
 * it. unbind nulls the same four fields so the fragment stops holding the views.
 */
package com.lanvetra.jcbclient.home3.car;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvetra.jcbclient.R;

public class CarPictureShowFragment$$ViewBinder<T extends com.lanvetra.jcbclient.home3.car.CarPictureShowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ll_consult_floor_price, "field 'll_consult_floor_price'");
    // No cast is needed because the field is declared as a plain View.
    target.ll_consult_floor_price = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
  }

  @Override public void unbind(T target) {
    target.tv_price = null;
    target.mViewPager = null;
    target.ll_consult_floor_price = null;
    target.tv_name = null;
  }
}
