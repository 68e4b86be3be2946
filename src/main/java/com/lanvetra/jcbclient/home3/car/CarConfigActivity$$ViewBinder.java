/*
 * Binds CarConfigActivity's config list, type panel, type grid and title to their layout views. It
 * attaches debounced click listeners that forward taps on the commit button, back button and type
 * icon to tv_commit, iv_back and iv_type. Every lookup is required, so bind fails if the layout
 * lacks any of these ids. unbind clears the four stored fields and leaves the listeners on their
 * views.
 */
package com.lanvetra.jcbclient.home3.car;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class CarConfigActivity$$ViewBinder<T extends CarConfigActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_config, "field 'lv_config'");
    target.lv_config = finder.castView(view, R.id.lv_config, "field 'lv_config'");
    view = finder.findRequiredView(source, R.id.ll_type, "field 'll_type'");
    // ll_type is declared as a plain View, so it is assigned directly, without the castView step
    // used for the typed fields.
    target.ll_type = view;
    view = finder.findRequiredView(source, R.id.gv_type, "field 'gv_type'");
    target.gv_type = finder.castView(view, R.id.gv_type, "field 'gv_type'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_commit, "method 'tv_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.tv_commit();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'iv_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.iv_back();
      }
    });
    // iv_type toggles the visibility of the ll_type view bound above.
    view = finder.findRequiredView(source, R.id.iv_type, "method 'iv_type'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.iv_type();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lv_config = null;
    target.ll_type = null;
    target.gv_type = null;
    target.tv_title = null;
  }
}
