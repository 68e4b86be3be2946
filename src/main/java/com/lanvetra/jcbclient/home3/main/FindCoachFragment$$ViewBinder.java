/*
 * Wires the FindCoachFragment layout into the fragment. bind looks up three required views by id,
 * casts them into the fragment's fields, and attaches debounced click listeners. Those listeners
 * forward taps on the area and order rows to the fragment's handlers. unbind clears the fields
 * again.
 */
package com.lanvetra.jcbclient.home3.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class FindCoachFragment$$ViewBinder<T extends com.lanvetra.jcbclient.home3.main.FindCoachFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tv_order'");
    target.tv_order = finder.castView(view, R.id.tv_order, "field 'tv_order'");
    view = finder.findRequiredView(source, R.id.lv_coach, "field 'lv_coach'");
    target.lv_coach = finder.castView(view, R.id.lv_coach, "field 'lv_coach'");
    view = finder.findRequiredView(source, R.id.rl_select_area, "method 'rl_select_area'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rl_select_area(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_select_order, "method 'rl_select_order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rl_select_order(p0);
      }
    });
  }

  /**
   * Only the three view fields are cleared; the click listeners attached in bind stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.tv_area = null;
    target.tv_order = null;
    target.lv_coach = null;
  }
}
