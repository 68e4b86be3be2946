/*
 * Generated ButterKnife binder that looks up the grid view for PostTypeFragment and assigns it to
 * gv_post_type, then clears it on unbind.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.view.View;

import butterknife.ButterKnife;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.MyGridView;

public class PostTypeFragment$$ViewBinder<T extends PostTypeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Throws if gv_post_type is missing from the layout passed as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_post_type, "field 'gv_post_type'");
    target.gv_post_type = finder.castView(view, R.id.gv_post_type, "field 'gv_post_type'");
  }

  @Override public void unbind(T target) {
    target.gv_post_type = null;
  }
}
