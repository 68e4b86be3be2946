/*
 * Binds the single picture ImageView of CarPictureShowPageFragment's layout to its field and nulls
 * it on unbind. The lookup fails with an error naming 'iv_picture' if the layout lacks that id.
 */
package com.lanvetra.jcbclient.home3.car;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvetra.jcbclient.R;

public class CarPictureShowPageFragment$$ViewBinder<T extends com.lanvetra.jcbclient.home3.car.CarPictureShowPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_picture, "field 'iv_picture'");
    target.iv_picture = finder.castView(view, R.id.iv_picture, "field 'iv_picture'");
  }

  @Override public void unbind(T target) {
    target.iv_picture = null;
  }
}
