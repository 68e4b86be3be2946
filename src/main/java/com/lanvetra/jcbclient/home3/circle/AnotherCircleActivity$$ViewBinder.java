/*
 * Connects an AnotherCircleActivity to its inflated layout. bind looks up each view by id and
 * stores it in the matching activity field, then attaches click handlers that call the activity's
 * focus and rl_message methods. unbind clears the stored view fields. Every lookup is required, so
 * bind can only run once the layout containing all these ids has been set.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class AnotherCircleActivity$$ViewBinder<T extends AnotherCircleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent, so every
    // id below must exist in the layout this binder is used with.
    view = finder.findRequiredView(source, R.id.iv_my_banner, "field 'iv_my_banner'");
    target.iv_my_banner = finder.castView(view, R.id.iv_my_banner, "field 'iv_my_banner'");
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'tv_fans'");
    target.tv_fans = finder.castView(view, R.id.tv_fans, "field 'tv_fans'");
    view = finder.findRequiredView(source, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
    target.translucentScrollView = finder.castView(view, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
    view = finder.findRequiredView(source, R.id.lv_post, "field 'lv_post'");
    target.lv_post = finder.castView(view, R.id.lv_post, "field 'lv_post'");
    view = finder.findRequiredView(source, R.id.iv_focus, "field 'iv_focus'");
    target.iv_focus = finder.castView(view, R.id.iv_focus, "field 'iv_focus'");
    view = finder.findRequiredView(source, R.id.lay_header, "field 'zoomView'");
    // The header field is declared as a plain View, so it is stored without a cast.
    target.zoomView = view;
    view = finder.findRequiredView(source, R.id.tv_isfocus, "field 'tv_isfocus'");
    target.tv_isfocus = finder.castView(view, R.id.tv_isfocus, "field 'tv_isfocus'");
    view = finder.findRequiredView(source, R.id.main_pull_refresh_view, "field 'main_pull_refresh_view'");
    target.main_pull_refresh_view = finder.castView(view, R.id.main_pull_refresh_view, "field 'main_pull_refresh_view'");
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.actionbar, "field 'actionBar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // The two clickable rows are not stored on the target; only their listeners hold a reference
    // to it.
    view = finder.findRequiredView(source, R.id.rl_focus, "method 'focus'");
    // The debouncing listener ignores extra taps that arrive before the first one is handled, so a
    // quick double tap does not start two follow requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.focus();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_message, "method 'rl_message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rl_message();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners on rl_focus and rl_message stay
   * attached to their views.
   */
  @Override public void unbind(T target) {
    target.iv_my_banner = null;
    target.tv_fans = null;
    target.translucentScrollView = null;
    target.lv_post = null;
    target.iv_focus = null;
    target.zoomView = null;
    target.tv_isfocus = null;
    target.main_pull_refresh_view = null;
    target.actionBar = null;
    target.tv_name = null;
    target.iv_head = null;
  }
}
