/*
 * Connects CouponsDetailsActivity to its layout. bind finds each required view by id in source and
 * casts it into the matching target field, including a WebView for the description. It also hooks
 * debounced listeners that call exchange() from tv_exchange and back() from iv_back. unbind nulls
 * the six view fields afterward.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class CouponsDetailsActivity$$ViewBinder<T extends CouponsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks any of these ids, findRequiredView fails the bind and names the field in
    // its message, so the layout must define all six field ids and both click ids.
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'iv_banner'");
    target.iv_banner = finder.castView(view, R.id.iv_banner, "field 'iv_banner'");
    view = finder.findRequiredView(source, R.id.wb_text, "field 'wb_text'");
    target.wb_text = finder.castView(view, R.id.wb_text, "field 'wb_text'");
    view = finder.findRequiredView(source, R.id.tv_coupons_value, "field 'tv_coupons_value'");
    target.tv_coupons_value = finder.castView(view, R.id.tv_coupons_value, "field 'tv_coupons_value'");
    view = finder.findRequiredView(source, R.id.tv_notice, "field 'tv_notice'");
    target.tv_notice = finder.castView(view, R.id.tv_notice, "field 'tv_notice'");
    view = finder.findRequiredView(source, R.id.tv_coupons_name, "field 'tv_coupons_name'");
    target.tv_coupons_name = finder.castView(view, R.id.tv_coupons_name, "field 'tv_coupons_name'");
    view = finder.findRequiredView(source, R.id.tv_coupons_date, "field 'tv_coupons_date'");
    target.tv_coupons_date = finder.castView(view, R.id.tv_coupons_date, "field 'tv_coupons_date'");
    // tv_exchange is looked up only to receive the click and is not stored on the target.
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
   * The click listeners remain on the views; only the target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.iv_banner = null;
    target.wb_text = null;
    target.tv_coupons_value = null;
    target.tv_notice = null;
    target.tv_coupons_name = null;
    target.tv_coupons_date = null;
  }
}
