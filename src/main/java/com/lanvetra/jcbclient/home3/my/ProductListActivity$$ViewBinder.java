/*
 * Attaches the product list's title and pull-list views to ProductListActivity fields and routes
 * the back button to back(). unbind clears the two fields.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class ProductListActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.my.ProductListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.lv_product, "field 'lv_product'");
    target.lv_product = finder.castView(view, R.id.lv_product, "field 'lv_product'");
    // The back view is bound only for its click and keeps no field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.lv_product = null;
  }
}
