/*
 * Attaches the product details layout's views to a ProductDetailsActivity and wires its two
 * clickable views to the activity's methods. bind resolves each id inside source through the
 * finder and stores the cast view in the matching field. unbind only clears those field
 * references.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class ProductDetailsActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.my.ProductDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks the id up in source and casts it to the field's declared type; the quoted
    // text names the field in the error ButterKnife raises when a required view is missing.
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'tv_product_name'");
    target.tv_product_name = finder.castView(view, R.id.tv_product_name, "field 'tv_product_name'");
    view = finder.findRequiredView(source, R.id.wb_text, "field 'wb_text'");
    target.wb_text = finder.castView(view, R.id.wb_text, "field 'wb_text'");
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
    target.tv_notice = finder.castView(view, R.id.tv_notice, "field 'tv_notice'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
    view = finder.findRequiredView(source, R.id.tv_postage, "field 'tv_postage'");
    target.tv_postage = finder.castView(view, R.id.tv_postage, "field 'tv_postage'");
    // Click-only views keep no field reference; the debouncing listener suppresses rapid repeat
    // taps, so a burst of taps calls exchange once.
    view = finder.findRequiredView(source, R.id.tv_exchange, "method 'exchange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exchange();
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
   * Only the six fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.iv_pic = null;
    target.tv_product_name = null;
    target.wb_text = null;
    target.tv_notice = null;
    target.tv_score = null;
    target.tv_postage = null;
  }
}
