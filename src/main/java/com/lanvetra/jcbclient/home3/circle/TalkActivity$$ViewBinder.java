/*
 * Wires the TalkActivity screen to its layout. bind looks up each required view by resource id,
 * casts it into the matching field of the target, and attaches click listeners that call the
 * target's publish and back methods. unbind clears the ten view fields so the target stops holding
 * those views. bind must run after the target's content view exists, because every lookup here is
 * required.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.MyListView;
import com.lanvetra.jcbclient.view.PullToRefreshView;

public class TalkActivity$$ViewBinder<T extends com.lanvetra.jcbclient.home3.circle.TalkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when source has no view with that id. The string argument names the
   * field or method in that error, so a layout that lacks any of these ids stops binding at that
   * lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_top, "field 'lv_top'");
    target.lv_top = finder.castView(view, R.id.lv_top, "field 'lv_top'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.lv_flag, "field 'lv_flag'");
    target.lv_flag = finder.castView(view, R.id.lv_flag, "field 'lv_flag'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_notdone, "field 'tv_notdone'");
    target.tv_notdone = finder.castView(view, R.id.tv_notdone, "field 'tv_notdone'");
    view = finder.findRequiredView(source, R.id.main_pull_refresh_view, "field 'main_pull_refresh_view'");
    target.main_pull_refresh_view = finder.castView(view, R.id.main_pull_refresh_view, "field 'main_pull_refresh_view'");
    view = finder.findRequiredView(source, R.id.tv_str, "field 'tv_str'");
    target.tv_str = finder.castView(view, R.id.tv_str, "field 'tv_str'");
    view = finder.findRequiredView(source, R.id.tv_isdone, "field 'tv_isdone'");
    target.tv_isdone = finder.castView(view, R.id.tv_isdone, "field 'tv_isdone'");
    view = finder.findRequiredView(source, R.id.lv_jh, "field 'lv_jh'");
    target.lv_jh = finder.castView(view, R.id.lv_jh, "field 'lv_jh'");
    view = finder.findRequiredView(source, R.id.lv_new, "field 'lv_new'");
    target.lv_new = finder.castView(view, R.id.lv_new, "field 'lv_new'");
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'publish'");
    // DebouncingOnClickListener filters out repeated taps that arrive in quick succession, so a
    // fast double tap on publish calls target.publish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.publish();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Only the view fields are nulled here. The click listeners set in bind stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.lv_top = null;
    target.rg = null;
    target.lv_flag = null;
    target.tv_title = null;
    target.tv_notdone = null;
    target.main_pull_refresh_view = null;
    target.tv_str = null;
    target.tv_isdone = null;
    target.lv_jh = null;
    target.lv_new = null;
  }
}
