/*
 * Generated ButterKnife binder that wires MyCircleActivity's annotated fields and click handlers
 * to views in its inflated layout. bind looks up each required id in source, casts it to the
 * field's declared type and stores it on target, then attaches debounced click listeners for the
 * two handler methods. unbind nulls the same fields afterward, so bind must run first and the
 * target must not touch those fields after unbind.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.CircleImageView;
import com.lanvetra.jcbclient.view.TranslucentActionBar;
import com.lanvetra.jcbclient.view.TranslucentScrollView;

public class MyCircleActivity$$ViewBinder<T extends MyCircleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception naming the field when the id is absent, so
   * every listed id must exist in the layout given as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.lv_myreply, "field 'lv_myreply'");
    target.lv_myreply = finder.castView(view, R.id.lv_myreply, "field 'lv_myreply'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'tv_fans'");
    target.tv_fans = finder.castView(view, R.id.tv_fans, "field 'tv_fans'");
    view = finder.findRequiredView(source, R.id.lv_reply, "field 'lv_reply'");
    target.lv_reply = finder.castView(view, R.id.lv_reply, "field 'lv_reply'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
    target.translucentScrollView = finder.castView(view, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
    view = finder.findRequiredView(source, R.id.tv_focus, "field 'tv_focus'");
    target.tv_focus = finder.castView(view, R.id.tv_focus, "field 'tv_focus'");
    // No castView here because zoomView is declared as a plain View.
    view = finder.findRequiredView(source, R.id.lay_header, "field 'zoomView'");
    target.zoomView = view;
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionBar'");
    target.actionBar = finder.castView(view, R.id.actionbar, "field 'actionBar'");
    view = finder.findRequiredView(source, R.id.lv_post, "field 'lv_post'");
    target.lv_post = finder.castView(view, R.id.lv_post, "field 'lv_post'");
    view = finder.findRequiredView(source, R.id.iv_my_banner, "field 'iv_my_banner'");
    target.iv_my_banner = finder.castView(view, R.id.iv_my_banner, "field 'iv_my_banner'");
    // rl_focus and rl_fans have no fields; these ids only get click listeners that call the
    // target's handler methods.
    view = finder.findRequiredView(source, R.id.rl_focus, "method 'rl_focus'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the current one is
    // processed, so a double tap opens only one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.rl_focus();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fans, "method 'rl_fans'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.rl_fans();
        }
      });
  }

  /**
   * Only fields are cleared; the two click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.iv_head = null;
    target.lv_myreply = null;
    target.rg = null;
    target.tv_name = null;
    target.tv_fans = null;
    target.lv_reply = null;
    target.ll = null;
    target.translucentScrollView = null;
    target.tv_focus = null;
    target.zoomView = null;
    target.actionBar = null;
    target.lv_post = null;
    target.iv_my_banner = null;
  }
}
