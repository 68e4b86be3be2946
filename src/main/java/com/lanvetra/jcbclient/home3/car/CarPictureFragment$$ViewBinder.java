/*
 * Connects the picture page fragment's grid field to its view when bind runs with the inflated
 * page, and sets the field back to null in unbind.
 */
package com.lanvetra.jcbclient.home3.car;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.lanvetra.jcbclient.R;

public class CarPictureFragment$$ViewBinder<T extends com.lanvetra.jcbclient.home3.car.CarPictureFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_picture, "field 'gv_picture'");
    target.gv_picture = (GridView) finder.castView(view, R.id.gv_picture, "field 'gv_picture'");
  }

  @Override
  public void unbind(T target) {
    target.gv_picture = null;
  }
}
