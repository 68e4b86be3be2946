/*
 * Binds a QuestionAndAnswerActivity to its views through ButterKnife. bind looks up each required
 * view by id in the source, casts it into the matching field on the target, and wires two click
 * handlers that forward to the activity's publish and back methods. unbind clears the same nine
 * fields again, so it must pair with a prior bind on the same target.
 */
package com.lanvetra.jcbclient.home3.circle;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ab.view.pullview.AbPullListView;
import com.lanvetra.jcbclient.R;
import com.lanvetra.jcbclient.view.MyListView;

public class QuestionAndAnswerActivity$$ViewBinder<T extends QuestionAndAnswerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call carries a description string that ButterKnife puts into its error
   * if the id is absent. So a layout missing any of these ids fails here at bind time, not later
   * on a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.lv_new, "field 'lv_new'");
    target.lv_new = finder.castView(view, R.id.lv_new, "field 'lv_new'");
    view = finder.findRequiredView(source, R.id.lv_top, "field 'lv_top'");
    target.lv_top = finder.castView(view, R.id.lv_top, "field 'lv_top'");
    view = finder.findRequiredView(source, R.id.tv_isdone, "field 'tv_isdone'");
    target.tv_isdone = finder.castView(view, R.id.tv_isdone, "field 'tv_isdone'");
    view = finder.findRequiredView(source, R.id.lv_isdone, "field 'lv_isdone'");
    target.lv_isdone = finder.castView(view, R.id.lv_isdone, "field 'lv_isdone'");
    view = finder.findRequiredView(source, R.id.lv_notdone, "field 'lv_notdone'");
    target.lv_notdone = finder.castView(view, R.id.lv_notdone, "field 'lv_notdone'");
    view = finder.findRequiredView(source, R.id.tv_notdone, "field 'tv_notdone'");
    target.tv_notdone = finder.castView(view, R.id.tv_notdone, "field 'tv_notdone'");
    view = finder.findRequiredView(source, R.id.tv_str, "field 'tv_str'");
    target.tv_str = finder.castView(view, R.id.tv_str, "field 'tv_str'");
    view = finder.findRequiredView(source, R.id.lv_myask, "field 'lv_myask'");
    target.lv_myask = finder.castView(view, R.id.lv_myask, "field 'lv_myask'");
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'publish'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // publish starts the publish screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publish();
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
   * Only the view fields are nulled. The click listeners stay on the views, and they still hold
   * the target through their closures.
   */
  @Override public void unbind(T target) {
    target.rg = null;
    target.lv_new = null;
    target.lv_top = null;
    target.tv_isdone = null;
    target.lv_isdone = null;
    target.lv_notdone = null;
    target.tv_notdone = null;
    target.tv_str = null;
    target.lv_myask = null;
  }
}
