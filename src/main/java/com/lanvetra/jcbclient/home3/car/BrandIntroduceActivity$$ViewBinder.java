/*
 * Connects BrandIntroduceActivity's three view fields and its back button to the inflated layout.
 * bind looks up each id through the Finder, casts the view into the matching field and attaches a
 * debounced click listener that calls iv_back. unbind nulls the fields again. Every lookup is a
 * required one, so bind must run after the layout exists and fails if any id is absent.
 */
package com.lanvetra.jcbclient.home3.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class BrandIntroduceActivity$$ViewBinder<T extends BrandIntroduceActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_introduce, "field 'tv_introduce'");
    target.tv_introduce = finder.castView(view, R.id.tv_introduce, "field 'tv_introduce'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'iv_logo'");
    target.iv_logo = finder.castView(view, R.id.iv_logo, "field 'iv_logo'");
    view = finder.findRequiredView(source, R.id.tv_brand_name, "field 'tv_brand_name'");
    target.tv_brand_name = finder.castView(view, R.id.tv_brand_name, "field 'tv_brand_name'");
    // The back button is only given a listener and is not kept in a field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.iv_back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_introduce = null;
    target.iv_logo = null;
    target.tv_brand_name = null;
  }
}
