/*
 * Connects six views of the settings screen to SettingsActivity handlers using ButterKnife's
 * ViewBinder contract. bind looks up each required view by id in the given source and attaches a
 * debouncing click listener, which ignores rapid repeat taps, that calls the matching target
 * method. unbind has nothing to undo.
 */
package com.lanvetra.jcbclient.home3.my;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The iv_is_push toggle goes to the one-argument loginOut overload, which flips the push
    // image. castParam checks that the clicked view is an ImageView, and the quoted text only
    // labels the error raised if the id is missing.
    view = finder.findRequiredView(source, R.id.iv_is_push, "method 'loginOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOut(finder.<ImageView>castParam(p0, "doClick", 0, "loginOut", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cache, "method 'rl_cache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_cache();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_update, "method 'll_update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_update();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_out, "method 'loginOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOut();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_version, "method 'll_version'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_version();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Left empty because bind sets no fields on the target, only listeners, so there is nothing to
   * reset.
   */
  @Override public void unbind(T target) {
  }
}
